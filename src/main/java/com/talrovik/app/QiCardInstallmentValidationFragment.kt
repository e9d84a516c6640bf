/*
 * Navigation args carry everything the order needs: address, store, items, shipping and payment
 * methods, totals, and the allowance response with its session id. Continue is the only way to
 * submit, and it stays locked while a request runs. The cart view model's error and order streams
 * unlock it again or, once an order number arrives, drop the cart quote and move to the
 * purchase-completed screen with the same args.
 */
package com.talrovik.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.talrovik.app.databinding.FragmentQiCardInstallmentValidationBinding
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.service.request.AddressInfo
import com.talrovik.app.service.request.AddressRequest
import com.talrovik.app.service.request.OrderRequest
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.checkout.CheckoutPhase
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory
import kotlinx.coroutines.launch

/**
 * Confirms the Qi card installment plan with the code sent by SMS once validate-installment
 * accepted it, then places the order with the session and the code.
 */
class QiCardInstallmentValidationFragment : BaseFragment<FragmentQiCardInstallmentValidationBinding>(), CheckoutPhase {

    /**
     * Both view models are activity-scoped, so the user and cart state from earlier checkout steps
     * are shared here.
     */
    val userViewModel: UserViewModel by activityViewModels { UserViewModelFactory(requireContext(), UserRepository()) }
    val cartViewModel: CartViewModel by activityViewModels { CartViewModelFactory(requireContext(), CartRepository(), ProductRepository()) }

    /**
     * Set in onViewCreated; placeOrder, the resend action and goToSuccess all depend on it.
     */
    private lateinit var args: QiCardInstallmentValidationFragmentArgs

    override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentQiCardInstallmentValidationBinding =
        FragmentQiCardInstallmentValidationBinding::inflate

    override fun getPhase() = CheckoutPhase.Phase.PAYMENT

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        args = QiCardInstallmentValidationFragmentArgs.fromBundle(requireArguments())
        // Shows the number the code was sent to; the text stays empty without an allowance
        // response.
        binding.confirmPhoneNumber.text = args.qicardAllowanceResponse?.phoneNumber

        // Continue stays disabled until the code field holds a non-blank value.
        binding.btnContinue.isEnabled = false
        binding.editOtp.doAfterTextChanged { binding.btnContinue.isEnabled = !it.isNullOrBlank() }
        binding.btnContinue.setOnClickListener { placeOrder() }
        binding.btnClose.setOnClickListener { findNavController().popBackStack() }
        // A new code is sent by validating the same plan again.
        binding.resendTv.setOnClickListener {
            // Resending reuses the allowance session id and the chosen payment count.
            cartViewModel.validateInstallment(
                PreferencesManager.getInstance().getToken().accessToken ?: "",
                args.qicardAllowanceResponse?.sessionId,
                args.selectedAllowancePayment?.count
            )
        }

        cartViewModel.progress.observe(viewLifecycleOwner) { manageProgressDialog(it) }
        // An error unlocks continue so the user can retry. A blank message falls back to the
        // default error text.
        cartViewModel.error.observe(viewLifecycleOwner) {
            binding.btnContinue.isEnabled = true
            showInfoDialog(
                infoMessage = if (it.errorMessage.isNullOrEmpty()) getString(R.string.UTILS_DEFAULT_ERROR) else it.errorMessage!!,
                buttonPositive = getString(R.string.UTILS_OK)
            )
        }
        // Only an order with a number counts as placed; any other emission just unlocks continue.
        cartViewModel.orderLiveData.observe(viewLifecycleOwner) { order ->
            if (!order.orderNumber.isNullOrEmpty()) {
                resetCart()
                goToSuccess(order.orderNumber!!)
            } else {
                binding.btnContinue.isEnabled = true
            }
        }
    }

    private fun placeOrder() {
        // Locked to block a double submit; an error or an order without a number unlocks it.
        binding.btnContinue.isEnabled = false
        val user = userViewModel.userLiveData.value
        // The request is built from the args address, the store and the current user, and the same
        // object fills both address slots below.
        val address = AddressRequest.fromAddress(args.address, args.store, user)
        cartViewModel.makeOrder(
            PreferencesManager.getInstance().getToken().accessToken,
            OrderRequest(
                user?.id,
                PreferencesManager.getInstance().getCartQuoteId()!!,
                args.items.toList(),
                AddressInfo(
                    address,
                    address,
                    args.shippingMethod.methodCode,
                    args.shippingMethod.carrierCode,
                    args.paymentMethod.code,
                    AddressInfo.PaymentMethodAdditional(
                        otp = binding.editOtp.text.toString().trim(),
                        sessionId = args.qicardAllowanceResponse?.sessionId
                    )
                )
            )
        )
    }

    /**
     * Same as after any placed order: the quote is dropped and a logged-in user gets a new cart.
     */
    private fun resetCart() {
        // The quote id is cleared before the new cart is created, so the finished order's quote is
        // not used again.
        PreferencesManager.getInstance().clearCartQuoteId()
        if (PreferencesManager.getInstance().isLoggedUser()) {
            lifecycleScope.launch {
                cartViewModel.createCarByToken(PreferencesManager.getInstance().getToken().accessToken)
            }
        }
    }

    private fun goToSuccess(orderId: String) {
        // Navigates only while this screen is still the current destination, so a repeated order
        // emission does not call an action that the next destination lacks, which would throw.
        if (findNavController().currentDestination?.id == R.id.qiCardInstallmentValidationFragment)
            findNavController().navigate(
                QiCardInstallmentValidationFragmentDirections.actionQiCardInstallmentValidationFragmentToPurchaseCompletedFragment(
                    orderId,
                    args.paymentMethod,
                    args.total,
                    args.address,
                    args.qicardAllowanceResponse,
                    args.selectedAllowancePayment,
                    args.totalCart,
                    args.store
                )
            )
    }
}
