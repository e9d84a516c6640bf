/*
 * Loads the home page sections for the UI. A coroutine asks the home operations for the new home
 * page and stores the returned Single in live data, and observers must subscribe to it themselves.
 */
package com.talrovik.app.viewmodel.home

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.talrovik.app.domain.SectionItem
import com.talrovik.app.repository.home.IHomeOperations
import com.talrovik.app.viewmodel.BaseViewModel

import io.reactivex.Single

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class HomeViewModel(val context: Context, private val homeOperations: IHomeOperations) : BaseViewModel() {

    val homeSectionItemList = MutableLiveData<Single<List<SectionItem>>>()
    /**
     * Section index state, starting at 0.
     */
    val sectionIndexLiveData = MutableStateFlow(0)

    fun getHomeCategoryCarousel() = launch {
        homeSectionItemList.value = homeOperations.getNewHomePage()

    }

}
