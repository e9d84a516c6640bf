/*
 * Loads brand lists through IBrandsOperations and publishes them in three LiveData fields, setting
 * progress to true before each load and false after. getBrands runs through an Rx subscription
 * registered with setDisposable; the other loaders run as coroutines. getBrandsByCategory builds
 * its result from brandsLiveData, so it relies on getBrands having delivered first.
 */
package com.talrovik.app.viewmodel.brands

import android.content.Context
import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.talrovik.app.domain.Brand
import com.talrovik.app.repository.brands.IBrandsOperations
import com.talrovik.app.viewmodel.BaseViewModel
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BrandsViewModel(
        val context: Context,
        private val brandOperations: IBrandsOperations
) : BaseViewModel() {
    /**
     * Holds brands sorted by sliderPosition, then brandSourceValue; getBrandsByCategory also looks
     * brands up here.
     */
    val brandsLiveData = MutableLiveData<List<Brand>>()
    val brandsLiveDataV2 = MutableLiveData<List<Brand>>()
    val brandsCategoryLiveData = MutableLiveData<List<Brand>>()

    fun getBrands() {
        progress.value = true
        setDisposable(brandOperations.getBrands()
                .subscribe(Consumer {
                    val brands: List<Brand>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Comparator.thenComparingLong exists only from API 24, so older devices
                        // take the other branch with the same order; e.g. two brands at
                        // sliderPosition 1 with source values 9 and 3 come out as 3, 9.
                        it?.sortedWith(compareBy<Brand> { it.sliderPosition }.thenComparingLong { it.brandSourceValue })
                    } else {
                        it?.sortedWith(compareBy({ it.sliderPosition }, { it.brandSourceValue }))
                    }
                    // A null emission posts no brands, but progress is still cleared.
                    brands?.let {
                        brandsLiveData.postValue(it)
                    }
                    progress.postValue(false)
                }, Consumer { onError(it) }))
    }

    fun getBrandsV2() = launch {
        progress.value = true
        brandsLiveDataV2.postValue(brandOperations.getBrandsV2())
        progress.value = false
    }

    fun getBrandsByCategory(categoryId: Long) = launch {
        progress.value = true
        // Sorting by position before mapping keeps category order, e.g. id 7 at position 2 and id
        // 5 at position 1 give 5, 7.
        val _brandsInCategories = brandOperations.getBrandsByCategory(categoryId).sortedBy { it.position }.map { it.brandId }
        val brandInCategories = arrayListOf<Brand>()
        // Resolve each category brand id to the first already loaded brand with that source value
        brandsLiveData.value?.let { brands ->
            _brandsInCategories.forEach { _brandId ->
                var brand: Brand? = null
                brands.forEach {
                    if (brand == null && it.brandSourceValue == _brandId) {
                        brand = it
                        return@forEach
                    }
                }
                brand?.let { brand ->
                    brandInCategories.add(brand)
                }
            }
        }
        // Ids with no loaded match are dropped; if brandsLiveData has no value yet, an empty list
        // is posted.
        brandsCategoryLiveData.postValue(brandInCategories)
        progress.value = false
    }

    /**
     * Posts the repository result as returned, with no sorting or lookup against brandsLiveData.
     */
    fun getBrandsByCategoryV2(categoryId: Long) = launch {
        progress.value = true
        val brands = brandOperations.getBrandsByCategoryV2(categoryId)
        brandsCategoryLiveData.postValue(brands)
        progress.value = false
    }
}
