/*
 * Loads the home page sections. The request uses the fixed CURRENT_INDEX_NAME rather than a
 * language-based index, passes through apiError(), and returns the HomeSection's items as a list
 * on the main thread.
 */
package com.talrovik.app.repository.home

import com.talrovik.app.domain.SectionItem
import com.talrovik.app.repository.oauth.DkAuthRestServiceClient
import com.talrovik.app.service.ServiceConstants
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeRepository : DkAuthRestServiceClient<HomeServiceApi>(), IHomeOperations {
    private val TAG = "HomeRepository";

    init {
        build()
    }

    override fun getApiUrl(): String {
        return ServiceConstants.getApiUrl()
    }

    override fun getNewHomePage(): Single<List<SectionItem>> {
        return this.service.getNewHomePage(ServiceConstants.CURRENT_INDEX_NAME)
                .lift(apiError())
                .map { r -> r.items.toList() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .singleOrError()
    }

}
