/*
 * Pairs suggestion strings with products; only the products reference can be reassigned.
 */
package com.talrovik.app.service.response

import com.talrovik.app.domain.Product

data class AutoCompleteData(val suggestions: MutableList<String>,var products: MutableList<Product>)
