/*
 * Holds a private supplier that builds a new country view model factory around a fresh
 * CountryRepository on every call.
 */
package com.talrovik.app.ui.product

import androidx.lifecycle.ViewModelProvider
import com.talrovik.app.repository.countries.CountryRepository
import com.talrovik.app.viewmodel.country.CountryViewModelFactory

private val CountryFactoryProvider: () -> ViewModelProvider.Factory = {
        CountryViewModelFactory(CountryRepository())
    }
