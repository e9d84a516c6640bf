/*
 * Describes which page to fetch and its size, sent either as the JSON fields page and page_size
 * or, through toQueryMap, as string query parameters.
 */
package com.talrovik.app.service.request

import com.google.gson.annotations.SerializedName

data class Pagination(
    var page: Int = FIRST_PAGE,

    @SerializedName("page_size")
    val pageSize: Int = DEFAULT_PAGE_SIZE
) {
    fun toQueryMap() = mapOf(
        "page" to page.toString(),
        "page_size" to pageSize.toString()
    )

    companion object {
        // Returns page 0 with 10,000 items, so one request can cover a large result set.
        fun maxPagination() =
            Pagination(FIRST_PAGE, MAX_PAGINATION)

        const val DEFAULT_PAGE_SIZE = 50

        const val MAX_PAGINATION = 10 * 1000

        /**
         * Page numbering starts at 0
         */
        const val FIRST_PAGE = 0
    }
}
