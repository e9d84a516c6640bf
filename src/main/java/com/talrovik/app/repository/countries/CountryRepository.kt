/*
 * Implements ICountriesOperations over CountriesServiceApi. Each call picks the index name from
 * the user's stored language and unwraps the BaseResponse result. The HTTP work runs on the IO
 * scheduler, and the result is delivered on the Android main thread as a Single.
 */
package com.talrovik.app.repository.countries

import com.talrovik.app.domain.City
import com.talrovik.app.domain.Country
import com.talrovik.app.repository.oauth.DkAuthRestServiceClient
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.utils.PreferencesManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CountryRepository : DkAuthRestServiceClient<CountriesServiceApi>(), ICountriesOperations {
    init {
        build()
    }

    override fun getApiUrl(): String {
        return ServiceConstants.getApiUrl()
    }

    override fun getCountries(): Single<List<Country>> {
        // One HTTP call emits a single item, which singleOrError passes on; under RxJava 2 a null
        // result becomes an error.
        return service.getCountries(ServiceConstants.getCurrentIndexNameByLang(PreferencesManager.getInstance().language))
                .map { r -> r.result }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .singleOrError();
    }

    override fun getCitiesByRegion(regionId: String): Single<List<City>> {
        return service.getCitiesByRegion(ServiceConstants.getCurrentIndexNameByLang(PreferencesManager.getInstance().language), regionId)
                .map { r -> r.result }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .singleOrError();
    }

}
