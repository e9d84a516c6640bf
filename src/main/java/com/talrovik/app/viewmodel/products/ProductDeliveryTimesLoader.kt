/*
 * Fetches a delivery time for each filtered product in turn, then publishes one id-to-DeliveryTime
 * map through deliveryTimeMapLiveData in a single post.
 */
package com.talrovik.app.viewmodel.products

import androidx.lifecycle.MutableLiveData
import com.talrovik.app.domain.DeliveryTime
import com.talrovik.app.domain.Product

class ProductDeliveryTimesLoader(
    private val listFiltered: ArrayList<Product>,
    private val model: ProductsViewModel
) {
    suspend fun load() {
        val map = HashMap<String, DeliveryTime>()
        listFiltered.forEach {
            // Products whose lookup returns null are left out of the map, and a repeated id keeps
            // its later value.
            model.productOperations.getDeliveryDate(it.id)?.let { deliveryTimes ->
                map[it.id] = deliveryTimes
            }
        }
        (model.deliveryTimeMapLiveData as MutableLiveData<Map<String, DeliveryTime>>).postValue(map)
    }
}
