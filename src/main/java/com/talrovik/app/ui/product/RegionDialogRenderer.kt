/*
 * Gives each delivery region's default name as its text in an options dialog.
 */
package com.talrovik.app.ui.product

import com.talrovik.app.domain.DeliveryTime
import com.talrovik.app.utils.dialog.OptionsDialog

class RegionDialogRenderer : OptionsDialog.OptionsDialogRenderer<DeliveryTime.RegionForDelivery> {
    override fun onRender(model: DeliveryTime.RegionForDelivery?): String? {
        // A null model throws NullPointerException here instead of returning null.
        return model!!.defaultName
    }

}
