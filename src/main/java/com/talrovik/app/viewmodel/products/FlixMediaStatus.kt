/*
 * Outcomes that a media availability check posts to its observers.
 */
package com.talrovik.app.viewmodel.products

enum class FlixMediaStatus {
    SUCCESS,
    RETRY,
    EMPTY
}
