/*
 * Holds category state for the UI as LiveData and fills it either from ICategoryOperations streams
 * or from the category tree that is already loaded. getAllCategories loads the full list into
 * categoryList, sorted by position. getCategoriesByParent then walks that tree to publish a
 * parent's children, or waits for the tree to load. The search methods subscribe to
 * searchCategoriesByIds, sort the result by position and post it to one of the list or
 * single-category holders. Each kept subscription goes to setDisposable and each error to onError.
 */
package com.talrovik.app.viewmodel.category

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.talrovik.app.R
import com.talrovik.app.domain.Category
import com.talrovik.app.repository.category.ICategoryOperations
import com.talrovik.app.utils.SingleLiveEvent
import com.talrovik.app.viewmodel.BaseViewModel

/**
 * The context must also be a LifecycleOwner for getCategoriesByParent to wait for loading, because
 * it is cast when the observer is attached.
 */
class CategoryViewModel(val context: Context, private val categoryOperations: ICategoryOperations): BaseViewModel() {
    private val TAG = "CategoryViewModel"

    val categoryList = MutableLiveData<List<Category>>()
    val filteredCategoryList = MutableLiveData<List<Category>>()
    val filteredSubCategoryList = MutableLiveData<List<Category>>()
    val categoryDetail = SingleLiveEvent<Category?>()
    val categoryFound = SingleLiveEvent<Category>()

    /**
     * Set only while getCategoriesByParent waits for the first categoryList value; after one call
     * the observer removes itself and clears this field.
     */
    var allCategoriesObserver: Observer<List<Category>>? =  null

    fun getAllCategories() {
        progress.value = false
        val categories = categoryOperations.getAllCategories()
        // Sorting happens inside the success callback, so categoryList only ever receives lists
        // ordered by position.
        setDisposable(categories.subscribe( { it ->
            val sortedData =   it.sortedBy { category ->
                category.position
            }

            categoryList.postValue(sortedData)
            progress.postValue(false)
        }, {
            // Shows a toast through the stored context before the error reaches onError.
            Toast.makeText(context,R.string.CATEGORIES_LOADING_ERROR ,Toast.LENGTH_LONG).show()
            onError(it)
        }))
    }

    fun getCategoriesByParent(parentId: Long) {
        // When the tree is already loaded, the search runs synchronously and sets
        // filteredCategoryList directly.
        if(categoryList.value!=null) {
            findCategoriesByParent(categoryList.value, parentId)
        } else {
            // Wait until the categories are loaded, then search once and stop observing
            allCategoriesObserver = Observer {
                // Re-entering now takes the first branch because categoryList has a value. The
                // observer is removed right after, so later list updates do not repeat the search.
                getCategoriesByParent(parentId)
                categoryList.removeObserver(allCategoriesObserver!!)
                allCategoriesObserver = null
            }

            categoryList.observe(context as LifecycleOwner, allCategoriesObserver as Observer<List<Category>>)
        }
    }

    fun findCategoriesByParent(categoryParent: Category) {
        progress.value = false

            // Only the ids of the direct children are kept and the children are fetched again. If
            // childrenData is null, no search starts and setDisposable receives null.
            val categoryIds = categoryParent.childrenData?.map {
                it.id
            }

        val disposable = categoryIds?.let { ids ->
            categoryOperations.searchCategoriesByIds(ids).subscribe({
                val sortedList = it.sortedBy {
                    it.position
                }
                filteredCategoryList.postValue(sortedList)
                progress.postValue(false)
            }, {
                onError(it)
            })
        }

            setDisposable(disposable)
    }

    /**
     * Follows the same flow as findCategoriesByParent(Category) but posts to
     * filteredSubCategoryList, so a second level can be shown next to the first.
     */
    fun findSubCategoriesByParent(categoryParent: Category) {
        progress.value = false

        val categoryIds = categoryParent.childrenData?.map {
            it.id
        }

        val disposable =  categoryIds?.let {
            categoryOperations.searchCategoriesByIds(it).subscribe({
                val sortedList = it.sortedBy {
                    it.position
                }
                filteredSubCategoryList.postValue(sortedList)
                progress.postValue(false)
            }, {
                onError(it)
            })

        }

        setDisposable(disposable)
    }

    /**
     * Find categories that depends on a parentId
     */
    fun findCategoriesByParent(parentId: Long) {
        progress.value = true

        // we access with Rxjava

        val searchObservable = categoryOperations.searchCategoriesByIds(arrayListOf(parentId))

        // The search gets a one-element list holding parentId, and its sorted result replaces
        // filteredCategoryList.
        setDisposable(searchObservable.subscribe({
            val sortedList = it.sortedBy {
                it.position
            }
            filteredCategoryList.postValue(sortedList)
            progress.postValue(false)

        }, {
            onError(it)
        }))
    }

    /**
     * Find the categories with the given ids
     */
    fun findCategoriesByIds(categoryIds: List<Long>) {
        progress.value = true

        // we access with Rxjava

        val searchObservable = categoryOperations.searchCategoriesByIds(categoryIds)

        setDisposable(searchObservable.subscribe({
            val sortedList = it.sortedBy {
                it.position
            }
            filteredCategoryList.postValue(sortedList)
            progress.postValue(false)

        }, {
            onError(it)
        }))
    }

    /**
     * Depth-first search through childrenData. The first match at any level sets
     * filteredCategoryList to its children, sorted by position. For example, searching 7 in [1 ->
     * [7 -> [a, b]]] recurses into 1 and publishes [a, b]. The break stops only the loop at its
     * own level, so ancestors keep scanning siblings. If nothing matches, the list is left
     * unchanged.
     */
    private fun findCategoriesByParent(categories: List<Category>?, parentId: Long) {
        if (categories != null) {
            for(category in categories) {
                if (category.id==parentId) {
                    filteredCategoryList.value =  category.childrenData?.sortedBy {
                        it.position
                    }
                    break
                } else {
                    findCategoriesByParent(category.childrenData,parentId)
                }
            }
        }
    }

    fun getCategoryDetail(urlKey: String) {

        progress.value = true
        val categories = categoryOperations.getCategoryDetail(urlKey)
        // A null category posts nothing but still ends progress. On error, categoryDetail receives
        // null so its observers can react.
        setDisposable(categories.subscribe({ category ->
            if (category!=null) {
                categoryDetail.postValue(category)
            }
            progress.postValue(false)
        } , {
            categoryDetail.postValue(null)
            onError(it)
        }))
    }

    @SuppressLint("CheckResult")
    fun findCategoryById(categoryId: Long) {
        val categories = categoryOperations.searchCategoriesByIds(arrayListOf(categoryId))
        // Only the first element of the result goes to categoryFound; a null or empty result posts
        // nothing.
        categories.subscribe( {
            it?.let {
                if (it.isNotEmpty()) {
                    categoryFound.postValue(it[0])
                }
            }
        },  {
            onError(it)
        })
    }
    @SuppressLint("CheckResult")
    fun findCategoryById2(categoryId: Long) {
        val categories = categoryOperations.searchCategoriesByIds(arrayListOf(categoryId))
            // Runs the same lookup as findCategoryById but delivers to categoryDetail, the holder
            // that getCategoryDetail also fills.
            categories.subscribe( {
                it?.let {
                    if (it.isNotEmpty()) {
                        categoryDetail.postValue(it[0])
                    }
                }
            },  {
                onError(it)
            })
    }


}
