package com.talrovik.app.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Paginated Adapter core
 * */
abstract class PaginatedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        var currentPageIndex: Int = 0
    }

    var currentPage: Int = 0
    var loading: Boolean = false

    private var visibleThreshold = 6


    /**
     * While loading is true no further page is requested, so it must be reset before paging can go
     * on.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (loading) {
            return
        }

        // With 20 items, binding position 14 or later triggers a load, since 14 + 6 >= 20.
        if (holder.layoutPosition + visibleThreshold >= itemCount) {
            if (needsToLoadMore(page = currentPage)) {
                onLoadMore(++currentPage)
            }
        }
    }

    /**
     * Check new items exist, if not callback won't fire
     * */
    abstract fun needsToLoadMore(page: Int): Boolean

    /**
     * Called with the already incremented page number when more items should be loaded.
     * */
    abstract fun onLoadMore(nextPage: Int)
}
