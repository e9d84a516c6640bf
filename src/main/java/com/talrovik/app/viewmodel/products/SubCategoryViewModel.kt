/*
 * Loads the special offers for one category and exposes them, with a loading flag, through
 * LiveData. Each call of getProductsSpecialOffers starts a coroutine that posts true, waits for
 * the repository, posts false and then posts the list.
 */
package com.talrovik.app.viewmodel.products

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.talrovik.app.domain.Product
import com.talrovik.app.repository.product.IProductOperations
import com.talrovik.app.viewmodel.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SubCategoryViewModel(val context: Context,
                           private val productOperations: IProductOperations
) : BaseViewModel() {

    private val TAG = "SubCategoryViewModel"

    val productsSpecialOffers = MutableLiveData<List<Product>>()
    val productsSpecialOffersLoading = MutableLiveData<Boolean>()

    fun getProductsSpecialOffers(parentCategory: Long): Job = launch {
        productsSpecialOffersLoading.postValue(true)
        // The category id is passed as its decimal string; for example, 42L becomes "42".
        val getProductsSpecialOffers = productOperations.getSpecialOffersByCategoryId(
            parentCategory.toString()
        )
        // The flag is cleared once the request has finished.
        productsSpecialOffersLoading.postValue(false)
        // A null result is posted as an empty list, so this call never posts null.
        productsSpecialOffers.postValue(getProductsSpecialOffers ?: arrayListOf())
    }

}
