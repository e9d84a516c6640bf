/*
 * Shows the confirmation screen at the end of checkout, built entirely from the navigation
 * arguments: order number, payment or installment details, pickup store or delivery address, and
 * the cart totals. The back handler is registered in onCreate, before any view exists, and the
 * close button routes through that same handler. Leaving the screen restarts the main activity in
 * a fresh task instead of popping back into checkout. When the view is ready, it hides any
 * leftover progress dialog, logs a purchase analytics event and asks the activity to schedule the
 * notification-permission prompt.
 */
package com.talrovik.app.ui.checkout

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.activityViewModels
import com.talrovik.app.BaseActivity
import com.talrovik.app.R
import com.talrovik.app.databinding.FragmentPurchaseCompletedBinding
import com.talrovik.app.domain.CartTotals
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.domain.qicard.AllowedPayments
import com.talrovik.app.domain.qicard.QiCardAllowanceResponse
import com.talrovik.app.repository.countries.CountryRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents
import com.talrovik.app.utils.toCurrency
import com.talrovik.app.v2.TalrovikMainV2Activity
import com.talrovik.app.viewmodel.country.CountryViewModel
import com.talrovik.app.viewmodel.country.CountryViewModelFactory
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory

class PurchaseCompletedFragment : BaseFragment<FragmentPurchaseCompletedBinding>(), CheckoutPhase {

	/**
	 * Shared with the activity and used only to turn a country id into a display name; a missing
	 * id falls back to "IQ".
	 */
	private val countryViewModel by activityViewModels<CountryViewModel> {
		CountryViewModelFactory(CountryRepository())
	}

	val userViewModel by activityViewModels<UserViewModel> {
		UserViewModelFactory(requireContext(), UserRepository())
	}

