package com.talrovik.app.ui.custom

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

abstract class NestedScrollPagination(
    val layoutManager: LinearLayoutManager,
    val visibleThreshold: Int = 5
) : NestedScrollView.OnScrollChangeListener {

    // The current offset index of data you have loaded
    private var page = 0

    // The total number of items in the dataset after the last load
    private var previousTotal = 0

    // True if we are still waiting for the last set of data to load.
    var loading: Boolean = false

    private var visibleItemCount = 1
    private var totalItemCount = 0
    private var firstVisibleItem = 0


    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Only downward scrolls are checked, except with a reversed layout, where every scroll
        // change is checked.
        if (scrollY - oldScrollY > 0 || layoutManager.reverseLayout) {

            visibleItemCount = layoutManager.childCount
            totalItemCount = layoutManager.itemCount
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

            // loading is only ever changed by restart() here, so the caller must set it before a
            // request and clear it afterwards.
            if (loading) {
                // An item count larger than at the last load means the pending page has arrived.
                if (totalItemCount > previousTotal) {
                    previousTotal = totalItemCount
                }
            }

            // Example: first visible 10, threshold 5 and 6 visible give 21, so a total of 21 or
            // fewer items triggers a load.
            if (!loading && firstVisibleItem + visibleThreshold + visibleItemCount >= totalItemCount) {
                // End has been reached
                if (needsToLoadMore(page)) {
                    page++
                    onLoadMore(page, totalItemCount, v)
                }
            }
        }
    }

    fun restart() {
        this.page = 0
        this.visibleItemCount = 1
        this.totalItemCount = 0
        this.loading = false
        this.firstVisibleItem = 0
        this.previousTotal = 0
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: View)

    abstract fun needsToLoadMore(page: Int): Boolean

    val currentPage: Int get() = page
}
