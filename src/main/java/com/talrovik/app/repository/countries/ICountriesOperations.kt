/*
 * Contract for loading countries and a region's cities as Singles, implemented by
 * CountryRepository.
 */
package com.talrovik.app.repository.countries

import com.talrovik.app.domain.City
import com.talrovik.app.domain.Country
import io.reactivex.Single

public interface ICountriesOperations {
    fun getCountries(): Single<List<Country>>;

    fun getCitiesByRegion(regionId: String): Single<List<City>>
}
