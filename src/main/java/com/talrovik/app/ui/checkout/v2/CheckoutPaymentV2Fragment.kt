/*
 * Runs the payment step of checkout. Navigation arguments supply the shipping method, the address
 * or store, the payment method and the Qi card allowance, and three activity-scoped view models
 * supply the payment methods, cart totals and card list. A selection from the adapter, the month
 * seekbar or a dialog goes to cartViewModel.selectPaymentMethod. A non-empty response then
 * re-requests the totals, and the totals observer re-renders both the method list and the totals
 * panel, which re-enables Continue. The installments route first requires IQD as the currency and
 * a card allowance picked in the card-list dialog. Continue hands every choice to the review
 * screen.
 */
package com.talrovik.app.ui.checkout.v2

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import com.talrovik.app.CardSelectionListener
import com.talrovik.app.CheckoutInstallmentsCardListFragment
import com.talrovik.app.R
import com.talrovik.app.databinding.FragmentCheckoutPaymentV2Binding
import com.talrovik.app.databinding.RangeItemLayoutBinding
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.CartTotals
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.domain.PaymentMethod.PaymentMethodType.cashondelivery
import com.talrovik.app.domain.PaymentMethod.PaymentMethodType.qi_card
import com.talrovik.app.domain.PaymentMethod.PaymentMethodType.qi_card_installments
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.Store
import com.talrovik.app.domain.qicard.AllowedPayments
import com.talrovik.app.domain.qicard.CardItem
import com.talrovik.app.domain.qicard.QiCardAllowanceResponse
import com.talrovik.app.domain.qicard.QiCardListResponse
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.repository.settings.SettingsRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.service.error.ApiError
import com.talrovik.app.service.response.QiCardInstallments
import com.talrovik.app.service.response.ShippingInfoResponse
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.auth.AuthActivity
import com.talrovik.app.ui.checkout.CheckoutActivity
import com.talrovik.app.ui.checkout.CheckoutPhase
import com.talrovik.app.ui.dialogs.ButtonCallback
import com.talrovik.app.ui.dialogs.CustomInfoDialogFragment
import com.talrovik.app.ui.dialogs.CustomWarningDialog
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.forceToIQDCurrency
import com.talrovik.app.utils.toCurrency
import com.talrovik.app.utils.toFormatIQDCurrency
import com.talrovik.app.utils.toUSDCurrency
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.settings.SettingsViewModel
import com.talrovik.app.viewmodel.settings.SettingsViewModelFactory
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.google.gson.Gson

import kotlinx.coroutines.Job

/**
 * Also reports itself to the checkout flow as the BUY phase via getPhase. Most view writes use
 * safe calls on viewBinding, so they do nothing while the binding is null.
 */
class CheckoutPaymentV2Fragment : BaseFragment<FragmentCheckoutPaymentV2Binding>(), CheckoutPhase {

