/*
 * Factory that builds a CountryViewModel with the given country operations for any requested
 * class, cast unchecked to T.
 */
package com.talrovik.app.viewmodel.country

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talrovik.app.repository.countries.ICountriesOperations

class CountryViewModelFactory(val countryOperations: ICountriesOperations) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CountryViewModel(countryOperations) as T
    }
}
