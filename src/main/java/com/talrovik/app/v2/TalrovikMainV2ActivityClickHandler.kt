/*
 * Implements ClickDataHandler typed on Unit, with an empty click callback.
 */
package com.talrovik.app.v2

import com.talrovik.app.handler.ClickDataHandler

class TalrovikMainV2ActivityClickHandler : ClickDataHandler<Unit> {
    override fun onClick() {
    }
}
