/*
 * Shows the last checkout step: the chosen shipping method, store or address, payment method and
 * installment plan arrive as navigation arguments in onCreate, and the cart items and totals
 * arrive from the shared cart view model. Pressing the buy button asks the cart view model to
 * check stock, and the stock warning observer then either marks out-of-stock rows or branches on
 * the payment code to Qi Card initialization, installment validation, the PayTabs SDK, or a direct
 * order request. Results come back through the LiveData observers set up in observeEvents and
 * through the PayTabs callbacks on this class, and each ends in navigation to another checkout
 * destination or in an error dialog. In this class, total and totalCart are written only when
 * totals load, so every navigation that force-unwraps total needs totals to have arrived first.
 */
package com.talrovik.app

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.talrovik.app.adapter.CartItemV2Adapter
import com.talrovik.app.adapter.CartItemsTypeEnum
import com.talrovik.app.databinding.FragmentCheckoutReviewAndOrderBinding
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.CartTotals
import com.talrovik.app.domain.Country
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.Store
import com.talrovik.app.domain.User
import com.talrovik.app.domain.qicard.AllowedPayments
import com.talrovik.app.domain.qicard.QiCardAllowanceResponse
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.service.error.ApiError
import com.talrovik.app.service.request.AddressInfo
import com.talrovik.app.service.request.AddressRequest
import com.talrovik.app.service.request.OrderRequest
import com.talrovik.app.service.response.OrderResponse
import com.talrovik.app.service.response.ShippingInfoResponse
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.auth.AuthActivity
import com.talrovik.app.ui.checkout.CheckoutActivity
import com.talrovik.app.ui.checkout.CheckoutPhase
import com.talrovik.app.ui.dialogs.ButtonCallback
import com.talrovik.app.ui.dialogs.CustomInfoDialogFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.toCurrency
import com.talrovik.app.utils.toFormatIQDCurrency
import com.talrovik.app.utils.toPatTab
import com.talrovik.app.utils.toUSDCurrency
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.country.CountryViewModel
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory
import com.payment.paymentsdk.PaymentSdkActivity
import com.payment.paymentsdk.PaymentSdkConfigBuilder
import com.payment.paymentsdk.integrationmodels.PaymentSdkBillingDetails
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.integrationmodels.PaymentSdkError
import com.payment.paymentsdk.integrationmodels.PaymentSdkLanguageCode
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionDetails
import com.payment.paymentsdk.sharedclasses.interfaces.CallbackPaymentInterface
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Serves as its own coroutine scope on the main dispatcher plus job, and is passed as the PayTabs
 * callback, so the SDK calls onError, onPaymentCancel and onPaymentFinish on this instance.
 */
class CheckoutReviewAndOrderFragment : BaseFragment<FragmentCheckoutReviewAndOrderBinding>(), CheckoutPhase, CoroutineScope, CallbackPaymentInterface {

    /**
     * Scoped to the activity, so the other checkout fragments hosted by the same activity share
     * this user and cart state; the factory lambda runs only when the view model is first created.
     */
    val userViewModel: UserViewModel by activityViewModels { UserViewModelFactory(requireContext(), UserRepository())}
    val cartViewModel: CartViewModel by activityViewModels { CartViewModelFactory(requireContext(), CartRepository(), ProductRepository()) }
    private val countryViewModel : CountryViewModel by activityViewModels { UIUtils.countryViewModelFactory }

    /**
     * Filled once in observeEvents from whatever value the country LiveData holds at that moment;
     * getCountryName reads the LiveData directly instead.
     */
    private var countryList: List<Country> = emptyList()

    private var adapter : CartItemV2Adapter? = null
    private var selectedShippingMethod : ShippingMethod? = null
    private var selectedPaymentMethod : PaymentMethod? = null
    private var selectedStore: Store? = null
    private var selectedAddress: Address? = null
    /**
     * Both this and selectedAllowPayment carry Qi Card installment data; they are read for the
     * installment display, validation and navigation, and may be null for other payment methods.
     */
    private var qiCardAllowance: QiCardAllowanceResponse? = null
    private var selectedAllowPayment: AllowedPayments? = null
    var totalCart : CartTotals? = null
    /**
     * Float copy of totals.grandTotal set in onCartTotalsLoaded and force-unwrapped by the
     * installment, Qi Card and success navigations.
     */
    var total : Float? = null
    private var customInfoDialogFragment : CustomInfoDialogFragment? = null
    /**
     * Gate read by showErrorDialog: once true, further dialogs are skipped until a PayTabs
     * callback sets it back to false.
     */
    private var isErrorDisplayed: Boolean? = false

    override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentCheckoutReviewAndOrderBinding = CheckoutBindingInflater

    override fun getPhase() = CheckoutPhase.Phase.PAYMENT

