/*
 * Generic page of results: a count, nullable next and previous strings, and a nullable results
 * list.
 */
package com.talrovik.app.service.response

data class PaginationResponse<T>(
    var count: Int,
    val next: String?,
    val previous: String?,
    var results: List<T>?,
)
