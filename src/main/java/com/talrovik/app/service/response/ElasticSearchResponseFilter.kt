/*
 * Wraps a nullable, mutable list of filters under its data field.
 */
package com.talrovik.app.service.response

import com.talrovik.app.domain.Filter

data class ElasticSearchResponseFilter(val data:MutableList<Filter>?)
