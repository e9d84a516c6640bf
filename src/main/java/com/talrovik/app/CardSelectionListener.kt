/*
 * A callback that hands back the Qi card allowance result of the chosen card, or reports cancel.
 */
package com.talrovik.app

import com.talrovik.app.domain.qicard.QiCardAllowanceResponse

interface CardSelectionListener {
    fun onCardSelected(allowanceResult: QiCardAllowanceResponse)

    fun onCancel()
}