	private lateinit var callback: OnBackPressedCallback
	override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentPurchaseCompletedBinding = FragmentPurchaseCompletedBinding::inflate

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Enabled from creation. The flags clear the whole task, so checkout screens cannot be
		// reached again with back. The extra is true only when notifications are currently
		// disabled for the app.
		callback = object : OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				val intent = Intent(requireActivity(), TalrovikMainV2Activity::class.java)
				intent.flags =
					Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
				intent.putExtra("show_notification_now", !NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled())
				startActivity(intent)
				requireActivity().finish()
			}
		}
		// The fragment is passed as lifecycle owner, so the dispatcher also drops this handler
		// when the fragment is destroyed.
		requireActivity().onBackPressedDispatcher.addCallback(this, callback)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		configureView()
		// Closes any progress dialog still open from the payment step.
		manageProgressDialog(false)
		FirebaseAnalyticEvents.sendPurchaseEvent(requireContext())
		(requireActivity() as BaseActivity).checkAndSchedulePostNotificationPermission(true)
	}

	@SuppressLint("StringFormatInvalid")
	private fun configureView() {
		// requireArguments throws if the fragment was opened without an argument bundle.
		val args = PurchaseCompletedFragmentArgs.fromBundle(requireArguments())
		binding.tvRefValue.text = String.format(requireContext().getString(R.string.ORDER_NUMBER_TITLE, args.orderId))

		setPaymentInfo(args.selectedAllowancePayment, args.qicardAllowanceResponse, args.paymentMethod)

		// A pickup store takes precedence, and the delivery address is used only when store is
		// null. If both are null, the address views keep their layout text.
		args.store?.let { store ->
			binding.tvAddressNames.text = getString(R.string.CHECKOUT_CONFIRM_SHIPPING_STORE_ADDRESS)
			binding.tvAddressStreetValue.text = store.address
			binding.tvAddressCityCountryValue.text = "${store.city}, ${countryViewModel.getCountryName(store.countryId ?: "IQ")}"
		} ?: args.address?.let { address ->
			binding.tvAddressNames.text = "${address.firstname} ${address.lastname}"
			binding.tvAddressStreetValue.text = address.addressString
			binding.tvAddressCityCountryValue.text = "${address.city}, ${countryViewModel.getCountryName(address.countryId ?: "IQ")}"
		}

		// The "paytabs_cc" code decides whether the surcharge is subtracted from the total and its
		// row hidden.
		args.totalCart?.let { onCartTotalsLoaded(it, args.paymentMethod.code == "paytabs_cc") }

		binding.btnClose.setOnClickListener {
			requireActivity().onBackPressedDispatcher.onBackPressed()
		}
	}

	private fun setPaymentInfo(selectedAllowancePayment: AllowedPayments?, qicardAllowanceResponse: QiCardAllowanceResponse?, paymentMethod: PaymentMethod) {
		// Installment details need both the chosen plan and the allowance response. For languages
		// other than "ar", the count text comes before the period hint; for Arabic, the order is
		// reversed. Cash on delivery is matched by type code or by its name equalling
		// "cashondelivery". Any other method hides the block.
		if (selectedAllowancePayment != null && qicardAllowanceResponse != null) {
			binding.paymentInfoLayout.visible()
			binding.installmentAmountTv.text = getNumberFormatWithCurrency(selectedAllowancePayment.payment)
			binding.installmentPeriodTv.text =
				if (PreferencesManager.getInstance().language != "ar") String.format(
					requireContext().getString(R.string.INSTALLMENT_PERIOD_COUNT_HINT, selectedAllowancePayment.count)) + ' ' + requireContext().getString(
					R.string.INSTALLMENT_PERIOD_HINT) else requireContext().getString(R.string.INSTALLMENT_PERIOD_HINT) + ' ' + String.format(
					requireContext().getString(R.string.INSTALLMENT_PERIOD_COUNT_HINT, selectedAllowancePayment.count))
		} else if (paymentMethod.code == PaymentMethod.PaymentMethodType.cashondelivery.code || paymentMethod.getName(requireContext()) == "cashondelivery") {
			binding.paymentInfoLayout.visible()
			binding.tvPmValue.text = getString(R.string.CHECKOUT_HEADER_PAYMENT)
			binding.installmentAmountTv.text = paymentMethod.getName(requireContext())
			binding.installmentPeriodTv.text = getString(R.string.PAYMENT_METHOD_CASH_DELIVERY_HINT)
		} else {
			binding.paymentInfoLayout.gone()
		}

	}

	/**
	 * Example: " 25000 " trims to 25000.0 and is formatted as currency. Null or non-numeric input
	 * such as "abc" yields an empty string.
	 */
	private fun getNumberFormatWithCurrency(payment: String?) = payment?.trim()?.toDoubleOrNull()?.toCurrency(requireContext()) ?: ""

	private fun onCartTotalsLoaded(totals: CartTotals, isPayTab: Boolean) {
		binding.totalsContainer.tvSubtotal.text = totals.subtotal.toCurrency(requireContext())
		binding.totalsContainer.tvShipping.text = totals.shippingAmount.toCurrency(requireContext())

		// This first assignment is always overwritten by one of the branches below.
		binding.totalsContainer.tvTotal.text = totals.grandTotal.toCurrency(requireContext())
		if (!isPayTab) {
			binding.totalsContainer.tvTotal.text = totals.grandTotal.toCurrency(requireContext())
		} else {
			// PayTabs totals are shown without the payment surcharge
			val finalAmount = totals.grandTotal - totals.paymentSurcharge
			// Example: a grandTotal of 105.0 with a surcharge of 5.0 displays 100.0.
			binding.totalsContainer.tvTotal.text = finalAmount.toCurrency(requireContext())
		}

		val superchargeName = totals.paymentSurchargeName
		// The surcharge row appears only for non-PayTabs payments with a non-null name and a
		// positive amount. An empty name then falls back to the installment fee hint.
		val show = !isPayTab && superchargeName != null && totals.paymentSurcharge > 0.0
		if (show) binding.totalsContainer.superchargeContainer.visible() else binding.totalsContainer.superchargeContainer.gone()
		if (show) {
			binding.totalsContainer.tvSuperchargeText.text = if (superchargeName.isNullOrEmpty()) requireContext().getString(R.string.INSTALLMENT_FEE_HINT) else totals.paymentSurchargeName
			binding.totalsContainer.tvSuperchargeValue.text = totals.paymentSurcharge.toCurrency(requireContext())
		}
		// The discount row is shown whenever a name is present, even if discountAmount is zero.
		totals.discountName?.let {
			binding.totalsContainer.discountContainer.visibility = View.VISIBLE
			binding.totalsContainer.tvDiscountText.text = it
			binding.totalsContainer.tvDiscountValue.text = totals.discountAmount.toCurrency(requireContext())
		} ?: run {
			binding.totalsContainer.discountContainer.visibility = View.GONE
		}

		totals.paymentDiscountTitle?.let {
			binding.totalsContainer.paymentDiscountContainer.visibility = View.VISIBLE
			binding.totalsContainer.tvPaymentDiscountText.text = it
			binding.totalsContainer.tvPaymentDiscountValue.text = totals.paymentDiscountValue.toCurrency(requireContext())
			val t = totals.paymentDiscountTag
			if (t.isNullOrEmpty()) {
				binding.totalsContainer.tvPaymentDiscountTag.gone()
			} else {
				// Show a whole-number percentage when the tag is numeric
				val stripped = t.replace("%", "")
				// Examples: "10%" becomes "10", "12.5%" becomes "12" because toInt truncates, and
				// "abc%" stays "abc".
				val replace = stripped.toDoubleOrNull()?.toInt()?.toString() ?: stripped
				binding.totalsContainer.tvPaymentDiscountTag.visible()
				binding.totalsContainer.tvPaymentDiscountTag.text = getString(R.string.PRODUCT_DETAIL_DISCOUNT_TEXT, replace)
			}
		} ?: run {
			binding.totalsContainer.paymentDiscountContainer.visibility = View.GONE
		}

		// Reward discounts arrive as negative amounts, so only values below zero show the reward
		// and points-spent rows; zero or positive values hide both.
		if (totals.rewardDiscount < 0.0) {
			binding.totalsContainer.rewardPointsDiscount.visible()
			binding.totalsContainer.rewardPointsDiscountSpend.visible()
			binding.totalsContainer.tvReward.text = totals.rewardDiscount.toCurrency(requireContext())
			binding.totalsContainer.tvRewardPointsSpend.text = totals.rewardPointsSpend.toString()

		} else {
			binding.totalsContainer.rewardPointsDiscount.gone()
			binding.totalsContainer.rewardPointsDiscountSpend.gone()
		}

		showTotalAmountView()

	}

	private fun showTotalAmountView() {
		// The container becomes visible when the animation starts and its alpha animates to 1, so
		// it fades in if it starts transparent.
		binding.totalsContainer.totalsRootLayout.animate()?.withStartAction { binding.totalsContainer.totalsRootLayout.visible() }?.alpha(1f)
	}

	override fun getPhase() = CheckoutPhase.Phase.ORDER_COMPLETED

	override fun onDestroyView() {
		super.onDestroyView()
		// Detaches the back handler once the view is gone.
		callback.remove()
	}

	companion object {
		const val NOTIFICATION_PERMISSION_CODE = 1026
	}
}
