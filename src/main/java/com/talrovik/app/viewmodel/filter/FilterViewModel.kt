/*
 * Tracks chosen filter buckets per filter name in two maps: selectionLiveData, created empty in
 * init, and tempFilterSelection, which changeItem and getSelectedItems use and which must be set
 * elsewhere before they act. Most methods edit the current map in place and then assign the same
 * map back so observers hear of the change. getProductAggregationsSelected turns every non-empty
 * entry of the main map into a ProductAggregations.
 */
package com.talrovik.app.viewmodel.filter

import androidx.lifecycle.MutableLiveData
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.utils.SingleLiveEvent
import com.talrovik.app.viewmodel.BaseViewModel

class FilterViewModel() : BaseViewModel() {
    val selectionLiveData =
        SingleLiveEvent<MutableMap<String, MutableList<ProductAggregations.Bucket>>>()
    val tempFilterSelection =
        SingleLiveEvent<MutableMap<String, MutableList<ProductAggregations.Bucket>>>()
    val brandsSelectedLiveData = MutableLiveData<List<String>>()

    init {
        // The add and change methods do nothing while this value is null, and hasAnyFilter and
        // getProductAggregationsSelected dereference it with !!.
        selectionLiveData.value = HashMap()
    }

    fun addFilter(filter: String, bucket: ProductAggregations.Bucket) {
        selectionLiveData.value?.let {
            val locationList = it[filter] ?: ArrayList()
            // Skips a bucket already in the list by equals, so repeated calls add it only once.
            if (!locationList.contains(bucket)) {
                locationList.add(bucket)
                it.put(filter, locationList)
            }
            selectionLiveData.value = it
        }
    }

    fun addFilterAll(filter: String, bucket: ArrayList<ProductAggregations.Bucket>) {
        selectionLiveData.value?.let {
            val locationList = it[filter] ?: ArrayList()
            // Unlike addFilter, appends every given bucket without a contains check, so repeats
            // can build up.
            locationList.addAll(bucket)
            it.put(filter, locationList)
            selectionLiveData.value = it
        }
    }

    fun changeItem(
        filter: String,
        bucket: ProductAggregations.Bucket,
        addWhenExist: Boolean = true
    ) {
        val mutableMap = tempFilterSelection.value
        if (mutableMap != null) {
            val locationList = mutableMap[filter] ?: ArrayList()
            // Toggle rule: a present bucket is removed when addWhenExist is true or moved to the
            // end when false, and an absent bucket is appended.
            if (locationList.contains(bucket)) {
                if (addWhenExist) {
                    // Also drops the main-map entry whose filter name equals this bucket's key, if
                    // there is one.
                    val isFilterSelected = selectionLiveData.value?.containsKey(bucket.key) ?: false
                    if (isFilterSelected)
                        selectionLiveData.value?.remove(bucket.key)
                    locationList.remove(bucket)
                } else {
                    locationList.remove(bucket)
                    locationList.add(bucket)
                }
            } else {
                locationList.add(bucket)
            }
            // Empty lists are not kept: with temp {brand=[A]}, changeItem(brand, A) leaves the map
            // without brand.
            if (locationList.isNotEmpty())
                mutableMap.put(filter, locationList)
            else {
                mutableMap.remove(filter)
            }
            tempFilterSelection.value = mutableMap
        }
    }

    fun changeItems(
        filter: String,
        bucket: ArrayList<ProductAggregations.Bucket>,
        addWhenExist: Boolean = true
    ) {
        // Applies the same toggle rule as changeItem to each bucket, but on the main map,
        // assigning it back once at the end.
        selectionLiveData.value?.let {
            val locationList = it[filter] ?: ArrayList()
            for (item in bucket)
                if (locationList.contains(item)) {
                    if (addWhenExist) {
                        val isFilterSelected =
                            selectionLiveData.value?.containsKey(item.key) ?: false
                        if (isFilterSelected)
                            selectionLiveData.value?.remove(item.key)
                        locationList.remove(item)
                    } else {
                        locationList.remove(item)
                        locationList.add(item)
                    }
                } else {
                    locationList.add(item)
                }
            if (locationList.isNotEmpty())
                it.put(filter, locationList)
            else {
                it.remove(filter)
            }
            selectionLiveData.value = it
        }
    }

    fun changeItemsList(
        filterMap: HashMap<String, ArrayList<ProductAggregations.Bucket>>,
        addWhenExist: Boolean = true
    ) {
        selectionLiveData.value?.let {
            // map is used only to visit each filter entry; the map is assigned back after every
            // entry, so observers may hear once per filter.
            filterMap.entries.map { entry: MutableMap.MutableEntry<String, ArrayList<ProductAggregations.Bucket>> ->
                val locationList = it[entry.key] ?: ArrayList()
                for (item in entry.value)
                    if (locationList.contains(item)) {
                        if (addWhenExist) {
                            if (it.containsKey(item.key))
                                it.remove(item.key)
                            locationList.remove(item)
                        } else {
                            locationList.remove(item)
                            locationList.add(item)
                        }
                    } else {
                        locationList.add(item)
                    }
                if (locationList.isNotEmpty())
                    it.put(entry.key, locationList)
                else {
                    it.remove(entry.key)
                }
                selectionLiveData.value = it
            }
        }
    }

    fun getSelectedItems(filter: String): List<ProductAggregations.Bucket>? {
        val mutableMap = tempFilterSelection.value
        // Gives an empty list rather than null when there is no working map or no entry for the
        // filter.
        return mutableMap?.get(filter) ?: ArrayList()
    }

    fun hasAnyFilter(): Boolean {
        var count = 0
        // Sums bucket counts over all filters, so the result is true once any filter holds a
        // bucket.
        selectionLiveData.value!!.keys.forEach {
            count += selectionLiveData.value!![it]?.size ?: 0
        }
        return count > 0
    }

    @get:JvmName("productAggregationsSelectedOf") val productAggregationsSelected get() = getProductAggregationsSelected()
    fun getProductAggregationsSelected(): List<ProductAggregations> {
        val aggregation = ArrayList<ProductAggregations>()
        val selected = selectionLiveData.value!!
        // Elvis binds tighter than >, so a key with a missing or empty list is left out:
        // {brand=[A], size=[]} yields only brand.
        val keys = selected.keys.filter { selected[it]?.size ?: 0 > 0 }
        keys.forEach {
            aggregation.add(
                ProductAggregations(
                    name = it,
                    text = "",
                    docCountErrorUpperBound = 0,
                    sumOtherDocCount = 0,
                    buckets = selected[it]
                )
            )
        }
        return aggregation
    }

    fun removeItem(key: String) {
        // Removes the key from the held brand list in place and sets no new value.
        if (brandsSelectedLiveData.value?.contains(key) == true) {
            (brandsSelectedLiveData.value as MutableList<String>).remove(key)
        }
    }

    fun setBrandsSelected(list:List<String>){

    }
}
