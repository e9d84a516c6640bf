/*
 * Declares a WebChromeClient subclass that overrides nothing, so every callback keeps its default.
 */
package com.talrovik.app.ui.product

import android.webkit.WebChromeClient

class FlixMediaWebChromeClient : WebChromeClient() {}
