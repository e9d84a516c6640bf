package com.talrovik.app

import androidx.lifecycle.ViewModelProvider

import com.talrovik.app.repository.countries.CountryRepository
import com.talrovik.app.viewmodel.country.CountryViewModelFactory

internal object CountryViewModelFactoryProvider : (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        // Each call builds a new factory backed by its own fresh CountryRepository.
        return CountryViewModelFactory(CountryRepository())
    }
}
