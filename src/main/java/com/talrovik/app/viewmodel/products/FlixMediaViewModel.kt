/*
 * Checks whether media exists for a product sku in a language and posts a status event. Codes "jo"
 * and "j1" report on the main event with SUCCESS or RETRY. Every other code reports on the retry
 * event with SUCCESS or EMPTY.
 */
package com.talrovik.app.viewmodel.products

import android.content.Context
import android.util.Log

import com.talrovik.app.repository.product.IFlixMediaOperations
import com.talrovik.app.utils.SingleLiveEvent
import com.talrovik.app.viewmodel.BaseViewModel

import kotlinx.coroutines.launch

class FlixMediaViewModel (val context: Context, private val flixmediaOperations : IFlixMediaOperations) : BaseViewModel(){
    private val TAG = "FlixMediaViewModel"

    val flixMediaLiveData = SingleLiveEvent<FlixMediaStatus>()
    val flixMediaRetryLiveData = SingleLiveEvent<FlixMediaStatus>()

    fun checkFlixMedia(languageCode:String,sku:String) = launch{
        try{
            Log.d("flixMedia","sku = "+sku)
            val response = flixmediaOperations.checkFlixMedia(languageCode,sku)
            // A null response is handled the same as one reporting no media.
            if (response != null && response.isMediaAvailable()){
                Log.d("flixMedia","SUCCESS")
                if (languageCode != "jo" && languageCode != "j1"){
                    flixMediaRetryLiveData.postValue(FlixMediaStatus.SUCCESS)
                }
                else{
                    flixMediaLiveData.postValue(FlixMediaStatus.SUCCESS)
                }
            }else{
                // For example, "fr" with no media posts EMPTY on the retry event, while "jo" posts
                // RETRY on the main event.
                if (languageCode != "jo" && languageCode != "j1"){
                    Log.d("flixMedia","EMPTY 1")
                    flixMediaRetryLiveData.postValue(FlixMediaStatus.EMPTY)
                }else{
                    Log.d("flixMedia","RETRY")
                    flixMediaLiveData.postValue(FlixMediaStatus.RETRY)
                }
            }
        }catch (ex:Exception){
            Log.d("flixMedia","EMPTY 2")
            flixMediaLiveData.postValue(FlixMediaStatus.EMPTY)
        }
    }

}
