/*
 * Wraps a single nullable product under its data field, not a list.
 */
package com.talrovik.app.service.response

import com.talrovik.app.domain.Product

data class ElasticSearchResponseProductDetail(val data:Product?)
