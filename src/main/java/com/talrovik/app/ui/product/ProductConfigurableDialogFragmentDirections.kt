/*
 * Gives the product configurable dialog a navigation action to the account screen by delegating to
 * the shared main-graph action.
 */
package com.talrovik.app.ui.product

import androidx.navigation.NavDirections
import com.talrovik.app.MainNavigationDirections

class ProductConfigurableDialogFragmentDirections private constructor() {
    companion object {
        fun actionNavToMyAccount(): NavDirections {
            return MainNavigationDirections.actionNavToMyAccount()
        }
    }
}
