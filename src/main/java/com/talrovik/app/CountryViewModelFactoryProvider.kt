/*
 * Singleton function object that builds a new CountryViewModelFactory around a fresh
 * CountryRepository on every call, so no repository is reused.
 */
package com.talrovik.app

import androidx.lifecycle.ViewModelProvider

import com.talrovik.app.repository.countries.CountryRepository
import com.talrovik.app.viewmodel.country.CountryViewModelFactory

internal object CountryViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = CountryViewModelFactory(CountryRepository())
}
