/*
 * Wraps the list of stores held in its items property.
 */
package com.talrovik.app.service.response

import com.talrovik.app.domain.Store

data class StoreItemsResponse(val items: List<Store>)
