/*
 * Creates a new rewards view-model factory each time it is invoked.
 */
package com.talrovik.app

import androidx.lifecycle.ViewModelProvider
import com.talrovik.app.viewmodel.utils.RewardsViewModelFactory

object RewardsFactoryProvider : () -> ViewModelProvider.Factory {
            override fun invoke(): ViewModelProvider.Factory = RewardsViewModelFactory()
        }
