/*
 * Wraps a nullable, mutable list of brands under its data field.
 */
package com.talrovik.app.service.response

import com.talrovik.app.domain.Brand

data class ElasticSearchResponseBrand(val data:MutableList<Brand>?)
