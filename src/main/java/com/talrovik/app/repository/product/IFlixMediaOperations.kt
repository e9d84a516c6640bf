/*
 * Contract for the FlixMedia lookup, where null signals no usable response.
 */
package com.talrovik.app.repository.product

import com.talrovik.app.domain.FlixResponse

interface IFlixMediaOperations {
    suspend fun checkFlixMedia(languageCode: String, sku: String): FlixResponse?
}
