/*
 * Click hooks that the dialogs here call from their positive and negative buttons.
 */
package com.talrovik.app.ui.dialogs

interface ButtonCallback {
    fun onPositive()
    fun onNegative()
}
