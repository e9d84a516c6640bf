/*
 * Each read of countryViewModelFactory returns a new CountryViewModelFactoryProvider.
 */
package com.talrovik.app

import androidx.lifecycle.ViewModelProvider

object UIUtils {
    val countryViewModelFactory: ViewModelProvider.Factory get() = CountryViewModelFactoryProvider()
}
