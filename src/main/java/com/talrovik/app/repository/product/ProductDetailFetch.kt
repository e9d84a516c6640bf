package com.talrovik.app.repository.product

import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.response.ElasticSearchResponseProductDetail
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun fetchProductDetail(
    productSku: String,
    repository: ProductRepository
): ElasticSearchResponseProductDetail? {
    try {
        // For composite SKUs, only the part after the last ';' is used
        val elasticSearchId = if (productSku.contains(";"))
            // "a;b;c" yields "c", and a trailing ';' yields an empty id.
            productSku.substring(productSku.lastIndexOf(";") + 1)
        else
            productSku

        return repository.service.getProductDetail(
            ServiceConstants.CURRENT_INDEX_NAME,
            repository.getProductDetailQueryString(elasticSearchId)
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other failure is only printed, and the caller gets null.
        e.printStackTrace()
    }

    return null
}
