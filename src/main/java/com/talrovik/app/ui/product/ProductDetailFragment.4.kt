package com.talrovik.app.ui.product

import com.talrovik.app.R
import com.talrovik.app.databinding.FragmentProductDetailBinding
import com.talrovik.app.domain.Product
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.utils.forceToIQDCurrency
import kotlinx.coroutines.CoroutineScope

class ProductDetailFragment() : BaseFragment<FragmentProductDetailBinding>(), CoroutineScope, IMainFragment {

    // Shows the Qi Card instalment price, the payment count hint and the info dialog when fees and months
    // are set; otherwise hides the service card.
    private fun Product.setPayInstalmentView() {
        // The card stays hidden unless both fees and months are above zero.
        PreferencesManager.instance.paymentQiCardInstallmentInfo?.let { paymentQiCardInstallmentInfo ->
            if ((paymentQiCardInstallmentInfo.fees ?: 0) > 0 && (paymentQiCardInstallmentInfo.bnplMonths ?: 0) > 0) {
                // Fees are a percentage added to the tax-inclusive price, then split evenly over
                // the months; e.g. price 120000, fees 10, 12 months gives (120000 + 12000) / 12 =
                // 11000. A missing IQD rate falls back to 1.0.
                viewBinding?.paymentIntallmentsPriceHint?.text = ((this.priceInclTax!! + ((this.priceInclTax!! * paymentQiCardInstallmentInfo.fees!!)/100)) / paymentQiCardInstallmentInfo.bnplMonths!!).forceToIQDCurrency(
                    requireContext(),
                    getSettingsViewModel().settingsCurrenciesLiveData.value?.exangeRates?.find { it.currencyTo == "IQD" }?.rate ?: 1.0
                )
                // Non-Arabic text puts the month count before the payment word; Arabic puts it
                // after. More than 9 months picks INSTALLMENT_PAYMENT_HINT, otherwise
                // INSTALLMENT_PAYMENTS_HINT.
                viewBinding?.monthsPaymentsTv?.text = if (PreferencesManager.instance.language!="ar")"${String.format(requireContext().getString(R.string.INSTALLMENT_PERIOD_COUNT_HINT, paymentQiCardInstallmentInfo.bnplMonths.toString()))} ${ if (paymentQiCardInstallmentInfo.bnplMonths!!>9) requireContext().getString(
                    R.string.INSTALLMENT_PAYMENT_HINT) else requireContext().getString(
                    R.string.INSTALLMENT_PAYMENTS_HINT)}" else "${if (paymentQiCardInstallmentInfo.bnplMonths!!>9) requireContext().getString(
                    R.string.INSTALLMENT_PAYMENT_HINT) else requireContext().getString(
                    R.string.INSTALLMENT_PAYMENTS_HINT)} ${String.format(requireContext().getString(R.string.INSTALLMENT_PERIOD_COUNT_HINT, paymentQiCardInstallmentInfo.bnplMonths.toString()))}"
                viewBinding?.serviceInfoCardview?.visible()
                viewBinding?.bnplTitleTv?.let { bnplTitleTv ->
                    bnplTitleTv.setOnClickListener {
                        // The IQD rate is looked up again when tapped, so the minimum and maximum
                        // amounts use the rate current at that moment.
                        showInfoDialog(
                            "${getString(R.string.BUY_NOW_PAY_LATER_HINT)}",
                            String.format(getString(R.string.BUY_NOW_PAY_LATER_DESC), paymentQiCardInstallmentInfo.minimumOrderAmount?.toDouble()?.forceToIQDCurrency(requireContext(), getSettingsViewModel().settingsCurrenciesLiveData.value?.exangeRates?.find { it.currencyTo == "IQD" }?.rate ?: 1.0), paymentQiCardInstallmentInfo.maximumOrderAmount?.toDouble()?.forceToIQDCurrency(requireContext(), getSettingsViewModel().settingsCurrenciesLiveData.value?.exangeRates?.find { it.currencyTo == "IQD" }?.rate ?: 1.0)),
                            getString(R.string.GOT_IT)
                        )
                    }
                }
            } else {
                viewBinding?.serviceInfoCardview?.gone()
            }
        } ?:  run {
            viewBinding?.serviceInfoCardview?.gone()
        }
    }
}
