/*
 * Contract for fetching home page sections, implemented by HomeRepository.
 */
package com.talrovik.app.repository.home

import com.talrovik.app.domain.SectionItem
import io.reactivex.Single

interface IHomeOperations {
    fun getNewHomePage(): Single<List<SectionItem>>;
}
