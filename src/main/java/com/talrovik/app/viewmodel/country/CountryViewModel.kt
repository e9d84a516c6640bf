/*
 * Loads the country list once at construction, showing progress until it arrives, and looks up
 * country names by id in the loaded list.
 */
package com.talrovik.app.viewmodel.country

import androidx.lifecycle.MutableLiveData
import com.talrovik.app.domain.Country
import com.talrovik.app.repository.countries.ICountriesOperations
import com.talrovik.app.viewmodel.BaseViewModel

class CountryViewModel(
    countryOperations: ICountriesOperations
) :
    BaseViewModel() {

    val countryListLiveData = MutableLiveData<List<Country>>()
    @JvmName("countryListLiveDataOf") fun getCountryListLiveData() = countryListLiveData

    init {
        progress.value = true
        countryOperations.getCountries().subscribe(
            {
                // postValue is used because the subscription callbacks may run off the main
                // thread.
                countryListLiveData.postValue(it)
                progress.postValue(false)
            },
            {
                onError(it)
            }
        )
    }

    fun getCountryName(countryId:String):String{
        // Returns a fixed default name while the list is unloaded or when no country has the given
        // id.
        return countryListLiveData.value?.firstOrNull{it.id == countryId}?.name ?: "Iraq"
    }
}
