/*
 * Wraps a nullable, mutable list of reviews under its data field.
 */
package com.talrovik.app.service.response

import com.talrovik.app.domain.Review

data class ElasticSearchResponseReview(val data:MutableList<Review>?)