    /**
     * Gives BaseFragment the generated inflate function used to create the binding.
     */
    override fun getInflateOnBreadingBinding(): (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentCheckoutPaymentV2Binding = FragmentCheckoutPaymentV2Binding::inflate

    /**
     * Exposes the base class's nullable binding so callbacks arriving after the view is gone fall
     * through the safe calls.
     */
    val viewBinding: FragmentCheckoutPaymentV2Binding?
        get() = _binding

    /**
     * Filled with the layout manager state in onPause and read back by restoreRecyclerState when
     * initView finds the adapter already exists.
     */
    private var recyclerListStatus: Bundle? = null
    /**
     * Created once per fragment instance; when the view is recreated the same adapter, with its
     * loaded list, is restored instead of rebuilt.
     */
    private var adapter: PaymentMethodAdapter? = null

    /**
     * Cash-on-delivery fallback used whenever the installments route is cancelled, rejected or
     * lacks an allowance.
     */
    private val defaultPaymentMethod = PaymentMethod(
        cashondelivery.code,
        "cashondelivery"
    )

    /**
     * Activity-scoped, so the instance and its LiveData values are shared with other fragments of
     * the same activity; the factory is used only when no instance exists yet.
     */
    val userViewModel: UserViewModel by activityViewModels {
        UserViewModelFactory(requireContext(), UserRepository())
    }

    /**
     * Source of payment methods, totals, card list and selection responses; its LiveData can
     * already hold values from earlier screens when this fragment starts observing.
     */
    val cartViewModel: CartViewModel by activityViewModels {
        CartViewModelFactory(requireContext(), CartRepository(), ProductRepository())
    }

    /**
     * Supplies the exchange rates and available currency codes used by the currency dialogs and
     * the installment message.
     */
    val settingsViewModel: SettingsViewModel by activityViewModels {
        SettingsViewModelFactory(requireActivity(), SettingsRepository())
    }

    /**
     * Grand total of the last rendered totals, set in onCartTotalsLoaded.
     */
    var total: Float? = null

    /**
     * Last CartTotals rendered, set alongside total.
     */
    var totalCart: CartTotals? = null

    /**
     * Last totals response; its extensionAttributes.qiCardInstallments JSON string decides whether
     * an installments entry is added and whether the minimum-amount warning is shown.
     */
    private var currentShippingInfo: ShippingInfoResponse? = null

    /**
     * Inflated in onViewCreated, so getThumb must not run before that.
     */
    private lateinit var thumbView: View

    private var selectedShippingMethod: ShippingMethod? = null
    private var selectedStore: Store? = null
    private var selectedAddress: Address? = null
    private var selectedPaymentMethod: PaymentMethod? = null
    /**
     * Chosen month-count entry; its count is sent with every selectPaymentMethod call, or "0" when
     * nothing is chosen, and it survives re-renders of the seekbar.
     */
    private var selectedAllowPayment: AllowedPayments? = null
    /**
     * Allowance for the chosen card; the installments method is only treated as complete while
     * this is non-null.
     */
    private var qiCardAllowance: QiCardAllowanceResponse? = null
    private var customInfoDialogFragment: CustomInfoDialogFragment? = null
    private var alertDialogFragment: CustomWarningDialog? = null
    private var skeleton: Skeleton? = null
    /**
     * Request started by the last seekbar release, cancelled before a newer one starts.
     */
    private var selectPaymentMethodJob: Job? = null
    /**
     * Kept so an open card-list dialog is dismissed before a new one is shown.
     */
    private var checkoutInstallmentsCardListFragment: CheckoutInstallmentsCardListFragment? = null

    /**
     * Registers a back handler tied to this fragment's lifecycle that pops the back stack and,
     * when a cart quote exists, resets the payment method on the server to cash on delivery with
     * "0" installments. The card-list dialog callbacks also call this method directly, and each
     * call adds another such handler.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().popBackStack()
                    if (PreferencesManager.getInstance().cartQuoteId != null) {
                        cartViewModel.selectPaymentMethod2(
                            PreferencesManager.getInstance().token.accessToken ?: "",
                            PaymentMethod.PaymentMethodType.cashondelivery.code,
                            "0",
                            selectedAddress,
                            null,
                            null
                        )
                    }
                }
            })
    }

    /**
     * Copies the Safe Args values into the selection fields before any view exists, so
     * onViewCreated can decide what to request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = CheckoutPaymentV2FragmentArgs.fromBundle(requireArguments())
        args.shippingMethod
        selectedShippingMethod = args.shippingMethod
        // Store and address are only assigned when present; otherwise they keep their null start
        // value.
        if (args.store != null) selectedStore = args.store

        if (args.address != null) selectedAddress = args.address

        // Payment method and allowance are copied as given and may be null.
        selectedPaymentMethod = args.paymentMethod
        qiCardAllowance = args.qicardAllowanceResponse

    }

    /**
     * Decides the first request from the incoming selection. Any method other than cash on
     * delivery arriving without an allowance, a null method included (null code differs from the
     * default code), is replaced by cash on delivery and posted. That response later triggers the
     * totals fetch. Otherwise the cart items and totals are fetched directly, and an installments
     * method with an allowance is also posted so its seekbar appears.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflated without a parent so getThumb can measure it at its own wrap size.
        thumbView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_seekbar_thumb, null, false)
        if (selectedPaymentMethod?.code != defaultPaymentMethod.code && qiCardAllowance == null) {
            selectedPaymentMethod = defaultPaymentMethod
            selectPaymentMethod(selectedPaymentMethod!!)
        } else {
            if (selectedPaymentMethod?.code == qi_card_installments.code && qiCardAllowance != null) {
                selectPaymentMethod(selectedPaymentMethod!!)
            }
            val pref = PreferencesManager.getInstance()

            // Keeps the totals panel and Continue hidden until onCartTotalsLoaded shows them.
            hideTotalAmountView()
            cartViewModel.getCartItems(
                pref.token.accessToken,
                pref.cartQuoteId,
                false
            )

            cartViewModel.getCartTotalsForPayment(
                pref.token.accessToken,
                selectedAddress,
                selectedShippingMethod,
                pref.cartQuoteId
            )
        }
        // initView runs before observeEvents so the adapter exists when a cached payment list is
        // delivered to the new observer.
        initView()
        observeEvents()
        getQiCardList()
    }

    /**
     * Loads the customer's cards into cardListLiveData, which navigateToInstallmentInfo reads when
     * the card dialog is opened; the customer id may be null.
     */
    private fun getQiCardList() {
        cartViewModel.getQiCardList(
            PreferencesManager.getInstance().customer?.id,
            PreferencesManager.getInstance().token.accessToken
        )
    }

    /**
     * Adds a plain back handler each time the fragment resumes. The dispatcher runs only the most
     * recently added enabled handler, so this one wins over the onAttach handler until onAttach is
     * called again.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().popBackStack()
                }
            })

        // Reacts to a "change_card" flag placed in this entry's saved state by another screen. Old
        // observers are removed first so repeated resumes leave only one, and the key is removed
        // after handling so the flag does not reopen the dialog on the next resume.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("change_card")
            ?.also { it.removeObservers(viewLifecycleOwner) }
            ?.observe(viewLifecycleOwner) {
                if (it) {
                    navigateToInstallmentInfo()
                    findNavController().currentBackStackEntry?.savedStateHandle?.remove<Boolean>(
                        "change_card"
                    )
                }

            }
    }

    /**
     * Builds or restores the payment list, applies the incoming selection and wires Continue; the
     * totals panel stays hidden until totals arrive.
     */
    private fun initView() {
        viewBinding?.totalsContainer?.totalsRootLayout?.gone()

        if (this.adapter == null) {
            // A tap on the installments entry starts the amount and currency checks, which end in
            // the card dialog; any other tap drops the allowance and posts the new method at once.
            this.adapter = PaymentMethodAdapter {
                hideTotalAmountView()
                if (it?.code == qi_card_installments.code) {
                    checkInstallmentAmountAndCurrency(it)
                } else {
                    qiCardAllowance = null
                    selectedPaymentMethod = it
                    selectedPaymentMethod?.let { paymentMethod -> selectPaymentMethod(paymentMethod) }
                }

                // Passing true always disables Continue here; it is re-enabled only when new
                // totals are shown.
                validate(true)

            }
            viewBinding?.paymentMethodRecycler?.adapter = adapter
            // Shows two shimmering placeholder rows until onPaymentMethodsLoaded calls
            // showOriginal.
            skeleton = viewBinding?.paymentMethodRecycler?.applySkeleton(
                R.layout.shipping_method_list_skeleton,
                2
            )
            skeleton?.showShimmer = true
            skeleton?.showSkeleton()
        } else {
            // On view recreation the scroll position and the existing adapter are restored instead
            // of showing the skeleton again.
            restoreRecyclerState()
        }

        // Marks the incoming method in the adapter and sets Continue from enableOrder.
        setPaymentMethodSelectionAndValidate()


        // Shows progress, then only navigates while this screen is still the current destination
        // and enableOrder passes; the destination check stops a second tap from navigating from a
        // destination that has already changed.
        viewBinding?.paymentContinueBtn?.setOnClickListener {
            manageProgressDialog(this, true)
            val destination = findNavController().currentDestination
            if (destination?.id == R.id.checkoutPaymentV2Fragment &&
                enableOrder()
            ) {
                // With an address any shipping method counts as chosen; without one it counts
                // unless the method needs a store and none is set. Example: a store pickup method
                // with no store gives false.
                val shippingIsSelected = if (selectedShippingMethod == null) {
                    false
                } else {
                    if (selectedAddress != null) {
                        true
                    } else {
                        !(selectedShippingMethod!!.needStore() && selectedStore == null)
                    }
                }


                // Works out to true exactly when selectedPaymentMethod is non-null, because a null
                // method also makes the code comparison true.
                val paymentIsSelected = !(selectedPaymentMethod == null &&
                        (selectedPaymentMethod?.code != qi_card_installments.code ||
                                qiCardAllowance == null)
                        )
                if (shippingIsSelected &&
                    paymentIsSelected
                ) {
                    // The non-null assertions hold because both checks above passed.
                    findNavController().navigate(
                        CheckoutPaymentV2FragmentDirections.actionCheckoutPaymentV2FragmentToCheckoutReviewAndOrderFragment(
                            selectedShippingMethod!!,
                            selectedPaymentMethod!!,
                            selectedAllowPayment,
                            selectedAddress,
                            selectedStore,
                            qiCardAllowance
                        )
                    )
                }
            } else {
                manageProgressDialog(this@CheckoutPaymentV2Fragment, false)
            }
        }
    }

    /**
     * Connects the view-model streams to this view; each observer is bound to the view lifecycle,
     * so it detaches when the view is destroyed.
     */
    private fun observeEvents() {

        // Only user view-model errors reach onError here.
        userViewModel.error.observe(viewLifecycleOwner) {
            onError(it)
        }

        // Mirrors the cart view model's loading flag into the progress dialog.
        cartViewModel.progress.observe(viewLifecycleOwner) {
            manageProgressDialog(this@CheckoutPaymentV2Fragment, it, true)
        }

        cartViewModel.paymentMethodsLiveData
            .observe(viewLifecycleOwner) {
                // An empty list counts as not loaded and triggers a fresh fetch. Any other list,
                // the fetch's own answer included, is rendered.
                if (it.isNullOrEmpty()) {
                    getPaymentMethods()
                } else
                    onPaymentMethodsLoaded(it as ArrayList<PaymentMethod>)
            }

        // A non-empty response means the server accepted the selection, so the totals are
        // re-requested and the current seekbar value becomes the rollback point. An empty response
        // disables Continue. For installments that already had a month count above 0, the seekbar
        // returns to previousProgress and an error dialog is shown.
        cartViewModel.selectPaymentMethodResponse.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                getBaseData()
                previousProgress = viewBinding?.installmentInfoLayout?.monthsSeekbar?.progress
            } else {
                viewBinding?.paymentContinueBtn?.isEnabled = false
                manageProgressDialog(this, false)
                if (selectedPaymentMethod?.code == qi_card_installments.code && previousProgress ?: 0 > 0)  {
                    viewBinding?.installmentInfoLayout?.monthsSeekbar?.progress = previousProgress!!
                    val message = getString(R.string.WRONG_SELECTED_COUNT_OF_MONTHS)
                    showInfoDialog(
                        infoMessage = message,
                        buttonPositive = getString(R.string.CONFIRM_TEXT)
                    )
                }

            }
        }
        // Each totals response is cached first because setInstallmentsIfExist reads it. Then the
        // method list is refetched when it is empty or holds one entry that is not cash on
        // delivery; example: a list of just qi_card is refetched. Otherwise the cached list is
        // re-rendered, and finally the totals panel is filled.
        cartViewModel.totalsLiveData.observe(viewLifecycleOwner) {
            println("###TOTALS_LIVEDATA, 11111111")
            currentShippingInfo = it
            val paymentMethods = cartViewModel.paymentMethodsLiveData.value
            if (paymentMethods.isNullOrEmpty() || (paymentMethods.size == 1 && paymentMethods[0].code != cashondelivery.code))
                getPaymentMethods()
            else onPaymentMethodsLoaded(paymentMethods as ArrayList<PaymentMethod>)
            it?.let {
                it.totals?.let { totalCart ->
                    println("###TOTALS_LIVEDATA, 2222222")
                    onCartTotalsLoaded(
                        totalCart
                    )
                }
            }
        }

    }

    /**
     * Fetches the method list; the answer arrives through paymentMethodsLiveData.
     */
    private fun getPaymentMethods() {
        val pref = PreferencesManager.getInstance()

        cartViewModel.getPaymentMethods(
            pref.token.accessToken
        )
    }

    /**
     * Removes the qi_card entry and appends an installments entry built from the shipping info
     * when the server list has none. The list is the object held by paymentMethodsLiveData, so the
     * change persists; after the first pass the list already holds the installments entry and none
     * is appended again.
     */
    private fun onPaymentMethodsLoaded(list: MutableList<PaymentMethod>?) {
        list?.let { it ->
            var qiCardMethod: PaymentMethod? = null
            var qiCardInstallmentsMethod: PaymentMethod? = null

            it.forEach { method ->
                if (method.code == qi_card.code) {
                    qiCardMethod = method
                } else if (method.code == qi_card_installments.code) {
                    qiCardInstallmentsMethod = method
                }
            }
            qiCardMethod?.let {
                list.remove(qiCardMethod)
            }

            if (qiCardInstallmentsMethod == null) {
                setInstallmentsIfExist()?.let { installmentPayment ->
                    list.add(installmentPayment)
                }
            }

            // Hands the edited list to the adapter.
            adapter?.addPaymentMethodList(list as ArrayList<PaymentMethod>)

            // Swaps the skeleton for the real rows and clears progress.
            skeleton?.showOriginal()
            manageProgressDialog(this, false)
        }
    }

    /**
     * Parses the qiCardInstallments JSON of the last totals response. It returns an installments
     * method only when the title is non-empty and the amount parses as a double. Example: amount
     * "250000" yields an entry titled with the given title; amount "abc" or a missing shipping
     * info yields null.
     */
    private fun setInstallmentsIfExist(): PaymentMethod? {
        var result: PaymentMethod? = null

        if (!currentShippingInfo?.extensionAttributes?.qiCardInstallments.isNullOrEmpty()) {
            val gson = Gson()
            val installmentsInfo =
                gson.fromJson(
                    currentShippingInfo?.extensionAttributes?.qiCardInstallments,
                    QiCardInstallments::class.java
                )


            if (installmentsInfo?.title.isNullOrEmpty()) {
                result = null
            } else {
                result = if (installmentsInfo?.amount?.toDoubleOrNull() != null)
                    PaymentMethod(
                        qi_card_installments.code,
                        installmentsInfo?.title
                            ?: requireContext().getString(R.string.PAYMENT_METHOD_PAY_IN_INSTALLMENTS)
                    )
                else
                    null
            }
        }

        return result
    }

    /**
     * Does nothing while no method is selected; otherwise it marks the method in the adapter and
     * sets Continue from enableOrder.
     */
    fun setPaymentMethodSelectionAndValidate() {
        selectedPaymentMethod?.let {
            adapter?.setSelectedPaymentMethod(it)
            validate()
        }
    }

    /**
     * Uses whatever card list has arrived so far; before getQiCardList answers, the dialog
     * receives null items.
     */
    private fun navigateToInstallmentInfo() {
        val cardItems = cartViewModel.cardListLiveData.value as QiCardListResponse?
        showSelectInstallmentCardDialog(cardItems?.items)
    }

    /**
     * For the installments method it first looks for a message and a numeric amount in the
     * shipping info. Without both it goes to the currency check and card dialog. With both it
     * shows a warning and returns false, and either button returns the selection to cash on
     * delivery.
     */
    private fun checkInstallmentAmountAndCurrency(paymentMethod: PaymentMethod): Boolean {

        return if (paymentMethod.code == qi_card_installments.code) {
            val hasMessageAndAmount =
                if (currentShippingInfo?.extensionAttributes?.qiCardInstallments.isNullOrEmpty()
                ) {
                    false
                } else {
                    val gson = Gson()
                    val installmentsInfo =
                        gson.fromJson(
                            currentShippingInfo?.extensionAttributes?.qiCardInstallments,
                            QiCardInstallments::class.java
                        )
                    if (installmentsInfo?.message.isNullOrEmpty()) {
                        false
                    } else {
                        installmentsInfo?.amount?.toDoubleOrNull() != null

                    }

                }

            if (!hasMessageAndAmount) {
                showChangeCurrencyDialog(paymentMethod)
            } else {
                val gson = Gson()
                val installmentsInfo =
                    gson.fromJson(
                        currentShippingInfo?.extensionAttributes?.qiCardInstallments,
                        QiCardInstallments::class.java
                    )

                // The message is used as a format string, so one placeholder in it receives the
                // amount in IQD. The conversion uses the exchange rate whose target is "IQD", or
                // 1.0 when settings hold none.
                val message = String.format(
                    installmentsInfo?.message ?: "",
                    installmentsInfo.amount?.toDouble()?.let { amount ->
                        forceToIQDCurrency(
                            amount,
                            requireContext(),
                            settingsViewModel.settingsCurrenciesLiveData.value?.exangeRates?.find {
                                it.currencyTo == "IQD"
                            }?.rate ?: 1.0
                        )
                    }
                )
                val buttonText = requireContext().getString(R.string.CONFIRM_TEXT)
                val icon = R.drawable.ic_exclamation
                alertDialogFragment = CustomWarningDialog.newInstance(
                    message = message,
                    positiveBtnText = buttonText,
                    alertIcon = icon,
                    callback = object : ButtonCallback {
                        // If cash on delivery is already selected only the adapter and totals are
                        // refreshed; otherwise cash on delivery is posted, and its response brings
                        // the totals back.
                        override fun onPositive() {

                            if (selectedPaymentMethod?.code == defaultPaymentMethod.code) {
                                setPaymentMethodSelectionAndValidate()
                                showTotalAmountView()
                            } else {
                                selectedPaymentMethod = defaultPaymentMethod
                                setPaymentMethodSelectionAndValidate()
                                selectedPaymentMethod?.let { selectPaymentMethod(it) }
                            }

                            alertDialogFragment?.dismissNow()
                        }

                        // Same fallback as confirm, except the totals panel is not shown directly
                        // when cash on delivery was already selected.
                        override fun onNegative() {
                            if (selectedPaymentMethod?.code == defaultPaymentMethod.code) {
                                setPaymentMethodSelectionAndValidate()
                            } else {
                                selectedPaymentMethod = defaultPaymentMethod
                                setPaymentMethodSelectionAndValidate()
                                selectedPaymentMethod?.let { selectPaymentMethod(it) }
                            }
                            alertDialogFragment?.dismissNow()
                        }
                    })

                // Returns false because no installment selection was made.
                alertDialogFragment?.show(childFragmentManager, "CustomWarningDialog")
                false
            }
        } else {
            showChangeCurrencyDialog(paymentMethod)
        }
    }

    /**
     * The installments route requires IQD. Under another currency it asks the user to switch and
     * returns false. Already on IQD, it selects the method, hides the totals and opens the card
     * dialog at once, returning true.
     */
    private fun showChangeCurrencyDialog(paymentMethod: PaymentMethod): Boolean {
        val currentCurrency = PreferencesManager.getInstance().currency
        return if (currentCurrency?.code != "IQD") {

            val title = requireContext().getString(R.string.CHANGE_CURRENCY_DIALOG_TITLE_HINT)
            val message = requireContext().getString(R.string.CHANGE_CURRENCY_DIALOG_DESC_HINT)
            val buttonText = requireContext().getString(R.string.CONFIRM_TEXT)
            val negativeButton = requireContext().getString(R.string.UTILS_CANCEL)
            val icon = R.drawable.ic_currency_v2
            alertDialogFragment = CustomWarningDialog.newInstance(
                title = title,
                message = message,
                positiveBtnText = buttonText,
                negativeBtnText = negativeButton,
                alertIcon = icon,
                callback = object : ButtonCallback {
                    // Keeps the chosen method and switches the stored currency to IQD only if
                    // settings list it as available; if not, the dialog just closes.
                    override fun onPositive() {
                        selectedPaymentMethod = paymentMethod
                        settingsViewModel.settingsCurrenciesLiveData.value?.availableCurrencyCodes?.firstOrNull {
                            it == "IQD"
                        }?.let { it ->
                            PreferencesManager.getInstance()
                                .setCurrency(settingsViewModel.getCurrencyByCode(it))
                            // Re-renders the cached totals after the currency preference changes;
                            // the following hideTotalAmountView hides them again until a card is
                            // chosen.
                            cartViewModel.totalsLiveData.value?.totals?.let {
                                println("###TOTALS_LIVEDATA, 3333333")
                                onCartTotalsLoaded(
                                    it
                                )
                            }
                            hideTotalAmountView()

                            navigateToInstallmentInfo()
                        }

                        alertDialogFragment?.dismissNow()
                    }

                    // Cancel falls back to cash on delivery, posting it only when it was not
                    // already selected.
                    override fun onNegative() {
                        if (selectedPaymentMethod?.code == defaultPaymentMethod.code) {
                            setPaymentMethodSelectionAndValidate()
                        } else {
                            selectedPaymentMethod = defaultPaymentMethod
                            setPaymentMethodSelectionAndValidate()
                            selectedPaymentMethod?.let { selectPaymentMethod(it) }
                        }



                        alertDialogFragment?.dismissNow()
                    }
                })

            alertDialogFragment?.show(childFragmentManager, "CustomWarningDialog")
            false
        } else {
            selectedPaymentMethod = paymentMethod
            hideTotalAmountView()
            navigateToInstallmentInfo()
            true
        }
    }

    /**
     * Mirror of the IQD dialog for USD. Confirming drops the allowance, switches the currency to
     * USD when available and posts the method. When USD is already active it posts directly and
     * returns true.
     */
    private fun showChangeCurrencyToUSDDialog(paymentMethod: PaymentMethod): Boolean {
        val currentCurrency = PreferencesManager.getInstance().currency
        if (currentCurrency?.code != "USD") {

            val title = requireContext().getString(R.string.CHANGE_CURRENCY_DIALOG_TITLE_HINT)
            val message =
                requireContext().getString(R.string.CHANGE_CURRENCY_DIALOG_TO_USD_DESC_HINT)
            val buttonText = requireContext().getString(R.string.CONFIRM_TEXT)
            val negativeButton = requireContext().getString(R.string.UTILS_CANCEL)
            val icon = R.drawable.ic_currency_v2
            alertDialogFragment = CustomWarningDialog.newInstance(
                title = title,
                message = message,
                positiveBtnText = buttonText,
                negativeBtnText = negativeButton,
                alertIcon = icon,
                callback = object : ButtonCallback {
                    override fun onPositive() {
                        hideTotalAmountView()
                        qiCardAllowance = null
                        selectedPaymentMethod = paymentMethod
                        settingsViewModel.settingsCurrenciesLiveData.value?.availableCurrencyCodes?.firstOrNull {
                            it == "USD"
                        }?.let { it ->
                            PreferencesManager.getInstance()
                                .setCurrency(settingsViewModel.getCurrencyByCode(it))
                            selectedPaymentMethod?.let {paymentMethod ->
                                selectPaymentMethod(paymentMethod)
                            }

                        }

                        alertDialogFragment?.dismissNow()
                    }

                    // Cancel posts cash on delivery only if a different method was selected;
                    // otherwise nothing is sent.
                    override fun onNegative() {
                        if (selectedPaymentMethod?.code != defaultPaymentMethod.code) {
                            selectedPaymentMethod = defaultPaymentMethod
                            selectedPaymentMethod?.let {paymentMethod ->
                                selectPaymentMethod(paymentMethod)
                            }

                        }



                        alertDialogFragment?.dismissNow()
                    }
                })

            alertDialogFragment?.show(childFragmentManager, "CustomWarningDialog")
            return false
        } else {
            qiCardAllowance = null
            selectedPaymentMethod = paymentMethod
            selectPaymentMethod(paymentMethod)
            return true
        }
    }

    /**
     * With reselect true Continue is always disabled (it is set to !true); otherwise it follows
     * enableOrder.
     */
    private fun validate(reselect: Boolean = false) {
        if(reselect) {
            viewBinding?.paymentContinueBtn?.isEnabled = !reselect
        }else {
            viewBinding?.paymentContinueBtn?.isEnabled = enableOrder()
        }
    }

    /**
     * Applies the same shipping and payment rules as the Continue handler and also requires a
     * connection. The host must be CheckoutActivity, or the cast throws.
     */
    private fun enableOrder(): Boolean {

        val shippingIsSelected = if (selectedShippingMethod == null) {
            false
        } else {
            if (selectedAddress != null) {
                true
            } else {
                !(selectedShippingMethod!!.needStore() && selectedStore == null)
            }
        }



        val paymentIsSelected = !(selectedPaymentMethod == null &&
                (selectedPaymentMethod?.code != qi_card_installments.code ||
                        qiCardAllowance == null)
                )
        return shippingIsSelected &&
                paymentIsSelected && (requireActivity() as CheckoutActivity).hasInternetConnected(requireContext())
    }

    /**
     * Builds the installment section from the allowance. It sorts the allowed entries by numeric
     * count, in place, with null counts first. It masks the card id, sets the seekbar range, lays
     * out the count labels and installs the listeners that post new month counts.
     */
    private fun showInstallmentsInfo(qicardAllowance: QiCardAllowanceResponse) {

        viewBinding?.installmentInfoLayout?.changeCartHint?.setOnClickListener {
            navigateToInstallmentInfo()
        }

        val allowedPayments = qicardAllowance.allowedPayments
        allowedPayments?.let { list ->
            if (list.size > 1)
                // Example: counts "12", "3", "6" become 3, 6, 12, so first() is the shortest plan
                // and last() the longest.
                allowedPayments.sortBy { it.count?.toIntOrNull() }
        }

        viewBinding?.installmentInfoLayout?.cardIdTv?.text =
            maskingNumber(qicardAllowance.identityNumber)
        val minValue = allowedPayments?.first()
        val maxValue = allowedPayments?.last()


        // Keeps an earlier choice across re-renders; the first time it defaults to the shortest
        // plan.
        if (selectedAllowPayment == null) {
            selectedAllowPayment = minValue
        }

        // SeekBar.min exists only from API 26, so older devices keep a minimum of 0 while the
        // maximum is still set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            viewBinding?.installmentInfoLayout?.monthsSeekbar?.min = minValue?.count?.toIntOrNull() ?: 0
            viewBinding?.installmentInfoLayout?.monthsSeekbarCount?.min = minValue?.count?.toIntOrNull() ?: 0

        }
        viewBinding?.installmentInfoLayout?.monthsSeekbar?.max = maxValue?.count?.toIntOrNull() ?: 0
        viewBinding?.installmentInfoLayout?.monthsSeekbarCount?.max = maxValue?.count?.toIntOrNull() ?: 0

        // Labels follow the sorted order; a null count shows as an empty label.
        val ranges = mutableListOf<String?>()
        allowedPayments?.forEach { allowedPayment ->

            ranges.add(allowedPayment.count ?: "")

        }

        // For the "ar" language the labels are laid out in reverse order.
        if (PreferencesManager.getInstance().language == "ar")
            ranges.reverse()

        val rangeLayout = viewBinding?.installmentInfoLayout?.rangeLayout
        rangeLayout?.removeAllViews()
        // Each label gets weight 1 and zero width, so labels share the row evenly; three entries
        // each take a third.
        ranges.forEachIndexed { index, s ->
            val binding =
                RangeItemLayoutBinding.inflate(LayoutInflater.from(context), null, false)
            binding.root.layoutParams =
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            if (index == 0) {
                binding.root.gravity = Gravity.CENTER
            } else if (index == ranges.size - 1) {
                binding.root.gravity = Gravity.CENTER
            } else {
                binding.root.gravity = Gravity.CENTER
            }

            binding.rangeTv.text = s
            rangeLayout?.addView(binding.root)
        }

        setInstallmentPaymentAmount(selectedAllowPayment)

        // Both bars start on the chosen count, falling back to the shortest plan, then to 0.
        viewBinding?.installmentInfoLayout?.monthsSeekbar?.progress = selectedAllowPayment?.count?.toIntOrNull() ?: (minValue?.count?.toIntOrNull() ?: 0)
        viewBinding?.installmentInfoLayout?.monthsSeekbarCount?.progress = selectedAllowPayment?.count?.toIntOrNull() ?: (minValue?.count?.toIntOrNull() ?: 0)


        // The second bar's thumb is a bitmap showing the count number.
        viewBinding?.installmentInfoLayout?.monthsSeekbarCount?.thumb = getThumb(selectedAllowPayment?.count?.toIntOrNull() ?: (minValue?.count?.toIntOrNull() ?: 0))
        // With a single allowed plan the bar is tinted grey and given the disabled thumb.
        if(allowedPayments?.size == 1) {
            viewBinding?.installmentInfoLayout?.monthsSeekbar?.progressDrawable?.setTint(ContextCompat.getColor(requireContext(),R.color.grey_d9))
            viewBinding?.installmentInfoLayout?.monthsSeekbar?.thumb = ContextCompat.getDrawable(requireContext(), R.drawable.ic_seekbar_progress_disabled)
        }

        // The bar moves in steps of 1, so a position may match no allowed count; example: with 3,
        // 6, 12, position 5 falls back to the 3-month entry. The monthly amount, tint and mirror
        // bar follow every change.
        viewBinding?.installmentInfoLayout?.monthsSeekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                selectedAllowPayment = allowedPayments?.find {
                    (it.count?.toIntOrNull() ?: 0) == progress
                } ?: allowedPayments?.first()
                setInstallmentPaymentAmount(selectedAllowPayment)
                if (allowedPayments?.size == 1 && maxValue?.count?.toIntOrNull() == progress) {
                    viewBinding?.installmentInfoLayout?.monthsSeekbar?.progressDrawable?.setTint(ContextCompat.getColor(requireContext(),R.color.grey_d9))
                    viewBinding?.installmentInfoLayout?.monthsSeekbar?.thumb = ContextCompat.getDrawable(requireContext(), R.drawable.ic_seekbar_progress_disabled)
                } else {
                    viewBinding?.installmentInfoLayout?.monthsSeekbar?.progressDrawable?.setTint(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    viewBinding?.installmentInfoLayout?.monthsSeekbar?.thumb = ContextCompat.getDrawable(requireContext(), R.drawable.ic_seekbar_progress)
                }
                viewBinding?.installmentInfoLayout?.monthsSeekbarCount?.progress = progress
                viewBinding?.installmentInfoLayout?.monthsSeekbarCount?.thumb = getThumb(progress)

            }

            // Remembers the position before dragging so the release can tell whether the value
            // changed and a rejected selection can roll back.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                previousProgress = seekBar.progress
            }

            // On release the entry is matched again and the mirror updated. Only when the position
            // differs from the drag start is the pending request cancelled and a new month count
            // posted. Continue is disabled and the totals hidden until the response observer
            // fetches new totals.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                selectedAllowPayment = allowedPayments?.find {
                    (it.count?.toIntOrNull() ?: 0) == seekBar.progress
                } ?: allowedPayments?.first()



                setInstallmentPaymentAmount(selectedAllowPayment)

                viewBinding?.installmentInfoLayout?.monthsSeekbarCount?.progress = seekBar.progress
                viewBinding?.installmentInfoLayout?.monthsSeekbarCount?.thumb = getThumb(selectedAllowPayment?.count?.toIntOrNull() ?: (minValue?.count?.toIntOrNull() ?: 0))

                if(previousProgress != seekBar.progress) {
                    selectPaymentMethodJob?.cancel()
                    selectedPaymentMethod?.code?.let { code ->
                        viewBinding?.paymentContinueBtn?.isEnabled = false
                        manageProgressDialog(this@CheckoutPaymentV2Fragment,true)
                        hideTotalAmountView()
                        selectPaymentMethodJob = cartViewModel.selectPaymentMethod(
                            PreferencesManager.getInstance().token.accessToken ?: "",
                            code,
                            selectedAllowPayment?.count ?: "0"
                        )
                    }
                }
            }
        })

        // Disabled, so it serves as a display of the chosen count under the interactive bar.
        viewBinding?.installmentInfoLayout?.monthsSeekbarCount?.isEnabled = false
        viewBinding?.installmentInfoLayout?.monthsSeekbarCount?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            // Copies this bar's position back to the interactive bar when a drag starts on it.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                viewBinding?.installmentInfoLayout?.monthsSeekbar?.progress = seekBar.progress
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })




        // Fades the section in and sets Continue from the current selection.
        showInstallmentInfoLayout()
        validate()
    }

    /**
     * Puts the formatted monthly payment into the hint string and makes that amount black and
     * bold. When the payment is null or not numeric the amount is "", indexOf returns 0, and both
     * spans cover no characters.
     */
    private fun setInstallmentPaymentAmount(selectedAllowPayment: AllowedPayments?) {
        val amount = getNumberFormatWithCurrency(selectedAllowPayment?.payment)
        val paymentIntallmentsDesc =
            SpannableString(
                getString(
                    R.string.PAYMENT_INSTALLMENT_MONTHLY_HINT,
                    amount
                )
            )
        var amountStartIndex = paymentIntallmentsDesc.indexOf(amount)
        paymentIntallmentsDesc.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), android.R.color.black)),
            amountStartIndex,
            amountStartIndex + amount.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        paymentIntallmentsDesc.setSpan(
            StyleSpan(Typeface.BOLD),
            amountStartIndex,
            amountStartIndex + amount.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        viewBinding?.installmentInfoLayout?.paymentIntallmentsMonthsDescHint?.text =
            paymentIntallmentsDesc
    }

    /**
     * Makes the section visible at the start of the animation, then fades it to full opacity.
     */
    private fun showInstallmentInfoLayout() {
        viewBinding?.installmentInfoLayout?.installmentRootLayout?.animate()?.apply {
            withStartAction {
                viewBinding?.installmentInfoLayout?.installmentRootLayout?.visible()
            }
            alpha(1F)
        }
    }

    /**
     * Values already containing "•" are returned unchanged. Longer than 9 characters keeps the
     * last 4; example: "1234567890123456" becomes "•••• •••• •••• 3456", while "12345" becomes
     * "•••• •••• •••• 12345". Null or empty gives "".
     */
    private fun maskingNumber(number: String?): String {
        return if (!number.isNullOrEmpty() && number.contains("•")) {
            number
        } else if (!number.isNullOrEmpty()) {
            var numberEdited = number

            if (numberEdited.length > 9)
                numberEdited = numberEdited.substring(numberEdited.length - 4)

            "•••• •••• •••• $numberEdited"
        } else ""
    }

    /**
     * Trims and parses the payment; example: " 125000 " becomes 125000.0 before IQD formatting.
     * Null or non-numeric input returns "" through the early return.
     */
    private fun getNumberFormatWithCurrency(payment: String?): String {
        return if (payment != null) {
            val number = payment.trim().toDoubleOrNull()
            (number ?: return "").toFormatIQDCurrency(requireContext()) ?: ""
        } else ""
    }

    /**
     * Fills the totals panel from one CartTotals, shows it and clears progress. For "paytabs_cc"
     * the surcharge row is hidden, the total shown excludes the surcharge and an extra USD charge
     * notice appears. Example: grand total 110 with surcharge 10 displays 100.
     */
    private fun onCartTotalsLoaded(
        cartTotals: CartTotals
    ) {
        total = cartTotals.grandTotal.toFloat()
        totalCart = cartTotals
        viewBinding?.totalsContainer?.tvSubtotal?.text = cartTotals.subtotal.toCurrency(
            requireContext()
        )

        viewBinding?.totalsContainer?.tvShipping?.text = cartTotals.shippingAmount.toCurrency(
            requireContext()
        )

        if (selectedPaymentMethod?.code != "paytabs_cc") {
            viewBinding?.totalsContainer?.tvTotal?.text =
                cartTotals.grandTotal.toCurrency(requireContext())
        } else {

            viewBinding?.totalsContainer?.tvTotal?.text =
                (cartTotals.grandTotal - cartTotals.paymentSurcharge).toCurrency(
                    requireContext()
                )
        }

        // The surcharge row needs a non-null name and a positive surcharge; an empty name falls
        // back to the installment fee label.
        if (selectedPaymentMethod?.code != "paytabs_cc" && cartTotals.paymentSurchargeName != null && cartTotals.paymentSurcharge > 0.0
        ) {
            viewBinding?.totalsContainer?.superchargeContainer?.visible()
            viewBinding?.totalsContainer?.tvSuperchargeText?.text =
                if (cartTotals.paymentSurchargeName.isNullOrEmpty()) {
                    requireContext().getString(R.string.INSTALLMENT_FEE_HINT)
                } else cartTotals.paymentSurchargeName


            viewBinding?.totalsContainer?.tvSuperchargeValue?.text = cartTotals.paymentSurcharge.toCurrency(
                requireContext()
            )
        } else {
            viewBinding?.totalsContainer?.superchargeContainer?.gone()
        }

        // The discount row follows only whether a discount name is present, not the amount.
        if (cartTotals.discountName != null) {
            viewBinding?.totalsContainer?.discountContainer?.visible()
            viewBinding?.totalsContainer?.tvDiscountText?.text = cartTotals.discountName
            viewBinding?.totalsContainer?.tvDiscountValue?.text = cartTotals.discountAmount.toCurrency(
                requireContext()
            )
        } else {
            viewBinding?.totalsContainer?.discountContainer?.gone()
        }

        if (cartTotals.paymentDiscountTitle != null) {
            viewBinding?.totalsContainer?.paymentDiscountContainer?.visible()
            viewBinding?.totalsContainer?.tvPaymentDiscountText?.text =
                cartTotals.paymentDiscountTitle
            viewBinding?.totalsContainer?.tvPaymentDiscountValue?.text =
                cartTotals.paymentDiscountValue.toCurrency(
                    requireContext()
                )
            // Example: "15.0%" loses the sign, parses as 15.0 and displays 15; "12.9%" displays 12
            // because toInt truncates; an empty or null tag hides the tag view.
            var paymentDiscountTag: String?
            var paymentDiscountTagToInt: String?

            if (cartTotals.paymentDiscountTag.isNullOrEmpty()) {
                paymentDiscountTag = null
                paymentDiscountTagToInt = null
                viewBinding?.totalsContainer?.tvPaymentDiscountTag?.gone()
            } else {
                paymentDiscountTag =
                    cartTotals.paymentDiscountTag?.replace("%", "")
                // Show the percentage as a whole number when it parses, else as given
                paymentDiscountTagToInt = paymentDiscountTag?.toDoubleOrNull()?.toInt()?.toString() ?: paymentDiscountTag

                viewBinding?.totalsContainer?.tvPaymentDiscountTag?.visible()
                viewBinding?.totalsContainer?.tvPaymentDiscountTag?.text =
                    getString(
                        R.string.PRODUCT_DETAIL_DISCOUNT_TEXT,
                        paymentDiscountTagToInt
                    )
            }
        } else {
            viewBinding?.totalsContainer?.paymentDiscountContainer?.gone()
        }
        // Reward points are shown only as a negative, deducted amount; zero or positive hides both
        // rows.
        if (cartTotals.rewardDiscount < 0) {
            viewBinding?.totalsContainer?.rewardPointsDiscount?.visible()
            viewBinding?.totalsContainer?.rewardPointsDiscountSpend?.visible()

            viewBinding?.totalsContainer?.tvReward?.text = cartTotals.rewardDiscount.toCurrency(
                requireContext()
            )
            viewBinding?.totalsContainer?.tvRewardPointsSpend?.text = cartTotals.rewardPointsSpend.toString()
        } else {
            viewBinding?.totalsContainer?.rewardPointsDiscount?.gone()
            viewBinding?.totalsContainer?.rewardPointsDiscountSpend?.gone()
        }

        if (selectedPaymentMethod?.code == "paytabs_cc") {

            viewBinding?.totalsContainer?.paymentAlertInTotals?.visible()

            // The notice repeats the grand total in USD formatting.
            val value = cartTotals.grandTotal.toUSDCurrency(
                requireContext()
            )
            val amountDollar = getString(
                R.string.PAYMENT_CREDIT_ALERT_AMOUNT_MSG,
                value
            )

            val formattedAmountDollar = String.format(amountDollar)
            val spannableString = SpannableString(formattedAmountDollar)
            val amountStartIndex = spannableString.indexOf(value)

            // Bolds from the amount to the end of the string; if the amount text is not found no
            // span is applied.
            if (amountStartIndex >= 0) {
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    amountStartIndex,
                    formattedAmountDollar.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }


            viewBinding?.totalsContainer?.amountChargeText?.text = spannableString
        } else {
            viewBinding?.totalsContainer?.paymentAlertInTotals?.gone()
        }
        // Showing the panel also re-enables Continue.
        showTotalAmountView()
        manageProgressDialog(this, false)
    }

    /**
     * Hides the totals, shows progress, shows or hides the installment section, then posts the
     * method code with the current month count, or "0" when none is chosen. The response observer
     * re-requests the totals, which bring the panel back.
     */
    fun selectPaymentMethod(paymentMethod: PaymentMethod) {
        hideTotalAmountView()
        manageProgressDialog(this, true)
        setInstallmentInfo()
        cartViewModel.selectPaymentMethod(
            PreferencesManager.getInstance().token.accessToken ?: "",
            paymentMethod.code,
            selectedAllowPayment?.count ?: "0"
        )
    }

    /**
     * The installment section appears only for the installments method with an allowance; every
     * other case fades it out.
     */
    private fun setInstallmentInfo() {
        if (selectedPaymentMethod?.code == qi_card_installments.code && qiCardAllowance != null) {
            qiCardAllowance?.let { showInstallmentsInfo(it) }
        } else {
            hideInstallmentInfoLayout()
        }
    }

    /**
     * Fades to transparent, then removes the section from layout when the animation ends.
     */
    private fun hideInstallmentInfoLayout() {
        viewBinding?.installmentInfoLayout?.installmentRootLayout?.animate()?.apply {
            alpha(0F)
            withEndAction {
                viewBinding?.installmentInfoLayout?.installmentRootLayout?.gone()
            }
        }
    }

    /**
     * Every path that changes the selection calls this, so Continue stays disabled until new
     * totals are shown.
     */
    private fun hideTotalAmountView() {
        viewBinding?.totalsContainer?.totalsRootLayout?.animate()?.apply {
            alpha(0F)
            withEndAction {
                viewBinding?.totalsContainer?.totalsRootLayout?.gone()
            }
        }
        viewBinding?.paymentContinueBtn?.isEnabled = false
    }

    /**
     * Visible first, then faded in; Continue is enabled immediately, not after the animation.
     */
    private fun showTotalAmountView() {
        viewBinding?.totalsContainer?.totalsRootLayout?.animate()?.apply {
            withStartAction {
                viewBinding?.totalsContainer?.totalsRootLayout?.visible()
            }
            alpha(1F)
        }

        viewBinding?.paymentContinueBtn?.isEnabled = true
    }

    /**
     * Re-requests totals for the current address and shipping method; the answer arrives through
     * totalsLiveData.
     */
    private fun getBaseData() {
        val pref = PreferencesManager.getInstance()
        println("##CART_TOTALS_REQ")
        cartViewModel.getCartTotalsForPayment(
            pref.token.accessToken,
            selectedAddress,
            selectedShippingMethod,
            pref.cartQuoteId
        )
    }

    /**
     * Replaces any open card dialog with a new one built from the given cards and the current
     * identity number. Its callbacks decide whether the installments selection stands or falls
     * back to cash on delivery.
     */
    private fun showSelectInstallmentCardDialog(items: ArrayList<CardItem>?) {
        checkoutInstallmentsCardListFragment?.dismiss()
        checkoutInstallmentsCardListFragment =
            CheckoutInstallmentsCardListFragment.newInstance(
                list = items,
                identityNumber = qiCardAllowance?.identityNumber,
                object : CardSelectionListener {
                    // Stores the chosen allowance and posts the current method; for installments
                    // this shows the seekbar, and the response brings new totals.
                    override fun onCardSelected(allowanceResult: QiCardAllowanceResponse) {
                        // Adds another back handler with the cash-on-delivery reset, which now
                        // takes precedence over the onResume handler.
                        onAttach(requireContext())
                        qiCardAllowance = allowanceResult
                        if (selectedPaymentMethod?.code != defaultPaymentMethod.code && qiCardAllowance == null) {
                            selectedPaymentMethod = defaultPaymentMethod
                        }
                        selectedPaymentMethod?.let { selectPaymentMethod(it) }

                        checkoutInstallmentsCardListFragment?.dismiss()

                    }

                    // Installments with an allowance keep their state and show the totals.
                    // Installments without one fall back to cash on delivery with the totals
                    // shown. Any other method also falls back to cash on delivery, but with the
                    // totals hidden until its response arrives.
                    override fun onCancel() {
                        onAttach(requireContext())
                        if (selectedPaymentMethod?.code == qi_card_installments.code && qiCardAllowance != null) {
                            showTotalAmountView()
                        } else if (selectedPaymentMethod?.code == qi_card_installments.code && qiCardAllowance == null) {
                            selectedPaymentMethod = defaultPaymentMethod
                            setPaymentMethodSelectionAndValidate()
                            showTotalAmountView()
                            selectedPaymentMethod?.let {
                                selectPaymentMethod(it)
                            }
                        } else {
                            selectedPaymentMethod = defaultPaymentMethod
                            setPaymentMethodSelectionAndValidate()
                            hideTotalAmountView()
                            selectedPaymentMethod?.let {
                                selectPaymentMethod(it)
                            }
                        }
                        checkoutInstallmentsCardListFragment?.dismiss()
                    }
                })

        // Lets the dialog close on outside touch or back.
        checkoutInstallmentsCardListFragment?.isCancelable = true

        checkoutInstallmentsCardListFragment?.show(
            childFragmentManager,
            "CheckoutInstallmentsCardListFragment"
        )


    }

    /**
     * A 401 clears the stored tokens and opens AuthActivity; other API errors are only logged, and
     * other throwables are ignored.
     */
    private fun onError(apiError: Throwable) {
        if (apiError is ApiError) {

            if (apiError.code == 401) {
                PreferencesManager.getInstance().clearTokens()
                val intent = Intent(requireActivity(), AuthActivity::class.java)
                startActivity(intent)
            } else {
                println("##NETWORK_ERROR 3333333333333")

            }
        }
    }

    /**
     * Identifies this screen to the checkout flow as the BUY phase.
     */
    override fun getPhase(): CheckoutPhase.Phase {
        return CheckoutPhase.Phase.BUY
    }

    /**
     * Starts at 0, so a rejected response before any seekbar drag or accepted response triggers no
     * rollback.
     */
    private var previousProgress: Int? = 0

    // Renders the thumb layout with the given month count into a drawable
    fun getThumb(progress: Int): Drawable {

        // Writes the count into the shared thumb view, so each call repaints the same view.
        thumbView.findViewById<AppCompatTextView>(R.id.tvProgress)?.text = "$progress"
        thumbView.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        // measure(0, 0) uses UNSPECIFIED for both sides, giving the layout's natural size;
        // createBitmap throws if that size is zero.
        thumbView.measure(0, 0)

        val bitmap: Bitmap = Bitmap.createBitmap(
            /* width = */ thumbView.measuredWidth,
            /* height = */ thumbView.measuredHeight,
            /* config = */ Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)
        // The view must be laid out at its measured size before drawing, or its children are not
        // positioned on the canvas.
        thumbView.layout(0, 0, thumbView.measuredWidth, thumbView.measuredHeight)
        thumbView.draw(canvas)
        // Wrapping with resources gives the bitmap the display density.
        return BitmapDrawable(resources, bitmap)
    }

    /**
     * Stores the list's scroll state in a fresh Bundle on every pause, for restoreRecyclerState
     * after the view is recreated.
     */
    override fun onPause() {
        super.onPause()
        recyclerListStatus = Bundle()
        val listState = viewBinding?.paymentMethodRecycler?.layoutManager?.onSaveInstanceState()
        recyclerListStatus?.putParcelable(KEY_RECYCLER_STATE, listState)
    }

    /**
     * Restores only when state was saved. From API 33 the typed getParcelable overload is used,
     * the untyped one before. The adapter is reattached after the state is restored.
     */
    private fun restoreRecyclerState() {
        if (recyclerListStatus != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                viewBinding?.paymentMethodRecycler?.layoutManager?.onRestoreInstanceState(
                    recyclerListStatus?.getParcelable(
                        KEY_RECYCLER_STATE,
                        Parcelable::class.java
                    )
                )
            } else {
                viewBinding?.paymentMethodRecycler?.layoutManager?.onRestoreInstanceState(
                    recyclerListStatus?.getParcelable(KEY_RECYCLER_STATE)
                )
            }
            viewBinding?.paymentMethodRecycler?.adapter = adapter
        }

    }


    /**
     * Key under which onPause stores, and restoreRecyclerState reads, the list state.
     */
    companion object {
        private val KEY_RECYCLER_STATE = "PAYMENT_KEY_RECYCLER_STATE"
    }

}
