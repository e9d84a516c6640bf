/*
 * Loads the user's order history page by page for the Paging library: each load asks the account
 * repository for 20 orders at a 1-based page number. It returns them as a forward-only page whose
 * next key is the following page number, and any exception becomes an error result.
 */
package com.talrovik.app.ui.profile.orderhistory

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.talrovik.app.domain.OrderItem
import com.talrovik.app.domain.UserOrderHistory
import com.talrovik.app.service.response.BaseResponse
import com.talrovik.app.v2.repository.account.IAccountRepository

class OrderHistoryPagingSource(private val service: IAccountRepository) :
    PagingSource<Int, OrderItem>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OrderItem> {
        // A null key means the first load, which starts at page 1.
        val position = params.key ?: DEFAULT_PAGE_INDEX

        return try {
            val response = service.getOrderHistory(20, position)

            // A missing body or result yields an empty page, which also ends paging.
            val data = response.body()?.result?.orderList ?: arrayListOf()
            val totalCount = response.body()?.result?.totalCount

            Log.d("Pageee_history", "totalCount = $totalCount, page = $position, diff ${(totalCount ?: 0) < (20 * position)}")

            // Another page is requested only if this one had orders and the total is unknown or at
            // least 20 × position; total 45 at page 2 gives 45 ≥ 40, so page 3 follows.
            val nextPage = if (data.isNotEmpty() &&
                (totalCount == null || totalCount >= (20 * position))
            ) position + PER_PAGE_INDEX else null

            LoadResult.Page(
                data = data,
                prevKey = null,
                nextKey = nextPage
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * With no refresh key, a refresh always restarts at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, OrderItem>): Int? = null

    companion object {
        private const val TAG = "OrderHistoryPagingSource"
        const val DEFAULT_PAGE_INDEX = 1
        private const val PER_PAGE_INDEX = 1
    }
}
