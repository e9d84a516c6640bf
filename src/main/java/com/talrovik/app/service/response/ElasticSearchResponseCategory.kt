/*
 * Wraps a nullable, mutable list of categories under its data field.
 */
package com.talrovik.app.service.response

import com.talrovik.app.domain.Category

data class ElasticSearchResponseCategory(val data:MutableList<Category>?)