    /**
     * Cancelled in onDestroy, so coroutines started with this scope's launch (as in resetCart) end
     * with the fragment rather than with its view.
     */
    private var job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * The callback is tied to this fragment's lifecycle, so back presses pop the navigation stack
     * only while the fragment is at least started.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        })
    }

    /**
     * Reads the Safe Args bundle before the view exists, so initView, setAddressAndStoreInfo and
     * enableOrder already see the selections when they run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = CheckoutReviewAndOrderFragmentArgs.fromBundle(requireArguments())
        selectedShippingMethod= args.shippingMethod
        selectedStore=args.store
        selectedAddress=args.address
        selectedPaymentMethod=args.paymentMethod
        qiCardAllowance=args.qicardAllowanceResponse
        selectedAllowPayment=args.allowedPayments
    }

    override fun onResume() {
        super.onResume()
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs first so the adapter is attached before cartItemsLiveData can deliver
        // items to onCartItemsLoaded.
        initView()
        observeEvents()
    }

    /**
     * Wires the recycler, fills the address and payment panels from the arguments, sets the click
     * handlers, and ends with validate so the button state reflects the current selections and
     * connectivity.
     */
    private fun initView() = with(binding) {
        adapter = CartItemV2Adapter(CartItemsTypeEnum.CHECKOUT)
        paymentMethodRecycler.adapter = adapter
        setAddressAndStoreInfo()
        setPaymentInfo()
        btnClose.setOnClickListener {
            // Goes through the dispatcher so the registered back callback pops the navigation
            // stack.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        buyContinueBtn.setOnClickListener {
            // Checked again at click time because connectivity can change after validate set the
            // button state.
            if (enableOrder())
                makeOrder()
        }
        validate()
    }

    /**
     * Shows progress and disables the button before the stock check; the rest of the flow runs in
     * the warning observer once the view model posts its result.
     */
    private fun makeOrder() {
        manageProgressDialog(
            this, true
        )
        binding.buyContinueBtn.isEnabled = false
        hideQuantityError()
        cartViewModel.checkProductsInStockBeforeMakeOrder(
            PreferencesManager.getInstance().token.accessToken,
            (binding.paymentMethodRecycler.adapter as CartItemV2Adapter).items
        )
        // A non-empty list means some items lack stock: they are passed to the adapter and
        // progress is hidden, while the button stays disabled in this branch; an empty list moves
        // on to payment.
        cartViewModel.cartItemQtyWarningLiveData.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                val outOfStockItems = HashMap<String, CartItem>()
                for(cartItem in it) {
                    // Items without an id are keyed by their SKU
                    outOfStockItems[if (cartItem.id == null) cartItem.sku else cartItem.id.toString()] = cartItem
                }
                (binding.paymentMethodRecycler.adapter as CartItemV2Adapter).addOutOfStockItems(outOfStockItems)
                manageProgressDialog(
                    this, false
                )
            } else {
                hideQuantityError()
                // qi_card requests a payment link that arrives through qiCardInitializeLiveData
                // and onQiCardSuccess; qi_card_installments is answered through
                // validateInstallmentResponse; pay_tab opens the PayTabs SDK; every other code
                // places the order straight away.
                if (selectedPaymentMethod?.code == PaymentMethod.PaymentMethodType.qi_card.code) {
                    cartViewModel.getQiCardInitializePaymentRequest(
                        PreferencesManager.getInstance().token.accessToken
                    )
                } else if (selectedPaymentMethod?.code == PaymentMethod.PaymentMethodType.qi_card_installments.code) {
                    // An empty string stands in when there is no access token; the session id and
                    // month count come from the installment arguments.
                    cartViewModel.validateInstallment(
                        PreferencesManager.getInstance().token.accessToken ?: "",
                        qiCardAllowance?.sessionId,
                        selectedAllowPayment?.count
                    )
                } else if (selectedPaymentMethod?.code == PaymentMethod.PaymentMethodType.pay_tab.code) {
                    val user = userViewModel.userLiveData.value
                    if (user != null) {
                        payTab(selectedAddress, selectedStore, user)
                    }
                } else {
                    placeOrder()
                }
            }
        }

    }

    /**
     * Builds PayTabs billing details from the pickup store when one is set, otherwise from the
     * delivery address, and returns without opening the SDK when neither exists.
     */
    private fun payTab(selectedAddress:Address?,selectedStore:Store?,user: User) {
        val deviceId = PreferencesManager.getInstance().userAgent
        val cartId = PreferencesManager.getInstance().cartQuoteId

        val billingData: PaymentSdkBillingDetails?
        if (selectedStore != null) {
            val email = user.email.replaceFirst("+", "")
            val fullName = user.firstname + " " + user.lastname
            // Phone comes from the user attribute whose code is "mobilenumber", and is null when
            // the user has no such attribute.
            val phone = user.attributes.firstOrNull { it.code == "mobilenumber" }?.value

            billingData = PaymentSdkBillingDetails(
                selectedStore.city,
                selectedStore.countryId,
                email,
                fullName,
                phone,
                selectedStore.city,
                selectedStore.address,
                "12345",
            )
        } else if (selectedAddress != null) {
            // The address email wins when present; otherwise the account email is used, with the
            // same plus removal.
            val mEmail = if (!selectedAddress.email.isNullOrEmpty()) {
                selectedAddress.email?.replaceFirst("+", "")
            } else {
                user.email.replaceFirst("+", "")
            }

            billingData = PaymentSdkBillingDetails(
                selectedAddress.city,
                selectedAddress.countryId,
                mEmail,
                selectedAddress.firstname + " " + selectedAddress.lastname,
                selectedAddress.telephone,
                selectedAddress.city,
                selectedAddress.addressString,
                selectedAddress.regionId.toString(),
            )
        } else {
            return
        }

        // The amount is grandTotal passed through toPatTab, or 0.0 when totals have not loaded;
        // the cart description joins the user id and device user agent with "|", for example "42|"
        // followed by the agent string.
        val payTabsConfiguration: PaymentSdkConfigurationDetails =
            PaymentSdkConfigBuilder(
                "YOUR_PAYTABS_PROFILE_ID",
                "YOUR_PAYTABS_SERVER_KEY",
                "YOUR_PAYTABS_CLIENT_KEY",
                toPatTab(totalCart?.grandTotal ?: 0.0),
                "USD"
            )
                .setCartDescription(user.id.toString() + "|" + deviceId)
                .setLanguageCode(if (PreferencesManager.getInstance().language == "ar") PaymentSdkLanguageCode.AR else PaymentSdkLanguageCode.EN)
                .setBillingData(billingData)
                .setMerchantCountryCode("AE") //ISO alpha 2
                .setCartId(cartId)
                .showBillingInfo(false)
                .showShippingInfo(false)
                .forceShippingInfo(false)
            .setScreenTitle("")
                .build()

        // Starts the SDK with this fragment as the callback; the outcome returns through onError,
        // onPaymentCancel or onPaymentFinish rather than to this call.
        PaymentSdkActivity.startPaymentWithSavedCards(requireActivity(), payTabsConfiguration, true, this)
    }

    /**
     * Sends the order request; the transaction details exist only after PayTabs approves, and for
     * other payment methods every PayTabs field is sent as an empty string.
     */
    private fun placeOrder(paymentSdkTransactionDetails: PaymentSdkTransactionDetails? = null) {
        manageProgressDialog(
            this, true
        )
        binding.buyContinueBtn.isEnabled = false
        // The same AddressRequest object fills both address slots of AddressInfo below.
        val address = AddressRequest.fromAddress(selectedAddress, selectedStore, userViewModel.userLiveData.value)

        // Store pickup always uses the account email; a delivery address uses its own email unless
        // it is null or empty, in which case the account email is used.
        val email = if (selectedStore != null) {
            userViewModel.userLiveData.value?.email
        } else if (selectedAddress?.email.isNullOrEmpty()) {
            userViewModel.userLiveData.value?.email
        } else {
            selectedAddress?.email
        }
        // Preconditions: cartQuoteId, selectedShippingMethod and selectedPaymentMethod must be
        // non-null, since each is force-unwrapped; the result arrives through orderLiveData and
        // onOrderMade.
        cartViewModel.makeOrder(
            PreferencesManager.getInstance().token.accessToken,
            OrderRequest(
                userViewModel.userLiveData.value?.id,
                PreferencesManager.getInstance().cartQuoteId!!,
                (binding.paymentMethodRecycler.adapter as CartItemV2Adapter).items,
                AddressInfo(
                    address,
                    address,
                    selectedShippingMethod!!.methodCode,
                    selectedShippingMethod!!.carrierCode,
                    selectedPaymentMethod!!.code,
                    AddressInfo.PaymentMethodAdditional(
                        deviceInformation = PreferencesManager.getInstance().userAgent,
                        customerEmail = email,
                        cartId = paymentSdkTransactionDetails?.cartID ?: "",
                        respCode = paymentSdkTransactionDetails?.paymentResult?.responseCode ?: "",
                        respMessage = paymentSdkTransactionDetails?.paymentResult?.responseMessage ?: "",
                        respStatus = paymentSdkTransactionDetails?.paymentResult?.responseStatus ?: "",
                        token = paymentSdkTransactionDetails?.token ?: "",
                        tranRef = paymentSdkTransactionDetails?.transactionReference ?: ""
                    )
                )
            )
        )
    }

    /**
     * Public so the button state can be refreshed from outside this fragment as well as from
     * initView.
     */
    fun validate() {
        binding.buyContinueBtn.isEnabled = enableOrder()
    }

    /**
     * Shipping passes when a shipping method exists and either an address is set, or no address is
     * set and the method needs no store, or it needs a store and one is set; with no shipping
     * method it always fails.
     */
    private fun enableOrder(): Boolean {
        var shippingOk = false
        selectedShippingMethod?.let { method ->
            if (selectedAddress == null) {
                if (method.needStore()) {
                    shippingOk = selectedStore != null
                } else {
                    shippingOk = true
                }
            } else {
                shippingOk = true
            }
        }
        // When selectedPaymentMethod is null its code is null too, so the second clause is true;
        // paymentFailed is therefore true exactly when no payment method is selected.
        var paymentFailed =
            selectedPaymentMethod == null && (selectedPaymentMethod?.code != PaymentMethod.PaymentMethodType.qi_card_installments.code || qiCardAllowance == null)

        return shippingOk && !paymentFailed
                && (requireActivity() as CheckoutActivity).hasInternetConnected(
            requireContext()
        )
    }

    /**
     * The address is applied first and the store second, so if both are set the store's hint and
     * text overwrite the address's.
     */
    private fun setAddressAndStoreInfo() {
        selectedAddress?.let {
            selectAddress(it)
        }
        selectedStore?.let {
            selectStore(it)
        }
    }

    private fun selectStore(store: Store) = with(binding) {
        // The store branch hides the edit link because only delivery addresses can be edited from
        // here.
        binding.addressInfoLayout.addressTypeHint.text = getString(R.string.CHECKOUT_CONFIRM_SHIPPING_STORE_ADDRESS)
        selectedStore = store
        showAddressContainer()
        binding.addressInfoLayout.selectedAddressLayout.addressTv.text = selectedStore?.name
        // A null country id falls back to "IQ", and getCountryName falls back to "Iraq" when no
        // country matches.
        binding.addressInfoLayout.selectedAddressLayout.cityAndCountryTv.text = "${selectedStore?.name}, ${getCountryName(selectedStore?.countryId?: "IQ")}"
        binding.addressInfoLayout.selectedAddressLayout.editAddressTv.gone()
    }

    private fun selectAddress(address: Address) = with(binding) {
        binding.addressInfoLayout.addressTypeHint.text = address.firstname+" "+address.lastname
        showAddressContainer()
        // Assigned after showAddressContainer, but the change listeners set there only read
        // selectedPaymentMethod, so the order does not affect them.
        selectedAddress = address
        if (!PreferencesManager.getInstance().isLoggedUser)
            selectedAddress?.email = address.telephone+".customer@shop.example"

        binding.addressInfoLayout.selectedAddressLayout.addressTv.text = selectedAddress?.addressRegionAndStreetStringV2
        binding.addressInfoLayout.selectedAddressLayout.cityAndCountryTv.text = "${selectedAddress?.city}, ${getCountryName(selectedAddress?.countryId?: "IQ")}"
        binding.addressInfoLayout.selectedAddressLayout.editAddressTv.visible()
        // Hands the current address to the shipping fragment's saved state under "edit_address",
        // then pops back to that fragment.
        binding.addressInfoLayout.selectedAddressLayout.editAddressTv.setOnClickListener {
            // The destination check keeps a late click from navigating when this fragment is no
            // longer the current destination.
            findNavController().currentDestination?.let { dest ->
                if (dest.id == R.id.checkoutReviewAndOrderFragment) {
                    try {
                        // getBackStackEntry throws when the shipping fragment is not on the back
                        // stack; the exception is swallowed and the pop is still tried.
                        findNavController().getBackStackEntry(R.id.checkoutShippingV2Fragment)
                            .savedStateHandle.set("edit_address",selectedAddress)
                    } catch (ignored: Exception) {
                    }
                    findNavController().popBackStack(
                        R.id.checkoutShippingV2Fragment,
                        false
                    )
                }
            }
        }
    }

    /**
     * Counterpart of showAddressContainer that hides the same four address views.
     */
    private fun hideAddressContainer() = with(binding) {
        binding.addressInfoLayout.orderAddressInfoLayout.gone()
        binding.addressInfoLayout.addressTypeHint.gone()
        binding.addressInfoLayout.changeAddressHint.gone()
        binding.addressInfoLayout.selectedAddressLayout.shippingAddressLayout.gone()
    }

    /**
     * Besides showing the address views, this sets the change listeners; it runs on every
     * selectAddress and selectStore call, and each call replaces the previous listeners.
     */
    private fun showAddressContainer() = with(binding) {
        binding.addressInfoLayout.orderAddressInfoLayout.visible()
        binding.addressInfoLayout.addressTypeHint.visible()
        binding.addressInfoLayout.changeAddressHint.visible()
        binding.addressInfoLayout.selectedAddressLayout.shippingAddressLayout.visible()
        binding.addressInfoLayout.changeAddressHint.setOnClickListener {
            findNavController().currentDestination?.let { dest ->
                if (dest.id == R.id.checkoutReviewAndOrderFragment) {
                    findNavController().popBackStack(
                        R.id.checkoutShippingV2Fragment,
                        false
                    )
                }
            }
        }
        // Sends the shipping fragment a "change_card" flag that is true only for Qi Card
        // installments, then pops back to the payment fragment.
        binding.paymentInfoLayout.changeCartHint2.setOnClickListener {
            findNavController().currentDestination?.let { dest ->
                if (dest.id == R.id.checkoutReviewAndOrderFragment) {
                    try {
                        findNavController().getBackStackEntry(R.id.checkoutPaymentV2Fragment)
                            .savedStateHandle.set("change_card",
                                selectedPaymentMethod?.code == PaymentMethod.PaymentMethodType.qi_card_installments.code
                            )
                    } catch (ignored: Exception) {
                    }
                    findNavController().popBackStack(
                        R.id.checkoutPaymentV2Fragment,
                        false
                    )
                }
            }
        }
        // Changing the installment months returns to the payment fragment without passing any
        // saved state.
        binding.payInInstallmentInfoLayout.changeInstallmentMonthsHint.setOnClickListener {
            findNavController().currentDestination?.let { dest ->
                if (dest.id == R.id.checkoutReviewAndOrderFragment) {
                    findNavController().popBackStack(
                        R.id.checkoutPaymentV2Fragment,
                        false
                    )
                }
            }
        }
    }

    /**
     * Cash on delivery shows the method name and hides the installment panel; installments show
     * the masked card, a fixed "Qi Card" label, the payment amount and the month count; any other
     * code hides the card layout and leaves the installment panel as the layout set it.
     */
    private fun setPaymentInfo() = with(binding) {
        val code = selectedPaymentMethod?.code
        if (code == PaymentMethod.PaymentMethodType.cashondelivery.code) {
            binding.paymentInfoLayout.installmentSelectedCardLayout.visible()
            binding.payInInstallmentInfoLayout.payInstallmentLayout.gone()
            binding.paymentInfoLayout.paymentHint.text = getString(R.string.CHECKOUT_HEADER_PAYMENT)
            binding.paymentInfoLayout.cardIdTv.text = selectedPaymentMethod?.getName(requireContext())
                ?: getString(R.string.PAYMENT_METHOD_CASH_DELIVERY)
            binding.paymentInfoLayout.cardTypeTv.text = getString(R.string.PAYMENT_METHOD_CASH_DELIVERY_HINT)
        } else if (code == PaymentMethod.PaymentMethodType.qi_card_installments.code) {
            binding.paymentInfoLayout.installmentSelectedCardLayout?.visible()
            binding.paymentInfoLayout.paymentHint.text = getString(R.string.CARD_HINT)
            binding.paymentInfoLayout.cardIdTv.text = maskingNumber(qiCardAllowance?.identityNumber)
            binding.paymentInfoLayout.cardTypeTv.text = "Qi Card"
            binding.payInInstallmentInfoLayout.payInstallmentLayout.visible()
            binding.payInInstallmentInfoLayout.totalPriceTv.text = getNumberFormatWithCurrency(selectedAllowPayment?.payment)
            // Non-Arabic puts the count before the period hint, and Arabic puts the hint first.
            binding.payInInstallmentInfoLayout.totalMonthsTv.text = if (PreferencesManager.getInstance().language != "ar"){
                "${String.format(requireContext().getString(R.string.INSTALLMENT_PERIOD_COUNT_HINT, selectedAllowPayment?.count))} ${requireContext().getString(R.string.INSTALLMENT_PERIOD_HINT)}"
            } else {
                "${requireContext().getString(R.string.INSTALLMENT_PERIOD_HINT)} ${String.format(requireContext().getString(R.string.INSTALLMENT_PERIOD_COUNT_HINT, selectedAllowPayment?.count))}"
            }
        } else {
            binding.paymentInfoLayout.installmentSelectedCardLayout.gone()
        }
    }

    /**
     * Longer than nine characters keeps the last four, so "1234567890123" gives "•••• •••• ••••
     * 0123"; "12345" gives "•••• •••• •••• 12345"; text already holding "•" is returned as is, and
     * null or empty gives "".
     */
    private fun maskingNumber(number: String?): String {
        if (number.isNullOrEmpty())
            return ""
        if (number.contains("•"))
            return number
        val res = if (number.length > 9) {
            number.substring(number.length-4)
        } else {
            number
        }
        return "•••• •••• •••• $res"
    }

    /**
     * Trims and parses the text, so " 150000 " formats as 150000.0 in IQD; null or non-numeric
     * text gives an empty string.
     */
    private fun getNumberFormatWithCurrency(payment: String?): String {
        return payment?.trim()?.toDoubleOrNull()?.toFormatIQDCurrency(requireContext()) ?: ""
    }

    /**
     * Looks the id up in the LiveData's current value at call time and returns "Iraq" when the
     * list is empty or holds no match.
     */
    private fun getCountryName(countryId: String): String {
        return (countryViewModel.countryListLiveData.value ?: emptyList()).firstOrNull { it.id == countryId } ?.name ?: "Iraq"
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and is
     * registered again when the view is recreated.
     */
    private fun observeEvents() {
        cartViewModel.progress.observe(viewLifecycleOwner) { isLoading ->
            manageProgressDialog(this, isLoading)
        }
        // Only true navigates to installment validation; false is ignored here, and total must
        // already be loaded because it is force-unwrapped.
        cartViewModel.validateInstallmentResponse.observe(viewLifecycleOwner) {
            if (it) {
                manageProgressDialog(this, false)
                findNavController().currentDestination?.let { dest ->
                    if (dest.id == R.id.checkoutReviewAndOrderFragment) {
                        findNavController().navigate(
                            CheckoutReviewAndOrderFragmentDirections.actionCheckoutReviewAndOrderFragmentToQiCardInstallmentValidationFragment(
                                selectedPaymentMethod!!,
                                total!!,
                                selectedAddress,
                                selectedShippingMethod!!,
                                selectedStore,
                                qiCardAllowance,
                                selectedAllowPayment,
                                totalCart,
                                (binding.paymentMethodRecycler.adapter as CartItemV2Adapter).items.toTypedArray()
                            )
                        )
                    }
                }
            }
        }
        cartViewModel.orderLiveData.observe(viewLifecycleOwner) {
            onOrderMade(it)
        }
        cartViewModel.cartItemsLiveData.observe(viewLifecycleOwner) {
            onCartItemsLoaded(it)
        }
        // A one-time snapshot: countries that load later do not update this field.
        val countryList = countryViewModel.countryListLiveData.value
        this.countryList = countryList ?: emptyList()
        userViewModel.error.observe(viewLifecycleOwner, Observer {
            onError(it)
        })
        cartViewModel.error.observe(viewLifecycleOwner, Observer { apiError: Throwable? ->
            onError(
                apiError
            )
        })
        // Keeps the shipping response, hides progress and renders totals, using an empty
        // CartTotals when the response carries none.
        cartViewModel.totalsLiveData.observe(viewLifecycleOwner){
            currentShippingInfo = it
            manageProgressDialog(this, false, true)
            onCartTotalsLoaded(it?.totals ?: CartTotals())
        }
        cartViewModel.qiCardInitializeLiveData.observe(viewLifecycleOwner) {
            onQiCardSuccess(it)
        }
    }

    private var currentShippingInfo: ShippingInfoResponse? = null
    /**
     * Navigates to the Qi Card screen only for a non-empty link while this fragment is current; it
     * requires selectedPaymentMethod, total, selectedAddress and selectedShippingMethod, all
     * force-unwrapped.
     */
    private fun onQiCardSuccess(link: String?) {
        findNavController().currentDestination?.let { dest ->
            if (dest.id == R.id.checkoutReviewAndOrderFragment && link?.isNotEmpty() == true) {
                findNavController().navigate(
                    CheckoutReviewAndOrderFragmentDirections.actionCheckoutReviewAndOrderFragmentToQiCardFragment(
                        link,
                        selectedPaymentMethod!!.code,
                        total!!,
                        selectedAddress!!,
                        selectedShippingMethod!!,
                        selectedStore,
                        totalCart,
                        (binding.paymentMethodRecycler.adapter as CartItemV2Adapter).items.toTypedArray()
                    )
                )
            }
        }
    }

    /**
     * A non-empty order number counts as success; anything else hides progress and enables the
     * button again so the user can retry.
     */
    private fun onOrderMade(order: OrderResponse) {
        if (!order.orderNumber.isNullOrEmpty()) {
            resetCart()
            goToSuccess(order.orderNumber)
        } else {
            manageProgressDialog(
                this, false
            )
            binding.buyContinueBtn.isEnabled = true
        }
    }

    /**
     * The quote id is cleared for every user, but only logged-in users get a new cart, created in
     * this fragment's scope, which onDestroy cancels.
     */
    private fun resetCart() {
        PreferencesManager.getInstance().clearCartQuoteId()
        if (PreferencesManager.getInstance().isLoggedUser) {
            launch {
                cartViewModel.createCarByToken(
                    PreferencesManager.getInstance().token.accessToken
                )
            }
        }
    }

    /**
     * Hides progress only when it actually navigates; if this fragment is no longer current,
     * nothing here happens.
     */
    private fun goToSuccess(orderId: String) {
        findNavController().currentDestination?.let { dest ->
            if (dest.id == R.id.checkoutReviewAndOrderFragment) {
                manageProgressDialog(
                    this, false
                )
                findNavController().navigate(
                    CheckoutReviewAndOrderFragmentDirections.actionCheckoutReviewAndOrderFragmentToPurchaseCompletedFragment(
                        orderId,
                        selectedPaymentMethod!!,
                        total!!,
                        selectedAddress,
                        qiCardAllowance,
                        selectedAllowPayment,
                        totalCart,
                        selectedStore
                    )
                )
            }
        }
    }

    /**
     * A null or empty cart leaves the screen through the back dispatcher; otherwise the items go
     * to the adapter, passing true as addData's flag.
     */
    private fun onCartItemsLoaded(cartItems: List<CartItem>?) {
        if (cartItems == null || cartItems.isEmpty()) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
            return
        }
        (binding.paymentMethodRecycler.adapter as CartItemV2Adapter).addData(cartItems, true)
    }

    /**
     * Stores the totals used by later navigation and fills every total row; several rows appear
     * only when the matching discount, surcharge or reward value is present.
     */
    private fun onCartTotalsLoaded(totals: CartTotals) {
        total = totals.grandTotal.toFloat()
        totalCart = totals
        binding.totalsContainer.tvSubtotal.text = totals.subtotal.toCurrency(requireContext())

        binding.totalsContainer.tvShipping.text = totals.shippingAmount.toCurrency(requireContext())
        // For paytabs_cc the surcharge is taken out of the shown total, so a grand total of 100
        // with a surcharge of 5 shows 95, and the surcharge row below stays hidden.
        if (selectedPaymentMethod?.code == "paytabs_cc") {
            binding.totalsContainer.tvTotal.text = (totals.grandTotal - totals.paymentSurcharge).toCurrency(requireContext())
        } else {
            binding.totalsContainer.tvTotal.text = totals.grandTotal.toCurrency(requireContext())
        }

        // Shown only for non-PayTabs methods with a named, positive surcharge; an empty name falls
        // back to the installment fee text.
        if (selectedPaymentMethod?.code != "paytabs_cc" && totals.paymentSurchargeName != null && totals.paymentSurcharge > 0.0) {
            binding.totalsContainer.superchargeContainer.visible()
            binding.totalsContainer.tvSuperchargeText.text = if (totals.paymentSurchargeName != null && totals.paymentSurchargeName!!.isNotEmpty()) totals.paymentSurchargeName else requireContext().getString(
                                R.string.INSTALLMENT_FEE_HINT)
            binding.totalsContainer.tvSuperchargeValue.text = totals.paymentSurcharge.toCurrency(requireContext())
        } else {
            binding.totalsContainer.superchargeContainer.gone()
        }

        if (totals.discountName != null) {
            binding.totalsContainer.discountContainer.visibility = View.VISIBLE
            binding.totalsContainer.tvDiscountText.text = totals.discountName
            binding.totalsContainer.tvDiscountValue.text = totals.discountAmount.toCurrency(requireContext())
        } else {
            binding.totalsContainer.discountContainer.visibility = View.GONE
        }
        if (totals.paymentDiscountTitle != null) {
            binding.totalsContainer.paymentDiscountContainer.visible()
            binding.totalsContainer.tvPaymentDiscountText.text = totals.paymentDiscountTitle
            binding.totalsContainer.tvPaymentDiscountValue.text = totals.paymentDiscountValue.toCurrency(requireContext())
            if (totals.paymentDiscountTag.isNullOrEmpty()) {
                binding.totalsContainer.tvPaymentDiscountTag.gone()
            } else {
                binding.totalsContainer.tvPaymentDiscountTag.visible()
                // Shows a numeric tag as a whole number, otherwise the tag without '%'
                val discountTag = totals.paymentDiscountTag?.replace("%", "")
                // "15%" becomes "15", "12.5%" is cut to "12" by toInt, and a non-numeric tag such
                // as "VIP%" is shown as "VIP".
                val paymentDiscountTag = discountTag?.toDoubleOrNull()?.toInt()?.toString() ?: discountTag
                binding.totalsContainer.tvPaymentDiscountTag.text = getString(R.string.PRODUCT_DETAIL_DISCOUNT_TEXT, paymentDiscountTag)
            }
        } else {
            binding.totalsContainer.paymentDiscountContainer.gone()
        }

        // Reward discounts come as negative amounts, so only values below zero show the two reward
        // rows; zero or positive hides both.
        if (totals.rewardDiscount < 0.0) {
            binding.totalsContainer.rewardPointsDiscount.visibility = View.VISIBLE
            binding.totalsContainer.rewardPointsDiscountSpend.visibility = View.VISIBLE
            binding.totalsContainer.tvReward.text = totals.rewardDiscount.toCurrency(requireContext())
            binding.totalsContainer.tvRewardPointsSpend.text = totals.rewardPointsSpend.toString()
        } else {
            binding.totalsContainer.rewardPointsDiscount.visibility = View.GONE
            binding.totalsContainer.rewardPointsDiscountSpend.visibility = View.GONE
        }
        showTotalAmountView()
        // For PayTabs an alert shows the grand total in USD; the bold span runs from where that
        // total first appears to the end of the message, and nothing is bolded when the total is
        // not found.
        if (selectedPaymentMethod?.code == "paytabs_cc") {
            binding.totalsContainer.paymentAlertInTotals.visible()
            val orderTotal = totals.grandTotal.toUSDCurrency(requireContext())
            val amountMessage = String.format(getString(R.string.PAYMENT_CREDIT_ALERT_AMOUNT_MSG, orderTotal))
            val spannableString = SpannableString(amountMessage)
            val startIndex = spannableString.indexOf(orderTotal)
            if (startIndex >= 0) {
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    amountMessage.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            binding.totalsContainer.amountChargeText.text = spannableString
        }
    }

    /**
     * Fades the totals to alpha 0 and only then sets them gone, so the fade is seen before the
     * layout collapses.
     */
    private fun hideTotalAmountView() {
        binding.totalsContainer.totalsRootLayout.animate()?.alpha(0f)?.withEndAction {
            binding.totalsContainer.totalsRootLayout.gone()
        }
    }

    /**
     * Makes the totals visible as the animation starts, then fades them to full alpha; if alpha is
     * already 1 no fade is seen.
     */
    private fun showTotalAmountView() {
        binding.totalsContainer.totalsRootLayout.animate()?.withStartAction {
            binding.totalsContainer.totalsRootLayout.visible()
        }?.alpha(1f)
    }

    /**
     * A 401 clears stored tokens and opens the login activity; other API errors with a message
     * show a dialog, and errors that are not ApiError are ignored.
     */
    private fun onError(apiError: Throwable?) {
        if (apiError is ApiError) {
            if (apiError.code == 401) {
                PreferencesManager.getInstance().clearTokens()
                startActivity(Intent(requireActivity(), AuthActivity::class.java))
            } else {
                if (!apiError.errorMessage.isNullOrEmpty()) {
                    println("##NETWORK_ERROR 11111 code = ${apiError.code}, message = ${apiError.errorMessage}")
                    lifecycleScope.launch {
                        // The block runs each time the fragment resumes, and the isErrorDisplayed
                        // gate in showErrorDialog keeps repeated runs from opening more dialogs.
                        repeatOnLifecycle(Lifecycle.State.RESUMED) {
                            showErrorDialog(infoMessage = apiError.errorMessage)
                        }
                    }
                }
            }
        }
    }

    private fun hideQuantityError() {}

    /**
     * Cancels the scope's job so launched coroutines such as the cart recreation end with the
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    /**
     * A PayTabs failure enables the button again, resets the dialog gate and shows the payment
     * alert once the fragment is resumed.
     */
    override fun onError(error: PaymentSdkError) {
        manageProgressDialog(this, false)
        binding.buyContinueBtn.isEnabled = true
        println("##PAY_TAB_FRAGMENT ERROR code = ${error.code}, message= ${error.msg}")
        isErrorDisplayed = false
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                showErrorDialog(infoMessage = getString(R.string.PAYMENT_CREDIT_ALERT_TITLE))
            }
        }
    }

    /**
     * A cancelled payment only enables the button again and shows no dialog.
     */
    override fun onPaymentCancel() {
        manageProgressDialog(this, false)
        binding.buyContinueBtn.isEnabled = true
        println("##PAY_TAB_FRAGMENT onPaymentCancel")
    }

    override fun onPaymentFinish(paymentSdkTransactionDetails: PaymentSdkTransactionDetails) {
        // Statuses "A" and "H" go on to place the order with the transaction details; every other
        // status enables the button again and shows the payment alert.
        when(paymentSdkTransactionDetails.paymentResult?.responseStatus) {
            "A", "H" -> {
                manageProgressDialog(this, true)
                binding.buyContinueBtn.isEnabled = false
                placeOrder(paymentSdkTransactionDetails)
            }
            else -> {
                isErrorDisplayed = false
                manageProgressDialog(this, false)
                binding.buyContinueBtn.isEnabled = true
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        showErrorDialog(infoMessage = getString(R.string.PAYMENT_CREDIT_ALERT_TITLE))
                    }
                }
            }
        }
        println("##PAY_TAB_FRAGMENT onPaymentFinish = ${paymentSdkTransactionDetails.transactionReference}")
    }

    /**
     * Returns early while a dialog is visible or the gate is set; the gate stays true after the
     * dialog is dismissed, so only the PayTabs callbacks, which reset it, let another dialog open.
     */
    internal fun showErrorDialog(
        title: String? = null, infoMessage: String?, buttonPositive: String? = getString(R.string.UTILS_ACCEPT)
    ) {
        if (customInfoDialogFragment != null && customInfoDialogFragment!!.isVisible() == true || isErrorDisplayed == true) return
        isErrorDisplayed = true
        // Dismisses any earlier instance that is not visible before a new one replaces the field.
        customInfoDialogFragment?.dismiss()
        customInfoDialogFragment = CustomInfoDialogFragment.newInstance(
            title = title.orEmpty(),
            message = infoMessage,
            positiveBtnText = buttonPositive,
            callback = object : ButtonCallback {
                override fun onPositive() {
                    customInfoDialogFragment?.dismiss()
                }

                override fun onNegative() {
                    customInfoDialogFragment?.dismiss()
                }
            }
        )
        // Shown on the child fragment manager, so the dialog belongs to this fragment rather than
        // to the activity.
        customInfoDialogFragment?.show(childFragmentManager, "CustomInfoDialogFragmentNETWORK")
    }
}
