/*
 * Pairs a server payment code with a display title and maps that code to an icon, a display name
 * and an in-app type string. Each mapping compares the code with the first three PaymentMethodType
 * codes and falls back for any other code. toString returns the title.
 */
package com.talrovik.app.domain

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import com.talrovik.app.R
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class PaymentMethod(
    val code: String,
    val title: String
) : Parcelable {
    companion object {
        const val CASH_ON_DELIVERY = "cash_on_delivery"
        const val QI_CARD = "qicard"
        const val QI_CARD_INSTALLMENTS = "qicard_installments"
        const val ONLINE_PAYMENT = "online_payment"
        const val PAY_TAB = "paytabs_cc"

        /**
         * Any other code, including the pay_tab code "paytabs_cc", falls back to the cash icon.
         */
        fun getPaymentMethodDrawableIdByCode(code: String): Int {
            return when (code) {
                PaymentMethodType.cashondelivery.code -> R.drawable.ic_payment_cash
                PaymentMethodType.qi_card.code -> R.drawable.ic_payment_card
                PaymentMethodType.qi_card_installments.code -> R.drawable.ic_payment_installments
                else -> R.drawable.ic_payment_cash
            }
        }
    }

    /**
     * Cash on delivery uses a localised string instead of the server title. The two card codes
     * return title unchanged, and any other code returns an empty name.
     */
    fun getName(context: Context): String {
        return when (code) {
            PaymentMethodType.cashondelivery.code -> context.getString(R.string.PAYMENT_METHOD_CASH_DELIVERY)
            PaymentMethodType.qi_card.code -> title
            PaymentMethodType.qi_card_installments.code -> title
            else -> ""
        }
    }

    /**
     * Maps the payment method code to the type name used inside the application
     *
     * @return the in-app payment type, or an empty string for unknown codes
     */
    fun getOnAppType(): String {
        // For example, "cashondelivery" becomes "cash_on_delivery", while "qicard" maps to the
        // identical QI_CARD text.
        return when (code) {
            PaymentMethodType.cashondelivery.code -> CASH_ON_DELIVERY
            PaymentMethodType.qi_card.code -> QI_CARD
            PaymentMethodType.qi_card_installments.code -> QI_CARD_INSTALLMENTS
            else -> ""
        }
    }

    enum class PaymentMethodType(val code: String) {
        cashondelivery("cashondelivery"),
        qi_card("qicard"),
        qi_card_installments("qicard_installments"),
        pay_tab("paytabs_cc")
    }

    override fun toString(): String {
        return title
    }


}
