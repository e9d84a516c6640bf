/*
 * Percent-encodes one SKU with Uri.encode for use inside a URL.
 */
package com.talrovik.app.repository.product

import android.net.Uri

internal object SkusQueryEncoder : (String) -> CharSequence {
    override fun invoke(sku: String): CharSequence {
        return Uri.encode(sku)
    }
}
