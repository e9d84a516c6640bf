/*
 * Keeps an ordered list of option and value pairs published through LiveData, where addSelection
 * keeps one pair per option by replacing in place or appending, and getOtherValues reads back the
 * values chosen for every other option.
 */
package com.talrovik.app.viewmodel.configurableViewModel

import androidx.lifecycle.MutableLiveData
import com.talrovik.app.domain.ConfigurableOptions
import com.talrovik.app.viewmodel.BaseViewModel

class ConfigurableViewModel() : BaseViewModel() {

    val selectionLiveData = MutableLiveData<List<Pair<ConfigurableOptions, ConfigurableOptions.ConfigurableValues>>>()

    fun addSelection(option: ConfigurableOptions, value: ConfigurableOptions.ConfigurableValues) {
        // Works on a copy so the LiveData receives a new list instance, starting empty before the
        // first selection.
        val temp =
            if (selectionLiveData.value != null) ArrayList(selectionLiveData.value!!) else ArrayList<Pair<ConfigurableOptions, ConfigurableOptions.ConfigurableValues>>()
        var index = -1
        for((i,x) in temp.withIndex()){
            if(x.first == option){
                index = i
                break
            }
        }
        // Replacing at the same index keeps the order of first choice: with [(A,x),(B,y)],
        // addSelection(B,z) gives [(A,x),(B,z)].
        if(index > -1){
            temp.removeAt(index)
            temp.add(index,Pair(option,value))
        }else{
            temp.add(Pair(option, value))
        }
        selectionLiveData.value = temp
    }

    fun getOtherValues(option: ConfigurableOptions): List<ConfigurableOptions.ConfigurableValues>? {
        return selectionLiveData.value?.filter { it.first != option }?.map { it.second }
    }

}
