/*
 * Wraps the FlixMedia lookup behind IFlixMediaOperations. It strips slashes from the SKU, calls
 * the service built when the object is constructed, and turns any exception into a null result.
 */
package com.talrovik.app.repository.product

import com.talrovik.app.domain.FlixResponse
import com.talrovik.app.repository.DKRestServiceClient
import com.talrovik.app.service.ServiceConstants

class FlixMediaRepository : DKRestServiceClient<FlixMediaAPI>(), IFlixMediaOperations {

    private val TAG = "FlixMediaRepository"

    init {
        build()
    }

    override fun getApiUrl(): String = ServiceConstants.flixMediaUrl + "delivery/webcall/"

    override suspend fun checkFlixMedia(languageCode: String, sku: String): FlixResponse? {
        return try {
            // The SKU is sent as a path segment, so slashes are stripped
            val cleanSku = sku.replace("/", "")

            getService().checkFlixMedia(languageCode, cleanSku)
        } catch (error: Exception) {
            // Network, parsing and other failures all come back as null, so callers must treat
            // null as no data.
            null
        }
    }
}
