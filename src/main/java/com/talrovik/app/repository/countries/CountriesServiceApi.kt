/*
 * Declares the Retrofit endpoints for a city-manager service that return the country list and a
 * region's cities, each read from an index named by the caller and wrapped in BaseResponse.
 */
package com.talrovik.app.repository.countries

import com.talrovik.app.domain.City
import com.talrovik.app.domain.Country
import com.talrovik.app.service.response.BaseResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface CountriesServiceApi {
    @GET("ext/vaimo-city-manager/indice/{index_name}/countries")
    fun getCountries(@Path("index_name") storeCode: String): Observable<BaseResponse<List<Country>>>;

    @GET("ext/vaimo-city-manager/indice/{index_name}/cities/region/{region_id}")
    fun getCitiesByRegion(@Path("index_name") storeCode: String,
                          @Path("region_id") regionId: String): Observable<BaseResponse<List<City>>>;
}
