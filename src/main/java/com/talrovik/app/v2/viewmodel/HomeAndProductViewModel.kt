/*
 * Turns home-screen events into collections of repository flows and publishes only successful
 * results into two read-only LiveData lists. Each onEvent call launches a coroutine in
 * viewModelScope, and the event type picks which flow is collected and which list receives its
 * data. Any state other than DataState.Success is ignored, so observers keep the last good list.
 */
package com.talrovik.app.v2.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrovik.app.domain.SliderItem
import com.talrovik.app.v2.repository.products.IProductRepository
import com.talrovik.app.v2.response.DataState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class HomeAndProductViewModel @Inject constructor(
    private val productRepository: IProductRepository
) : ViewModel(){

    private val _carouselItemList=  MutableLiveData<List<SliderItem>>()
    val carouselItemList: LiveData<List<SliderItem>> = _carouselItemList

    private val _categoryCarouselItemList=  MutableLiveData<List<SliderItem>>()
    val categoryCarouselItemList: LiveData<List<SliderItem>> = _categoryCarouselItemList


    /**
     * Every call starts a new coroutine and leaves earlier ones running. Sending the same event
     * twice therefore collects the same flow twice, until each flow completes or the view model is
     * cleared.
     */
    fun onEvent(event: HomeScreenEvents) {
        viewModelScope.launch {
            when(event){
                is HomeScreenEvents.GetHomeSlider -> {
                    productRepository.getHomeSlider().collectLatest {
                        when(it){
                            is DataState.Success ->{
                                // postValue is used so the update is safe from any thread; loading
                                // and error states go to the empty else branch and leave the
                                // previous list untouched.
                                _carouselItemList.postValue(it.data)
                            }
                            else -> {}
                        }
                    }
                }
                is HomeScreenEvents.GetHomeCategoryCarousel -> {
                    productRepository.getHomeCategoryCarouselSlider().collectLatest {
                        when(it){
                            is DataState.Success ->{
                                _categoryCarouselItemList.postValue(it.data)
                            }
                            else -> {}
                        }
                    }
                }

            }
        }
    }

    /**
     * Both events are objects, so the when in onEvent covers every case without an else branch.
     */
    sealed class HomeScreenEvents{
        object GetHomeSlider: HomeScreenEvents()
        object GetHomeCategoryCarousel: HomeScreenEvents()
    }
}
