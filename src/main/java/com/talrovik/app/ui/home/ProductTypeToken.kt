/*
 * Captures the Product type for Gson deserialization through TypeToken.
 */
package com.talrovik.app.ui.home

import com.talrovik.app.domain.Product
import com.google.gson.reflect.TypeToken

internal class ProductTypeToken : TypeToken<Product>()
