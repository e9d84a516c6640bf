/*
 * Holds reward point values for observers: setters write the total into MutableLiveData and used
 * points into a SingleLiveEvent through setValue, so they must be called on the main thread.
 */
package com.talrovik.app.viewmodel.utils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talrovik.app.utils.SingleLiveEvent

class RewardsViewModel: ViewModel() {
    val totalPoints = MutableLiveData<Int>()
    val usedPoints = SingleLiveEvent<Int>()

    fun setTotalPoints(points: Int) {
        totalPoints.value = points
    }
    fun setUsedPoints(points: Int) {
        usedPoints.value = points
    }
}
