/*
 * Runs the shopping cart screen: it lists the cart lines and shows totals, coupon, reward points
 * and free-shipping progress, and it leads to checkout. On view creation it registers observers on
 * activity-scoped view models, builds the list and its click handlers, then asks for the cart's
 * quote id. Once that id is known, free-shipping and reward-point data are requested, and cart
 * lines and totals come back through LiveData into the views. Most cart requests are chained
 * through cartJob: each joins the previous job before it starts and stores its own, and the
 * checkout button is enabled only when totals arrive while no such job is active. Editing a line
 * goes through a stock check, the productStock observer and getCartAndUpdate; checkout calls
 * checkStockBeforeOrder, and the quantity warning observer then either flags lines or opens
 * CheckoutActivity.
 */
package com.talrovik.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.adapter.CartItemV2Adapter
import com.talrovik.app.databinding.FragmentCartV2Binding
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.CartTotals
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductStock
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.handler.ClickHandler
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.service.error.ApiError
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.ui.auth.AuthActivity
import com.talrovik.app.ui.checkout.CheckoutActivity
import com.talrovik.app.ui.dialogs.CustomAlertDialogFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.invisible
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.utils.extensions.showError
import com.talrovik.app.utils.extensions.showSuccessMessage
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents
import com.talrovik.app.utils.loadCircleImage
import com.talrovik.app.utils.toAmount
import com.talrovik.app.utils.toCurrency
import com.talrovik.app.v2.TalrovikMainV2Activity
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.products.ProductsViewModel
import com.talrovik.app.viewmodel.products.ProductsViewModelFactory
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory
import com.talrovik.app.viewmodel.utils.RewardsViewModel
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.internal.toLongOrDefault
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class CartV2Fragment : BaseFragment<FragmentCartV2Binding>(), CoroutineScope, IMainFragment {

    /**
     * Scoped to the host activity, so cart state such as the item lists, totals and
     * productToAddToCart outlives this fragment's view. A cached item list from an earlier visit
     * is reused by initView and by the skeleton row count. The factory is used only when the
     * activity's store has no instance yet.
     */
    val cartViewModel: CartViewModel by activityViewModels {
        CartViewModelFactory(requireActivity(), CartRepository(), ProductRepository())
    }
    /**
     * NewInstanceFactory needs a no-argument constructor. Because the model is activity-scoped, a
     * usedPoints value set by another screen of the same activity reaches the usedPoints observer
     * here.
     */
    private val rewardsViewModel: RewardsViewModel by activityViewModels {
        ViewModelProvider.NewInstanceFactory()
    }
    /**
     * Only addressesLiveData is read here, to pass the default shipping address to getCartTotals.
     * If the addresses are not loaded yet, null is passed.
     */
    val userViewModel: UserViewModel by activityViewModels {
        UserViewModelFactory(requireContext(), UserRepository())
    }

    /**
     * Used for the per-line stock check (checkProductStock, productStock) and for stockProgress,
     * which drives the same cartProgress bar as the cart's own progress.
     */
    val productViewModel: ProductsViewModel by activityViewModels {
        ProductsViewModelFactory(requireContext(), ProductRepository())
    }

    /**
     * Created in configureView and null before it. Observers may touch it only after the view
     * lifecycle starts, by which point it exists.
     */
    var adapter: CartItemV2Adapter? = null
    /**
     * Placeholder rows over rvCart. onCartItemsLoaded swaps them for the real rows when a
     * non-empty list arrives.
     */
    private var skeleton: Skeleton? = null
    /**
     * Cart id passed to most cart requests. It is set from cartLiveData, from getCartAndUpdate and
     * from preferences in onResume, and it is reset to null after login so that a fresh cart is
     * fetched.
     */
    var quoteId: String? = null
    /**
     * Line being edited. onProductStockRetrieved reads its qty and may lower it to maxSaleQty
     * before the update. It is cleared by addProductToCart and onParentProductLoaded.
     */
    var cartItem: CartItem? = null
    /**
     * Held between the getParentSku request and the parentSku observer. It is cleared once the
     * parent product arrives, whether or not that product is null.
     */
    var cartItemToNavigate: CartItem? = null
    /**
     * Latest list from onCartItemsLoaded. The clear-cart listener reads it at click time, so the
     * dialog gets the newest lines.
     */
    private var cartallItem: List<CartItem>? = null
    /**
     * Set by the edit handler. getCartAndUpdate updates or adds a line only while it is true.
     */
    var isAddingToCart = false
    /**
     * Product of the line being edited. findProductInCart uses it to locate the existing line, and
     * getCartAndUpdate returns early when it is null.
     */
    var realProduct: Product? = null

    /**
     * At most one delete dialog is kept. openDeleteDialog dismisses the previous one before
     * showing a new one.
     */
    var deleteDialogFragment: CustomAlertDialogFragment? = null

    /**
     * Handle of the latest cart request. New requests join it before replacing it, UPDATE_ITEM and
     * DELETE_ITEM skip their totals refresh while it is active, and onCartTotalsLoaded enables
     * checkout only when it is null or finished.
     */
    var cartJob: Job? = null

    /**
     * Parent of the coroutines started through this class's own scope. onDestroy cancels only its
     * children, so the job itself stays usable.
     */
    private var job: Job = Job()

    /**
     * A bare launch in this class runs on the main thread under job, which is separate from
     * lifecycleScope. Its children are cancelled when the fragment is destroyed.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * BaseFragment uses this to inflate the view and fill _binding.
     */
    override fun getInflateOnBreadingBinding(): (inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) -> FragmentCartV2Binding =
        FragmentCartV2Binding::inflate

    /**
     * Every view access in this class goes through this nullable getter with ?., so a callback
     * that arrives while _binding is null changes nothing.
     */
    val viewBinding: FragmentCartV2Binding?
        get() = _binding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is tied to this fragment's lifecycle. While it is active, back always goes
        // home in TalrovikMainV2Activity. In any other host, back is consumed and does nothing.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                if (requireActivity() is TalrovikMainV2Activity) {
                    (requireActivity() as TalrovikMainV2Activity).navigateToHome()
                }
            }
        })
    }

    /**
     * Registered in a property initializer, so the launcher exists before the fragment is created,
     * as registerForActivityResult requires. Login counts only when the returned Intent carries
     * the LOGIN_REQUEST extra and the result is RESULT_OK. A null result Intent gives a null
     * resultCode and nothing happens.
     */
    private val resultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            val resultCode = result.data?.getIntExtra("resultCode", 0)
            if (resultCode == LOGIN_REQUEST) {
                if (result.resultCode == Activity.RESULT_OK) {
                    onLoginSuccess()
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    /**
     * Observers are registered before configureView creates the adapter. This is harmless because
     * LiveData delivers values only once viewLifecycleOwner is started, which happens after this
     * method returns.
     */
    private fun initView() {
        // Sent each time the view is created, including when returning to the cart from another
        // destination.
        FirebaseAnalyticEvents.sendViewCartEvent(requireContext())
        observe()
        configureView()
        retrieveQuoteId()

        // Items are requested only when the shared list is null or empty. A cached list is shown
        // without a new request, and a null quote id is passed here.
        val cartItems = cartViewModel.cartItemsLiveData2.value
        if (cartItems == null || cartItems.isEmpty()) {
            cartViewModel.getCartItems(
                PreferencesManager.getInstance()
                    .token.accessToken, null, false
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // check if the quoteId is overwrited in shared preference
        PreferencesManager.getInstance().let {
            // On the first resume after creation, quoteId is still null, so any stored preference
            // value differs and is adopted.
            if (it.cartQuoteId != quoteId) {
                quoteId = it.cartQuoteId
                // Setting totals to null on the same object and posting it makes the totals
                // observer fade the summary out until fresh totals arrive.
                cartViewModel.totalsLiveData.value?.let {
                    it.totals = null
                    cartViewModel.totalsLiveData.postValue(it)
                }

                getData()
            }
        }


        // Each resume queues a totals refresh behind any pending cart request and stores it as
        // cartJob, so checkout stays disabled until it finishes.
        lifecycleScope.launch {
            cartJob?.join()
            cartJob = cartViewModel.getCartTotals(
                PreferencesManager.getInstance().token.accessToken ?: "",
                userViewModel.addressesLiveData.value?.find { it.defaultShipping },
                null,
                quoteId
            )
        }
    }

    private fun observe() {
        // In Arabic the server text is replaced by a fixed localized message. In every other
        // language the server text is shown as it is.
        cartViewModel.couponErrorResponse.observe(viewLifecycleOwner) {
            var message = it
            if (PreferencesManager.getInstance().language == "ar") {
                message = getString(R.string.CART_COUPON_ERROR);
            }
            showError(message, null)
        }

        // Emits the quote id string once getCart answers (see retrieveQuoteId).
        cartViewModel.cartLiveData.observe(viewLifecycleOwner) {
            onCartObtained(it)
        }

        // Only an empty emission acts here: it triggers a reload of the items with the current
        // quoteId. Non-empty lists are ignored by this observer.
        cartViewModel.cartItemsLiveData3.observe(viewLifecycleOwner){
            if (it.isEmpty()) {
                cartViewModel.getCartItems(
                    PreferencesManager.getInstance()
                        .token.accessToken, quoteId, false
                )
            }
        }
        // This list, not cartItemsLiveData3, drives the adapter and the empty state.
        cartViewModel.cartItemsLiveData2.observe(viewLifecycleOwner) {
            onCartItemsLoaded(it)
        }

        cartViewModel.succesLiveData.observe(viewLifecycleOwner) {
            onCartOperationSuccess(it)
        }

        // Lists the lines whose requested quantity cannot be met. A non-empty list blocks checkout
        // and marks those lines, while an empty list means checkout may go on and immediately
        // starts CheckoutActivity.
        cartViewModel.cartItemQtyWarningLiveData.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                val itemsMap = HashMap<String, CartItem>()
                for (item in it) {
                    // Key is the line id as text, or the sku when the id is null. For example, a
                    // line with id 42 gives "42", and a line with a null id and sku "ABC" gives
                    // "ABC".
                    itemsMap[if (item.id == null) item.sku else item.id.toString()] = item
                }
                adapter?.addOutOfStockItems(itemsMap)
                viewBinding?.btnCheckout?.isEnabled = false
                viewBinding?.rvCart?.smoothScrollToPosition(0)
                viewBinding?.nestedScrollView?.scrollTo(0, 0)
                showInfoDialog(
                    getString(R.string.CART_UPDATED_TITLE),
                    getString(R.string.CART_UPDATED_MESSAGE),
                    getString(R.string.GOT_IT)
                )
                // Closes the progress dialog opened by the checkout button. On the empty-list
                // branch it is not closed here.
                manageProgressDialog(false)
                viewBinding?.cartProgress?.invisible()
            } else {
                hideQuantityError()
                adapter?.addOutOfStockItems(HashMap())
                FirebaseAnalyticEvents.sendBeginCheckoutEvent(requireContext())
                startActivity(Intent(requireContext(), CheckoutActivity::class.java))
            }
        }

        // Shares cartProgress with the stockProgress observer, so whichever emits last decides the
        // visibility. The visibility checks avoid resetting a bar that is already in the requested
        // state.
        cartViewModel.progress.observe(viewLifecycleOwner) {
            if (it) {
                viewBinding?.cartProgress?.let {
                    if (!it.isVisible) {
                        it.visible()
                        it.isIndeterminate = true
                    }
                }
            } else {
                viewBinding?.cartProgress?.let {
                    if (!it.isInvisible) {
                        it.invisible()
                    }
                }
            }
        }

        productViewModel.stockProgress.observe(viewLifecycleOwner) {
            // stockProgress is a nullable Boolean, so a null value hides the bar just like false.
            if (it == true) {
                viewBinding?.cartProgress?.let {
                    if (!it.isVisible) {
                        it.visible()
                        it.isIndeterminate = true
                    }
                }
            } else {
                viewBinding?.cartProgress?.let {
                    if (!it.isInvisible) {
                        it.invisible()
                    }
                }
            }
        }
        // Both a null value and a value with null totals fade the summary out. onResume uses the
        // second case to blank the totals while a new cart is loaded.
        cartViewModel.totalsLiveData.observe(viewLifecycleOwner) { it ->
            println("##Checkout_layout totalsLiveData 11111")
            if (it == null) {
                println("##Checkout_layout totalsLiveData 22222")
                hideTotalAmountView(true)
            } else if (it.totals == null) {
                println("##Checkout_layout totalsLiveData 33333")
                hideTotalAmountView(true)
            } else {
                println("##Checkout_layout totalsLiveData 44444")
                onCartTotalsLoaded(it.totals!!)
                showTotalAmountView()
            }
        }
        // The free-shipping message needs both this threshold and the totals, so it is redrawn
        // here and again in onCartTotalsLoaded, whichever arrives last.
        cartViewModel.freeShippingMoneyNeeded.observe(viewLifecycleOwner) {
            onFreeShippingMoneyNeededLoaded()
        }
        cartViewModel.totalUserPoints.observe(viewLifecycleOwner) {
            // A null point total is shown as 0, which also disables the points toggle.
            onUserTotalPoints(it ?: 0)
            if (PreferencesManager.getInstance().isLoggedUser) {
                viewBinding?.useRewardPointsContainer?.visible()
            } else {
                viewBinding?.useRewardPointsContainer?.gone()
            }
        }
        cartViewModel.parentSku.observe(viewLifecycleOwner) {
            onParentProductLoaded(it)
        }

        rewardsViewModel.usedPoints.observe(viewLifecycleOwner) {
            onPointsUsed(it)
        }
        productViewModel.productStock.observe(viewLifecycleOwner) {
            onProductStockRetrieved(it)
        }
    }


    private fun configureView() {

        viewBinding?.infoPurchasingPoints?.invisible()
        viewBinding?.btnCheckout?.isEnabled = false

        adapter = CartItemV2Adapter().also { adapter ->
            viewBinding?.rvCart?.adapter = adapter
            // Runs when the adapter starts an action on a line. The progress bar and the disabled
            // checkout stay until totals are loaded with no active cartJob.
            adapter.onCartItemActionHandler = object : ClickHandler {
                override fun onClick() {
                    viewBinding?.cartProgress?.visible()
                    viewBinding?.btnCheckout?.isEnabled = false
                }
            }

            adapter.onStockErrorHandler = object : ClickDataHandler<Int> {
                override fun onClick() {
                    showInfoDialog(
                        infoMessage = getString(R.string.PRODUCT_DETAIL_NOT_ENOUGH_STOCK)
                    )
                }

                // A limit of 0 shows the plain not-enough-stock text. Any other value is inserted
                // into the max-stock message; for example, 3 gives that message with "3".
                override fun onClick(data: Int) {
                    super.onClick(data)
                    showInfoDialog(
                        infoMessage = if (data == 0) {
                            getString(R.string.PRODUCT_DETAIL_NOT_ENOUGH_STOCK)
                        } else String.format(
                            requireContext().getString(R.string.PRODUCT_DETAIL_MAX_STOCK), data.toString()
                        )
                    )
                }
            }
            // The edit state is stored before onAddToCartClicked because the stock observer and
            // getCartAndUpdate read these fields later and asynchronously. Lines without a product
            // are ignored, and an IllegalArgumentException in this path is caught and dropped.
            adapter.onCartItemEditHandler = object : ClickDataHandler<CartItem> {
                override fun onClick(data: CartItem, position: Int) {
                    try {
                        println("##Checkout_layout 11111111")
                        viewBinding?.btnCheckout?.isEnabled = false
                        println("##Checkout_layout AAAAAAA")

                        data.product?.let {
                            isAddingToCart = true
                            realProduct = it
                            cartItem = data

                            onAddToCartClicked(data, it)
                        }
                    } catch (e: IllegalArgumentException) {
                        // ignored
                    }
                }
            }

            // A simple line opens its product detail directly. Any other type first asks for the
            // parent product, and the navigation then happens in onParentProductLoaded using
            // cartItemToNavigate.
            adapter.onCartItemHandler = object : ClickDataHandler<CartItem> {
                override fun onClick(data: CartItem) {
                    try {
                        println("##Checkout_layout 22222222")
                        viewBinding?.btnCheckout?.isEnabled = false

                        if (data.productType == "simple")
                        {
                            println("##Checkout_layout CCCCCCC")
                            // Navigation runs only while the cart is still the current
                            // destination, so a second tap after leaving the cart does nothing.
                            if (findNavController().currentDestination?.id == R.id.cartV2Fragment) {
                                findNavController().navigate(
                                    CartV2FragmentDirections
                                        .actionCartFragmentToProductDetailFragment(
                                            data.product?.sku ?: data.sku, null,
                                            data.product?.id?.toLongOrDefault(-1) ?: -1,
                                            isConfigurableParent = false, null,
                                            data.product
                                        )
                                )
                            }
                        }
                        else {
                            println("##Checkout_layout DDDDDDD")
                            cartItemToNavigate = data
                            cartViewModel.getParentSku(data.sku)
                        }
                    } catch (e: IllegalArgumentException) {
                        // ignored
                    }
                }
            }

            // A quantity above 1 is sent straight to doDelete without confirmation, after
            // adapter.deleteItem. A quantity of 1 or less opens the confirmation dialog with
            // checkout disabled.
            adapter.onCartItemRemoveHandler = object : ClickDataHandler<CartItem> {
                override fun onClick(data: CartItem) {
                    println("##Checkout_layout 3333333")
                    if (data.qty > 1) {
                        adapter.deleteItem(data)
                        doDelete(data)
                    } else {
                        viewBinding?.btnCheckout?.isEnabled = false
                        doDeleteItem(data)
                    }
                }

                // The variant with the rewards flag asks for confirmation whatever the quantity
                // is.
                override fun onClick(data: CartItem, rewards: Boolean) {
                    viewBinding?.btnCheckout?.isEnabled = false
                    doDeleteItem(data)
                }
            }
        }

        // The list itself cannot scroll vertically, so all of its rows are laid out and the page
        // scroll is left to the surrounding views.
        viewBinding?.rvCart?.layoutManager = object :
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // Placeholder rows match the cached list size, or 3 when nothing is cached; for example, 5
        // cached lines give 5 placeholder rows.
        skeleton = viewBinding?.rvCart?.applySkeleton(
            R.layout.cartitem_item_v2,
            cartViewModel.cartItemsLiveData2.value?.size ?: 3
        )
            ?.apply {
                showShimmer = true
                showSkeleton()
            }

        // Tapping the coupon row swaps it for the promo code input.
        viewBinding?.cuponContainer?.setOnClickListener {
            hideQuantityError()
            viewBinding?.promoContainer?.visible()
            viewBinding?.cuponContainer?.gone()
        }

        viewBinding?.cartStartShoppingBtn?.setOnClickListener {
            hideQuantityError()
            if (requireActivity() is TalrovikMainV2Activity) {
                (requireActivity() as TalrovikMainV2Activity).navigateToHome()
            }
        }

        // Blank input sends nothing. setDiscount replaces this listener once the first totals
        // arrive.
        viewBinding?.btnApplyDiscount?.setOnClickListener {
            hideQuantityError()
            if (!viewBinding?.editPromoCode?.text.isNullOrEmpty()) {
                cartViewModel.applyCoupon(
                    viewBinding?.editPromoCode?.text.toString(),
                    PreferencesManager.getInstance().token.accessToken ?: ""
                )
            }
        }

        // A click that leaves the toggle checked is undone at once and opens the points input
        // screen. The toggle gets checked later by onPointsUsed if the chosen amount is accepted.
        // Unchecking restores the full point count and sets usedPoints to 0, which sends a spend
        // of 0. It relies on totalPoints having been set by onUserTotalPoints.
        viewBinding?.toggleUsePoints?.setOnClickListener {
            hideQuantityError()
            if (viewBinding?.toggleUsePoints?.isChecked == true) {
                viewBinding?.toggleUsePoints?.isChecked = false
                findNavController().navigate(R.id.rewardsPointInputFragment)
            } else {
                viewBinding?.tvTotalPoints?.text = rewardsViewModel.totalPoints.value!!.toString()
                rewardsViewModel.usedPoints.value = 0
            }
        }

        // The label forwards to the toggle so that both share one code path.
        viewBinding?.tvUseRewardPoints?.setOnClickListener {
            hideQuantityError()
            viewBinding?.toggleUsePoints?.performClick()
        }

        // Checkout waits for any pending cart job, then checks the stock of the cart lines. The
        // qty warning observer decides whether checkout opens.
        viewBinding?.btnCheckout?.setOnClickListener {
            manageProgressDialog(true)
            hideQuantityError()
            lifecycleScope.launch {
                cartJob?.join()
                checkStockBeforeOrder()
            }
        }
    }

    private fun hideQuantityError() {
        viewBinding?.quantityErrorTv?.gone()
    }

    /**
     * The callback receives isSingle, this fragment and the items. What runs after confirmation is
     * decided there.
     */
    private fun openDeleteDialog(
        items: List<CartItem>,
        isSingle: Boolean,
        title: String?,
        message: String?,
        positiveButtonText: String?,
        negativeButtonText: String?
    ) {

        deleteDialogFragment?.dismiss()
        deleteDialogFragment = CustomAlertDialogFragment.newInstance(
            title,
            message,
            positiveButtonText,
            negativeButtonText ?: getString(R.string.UTILS_CANCEL),
            null,
            DeleteDialogCallback(isSingle, this, items)
        )
        // The dialog can be closed only through its buttons, not by back or an outside tap.
        deleteDialogFragment?.isCancelable = false
        deleteDialogFragment?.show(childFragmentManager, "CustomAlertDialogFragment")
    }

    override fun onStart() {
        super.onStart()
        // The same login check is repeated in the totalUserPoints observer and in
        // showTotalAmountView, so the container follows the login state at each of these points.
        if (PreferencesManager.getInstance().isLoggedUser) {
            viewBinding?.useRewardPointsContainer?.visible()
        } else {
            viewBinding?.useRewardPointsContainer?.gone()
        }
    }

    /**
     * Both paths end in getData: a known quote id calls it directly, and an unknown one goes
     * through getCart, cartLiveData and onCartObtained.
     */
    private fun retrieveQuoteId() {
        if (quoteId != null) {
            getData()
        } else {
            cartViewModel.getCart(
                PreferencesManager.getInstance().token.accessToken ?: ""
            )
        }
    }

    private fun getData() {
        // The free-shipping threshold is requested in every case. Reward points are requested only
        // for a logged-in user with a stored customer, whose access token is then taken as
        // non-null.
        cartViewModel.getFreeShippingNeededMoney()
        PreferencesManager.getInstance().let {
            if (it.isLoggedUser && it.customer != null) {
                cartViewModel.getNewUserRewardPoints(it.token.accessToken!!)
            }
        }
    }

    private fun onCartObtained(quoteId: String) {
        this.quoteId = quoteId

        getData()
    }

    /**
     * Runs in this class's own scope, not lifecycleScope, so onDestroy cancels it while
     * onDestroyView does not.
     */
    private fun addProductToCart(quoteId: String, product: Product? = null): Job {
        return launch {
            // A given product (the pending productToAddToCart) is sent as a new line of 1.
            product?.let {
                cartViewModel.addCartItem(
                    CartItem(id = null, sku = it.sku, qty = 1, name = it.name, price = it.displayPrice, productType = null,
                        quoteId = quoteId, image = null, product = it, productOption = null),
                    PreferencesManager.getInstance().token.accessToken ?: "", quoteId
                )
            }
            // With no product but a line still recorded, the coroutine stops here and the edit
            // state is kept.
            if (realProduct == null && cartItem != null) return@launch
            // The items reload is queued behind any pending cartJob and becomes the new cartJob.
            // It runs on its own, so the fields below are cleared before the reload finishes.
            if (realProduct != null) {
                realProduct?.isParentConfigurableProduct()
                Log.d("CartJobLog", "1111")
                lifecycleScope.launch {
                    cartJob?.join()
                    cartJob = cartViewModel.getCartItems(
                        PreferencesManager.getInstance().token.accessToken,
                        quoteId
                    )
                }
            }

            isAddingToCart = false
            realProduct = null
            cartItem = null
        }
    }

    /**
     * A product waiting in productToAddToCart takes priority and is added as a new line. Otherwise
     * a pending edit either updates the found line or falls back to addProductToCart without a
     * product. For example, an edited line still in the cart with qty 2 is sent as an update, and
     * one no longer found goes to the fallback.
     */
    private fun getCartAndUpdate(quoteId: String) {
        this.quoteId = quoteId
        if (cartViewModel.productToAddToCart.value != null) {
            println("##Update_item_cart 55555")
            addProductToCart(
                quoteId,
                cartViewModel.productToAddToCart.value
            )
            // Cleared right after the add is launched, so a later stock result does not add the
            // same product again.
            cartViewModel.productToAddToCart.value = null
        } else {
            println("##Update_item_cart 666666")
            // Storing the id keeps onResume from treating this cart as a changed one.
            PreferencesManager.getInstance().cartQuoteId = quoteId
            if (isAddingToCart) {
                // When realProduct is null, the method returns here and getData is skipped.
                val itemFound = cartViewModel.findProductInCart(realProduct ?: return)
                if (itemFound != null && itemFound.qty != 0) {
                    // Launched in this class's own scope, queued behind any pending cartJob, and
                    // stored as the new cartJob.
                    launch {
                        cartJob?.join()
                        cartJob = cartViewModel.updateCartItem(
                            itemFound,
                            PreferencesManager.getInstance().token.accessToken ?: "", quoteId
                        )
                    }
                } else {
                    addProductToCart(quoteId)
                }
            }
        }

        getData()
    }

    /**
     * An empty list shows the empty-cart state with checkout disabled. A non-empty list fills the
     * adapter, swaps out the skeleton and rebinds the clear-cart action. The cartProgress shown
     * here is hidden later by the progress observer or by onCartTotalsLoaded.
     */
    private fun onCartItemsLoaded(cartItems: List<CartItem>) {
        if (cartItems.isEmpty()) {
            cartallItem = cartItems
            viewBinding?.apply {
                cartProgress.invisible()
                contentContainer.gone()
                emptyContainer.visible()
                emptyCartImage.loadCircleImage(
                    R.drawable.empty_cart
                )
                clearCartTv.gone()
            }
            viewBinding?.btnCheckout?.isEnabled = false
        } else {
            cartallItem = cartItems
            viewBinding?.apply {
                contentContainer.visible()
                emptyContainer.gone()
                cartProgress.visible()
                clearCartTv.visible()
            }
            adapter?.addData(cartItems, true)
            skeleton?.showOriginal()
            // The listener reads cartallItem when tapped, so it deletes the lines current at that
            // moment rather than those present when it was set.
            viewBinding?.clearCartTv?.setOnClickListener {
                hideQuantityError()
                cartallItem?.apply {
                    openDeleteDialog(
                        this,
                        false,
                        getString(R.string.CLEAR_CART_TITLE),
                        getString(R.string.CLEAR_CART_MESSAGE),
                        getString(R.string.CLEAR_CART),
                        getString(R.string.UTILS_CANCEL)
                    )
                }
            }
        }
    }

    /**
     * Maps each cart success event to its follow-up. Most events end in a totals refresh queued
     * behind cartJob; coupon changes refresh totals without storing the job, and events not listed
     * are ignored.
     */
    private fun onCartOperationSuccess(event: CartViewModel.SUCCESS_EVENT) {
        when (event) {
            CartViewModel.SUCCESS_EVENT.COUPON_APPLIED,
            CartViewModel.SUCCESS_EVENT.COUPON_REMOVED -> {
                // Checkout stays disabled until onCartTotalsLoaded sees the new totals. This
                // request is not stored in cartJob.
                viewBinding?.btnCheckout?.isEnabled = false
                cartViewModel.getCartTotals(
                    PreferencesManager.getInstance().token.accessToken ?: "",
                    userViewModel.addressesLiveData.value?.find { it.defaultShipping },
                    null,
                    quoteId
                )
            }
            CartViewModel.SUCCESS_EVENT.COUPON_ERROR -> {
                // Closes the progress dialog opened when a coupon was applied, since no totals
                // refresh follows an error.
                manageProgressDialog(false)
            }
            CartViewModel.SUCCESS_EVENT.UPDATE_ITEM -> {
                Log.d("CartJobLog", "3333")
                // The refresh is queued only when cartJob is null or no longer active. For
                // example, while another cart request is still running, this event returns without
                // a totals request.
                if (!(cartJob == null || cartJob?.isActive == false)) {
                    return
                }
                lifecycleScope.launch {
                    cartJob?.join()

                    cartJob =
                        cartViewModel.getCartTotals(
                            PreferencesManager.getInstance().token.accessToken ?: "",
                            userViewModel.addressesLiveData.value?.find { it.defaultShipping },
                            null,
                            quoteId
                        )
                }
            }
            CartViewModel.SUCCESS_EVENT.DELETE_ITEM -> {
                Log.d("CartJobLog", "4444")
                Log.d(
                    "cartJobLable",
                    "(progress == ${cartViewModel.progress.value} " +
                            "|| cartJob?.isActive == ${cartJob?.isActive} " +
                            "|| cartJob?.isCancelled == ${cartJob?.isCancelled} " +
                            "|| cartJob?.isCompleted == ${cartJob?.isCompleted})"
                )
                if (!(cartJob == null || cartJob?.isActive == false)) {
                    return
                }
                lifecycleScope.launch {
                    cartJob?.join()

                    cartJob =
                        cartViewModel.getCartTotals(
                            PreferencesManager.getInstance().token.accessToken ?: "",
                            userViewModel.addressesLiveData.value?.find { it.defaultShipping },
                            null,
                            quoteId
                        )
                }
            }
            // Unlike the single-line events, this queues a totals refresh even while cartJob is
            // active, waiting for it first.
            CartViewModel.SUCCESS_EVENT.DELETE_ALL_ITEM -> {
                Log.d("CartJobLog", "5555")
                lifecycleScope.launch {
                    cartJob?.join()

                    cartJob =
                        cartViewModel.getCartTotals(
                            PreferencesManager.getInstance().token.accessToken ?: "",
                            userViewModel.addressesLiveData.value?.find { it.defaultShipping },
                            null,
                            quoteId
                        )
                }
            }
            CartViewModel.SUCCESS_EVENT.ADD_ITEM_COMPLETED -> {
                lifecycleScope.launch {
                    cartJob?.join()

                    cartJob =
                        cartViewModel.getCartTotals(
                            PreferencesManager.getInstance().token.accessToken ?: "",
                            userViewModel.addressesLiveData.value?.find { it.defaultShipping },
                            null,
                            quoteId
                        )
                }
            }
            CartViewModel.SUCCESS_EVENT.ADD_ITEM -> {
                // Only a message is shown. The totals refresh for an added item comes from
                // ADD_ITEM_COMPLETED.
                showSuccessMessage(getString(R.string.PRODUCT_DETAIL_PRODUCT_ADDED))
            }
            CartViewModel.SUCCESS_EVENT.UPDATE_CART_AND_TOTALS -> {
                Log.d("CartJobLog", "3333")
                lifecycleScope.launch {
                    // The running cart request is cancelled instead of awaited, so this items
                    // reload replaces it.
                    cartJob?.cancel()
                    cartJob?.cancelChildren()
                    cartJob =
                        cartViewModel.getCartItems(
                            PreferencesManager.getInstance().token.accessToken,
                            quoteId,
                        )
                    // Waiting for the items reload makes the totals request start only after the
                    // reload has finished.
                    cartJob?.join()
                    cartJob =
                        cartViewModel.getCartTotals(
                            PreferencesManager.getInstance().token.accessToken ?: "",
                            userViewModel.addressesLiveData.value?.find { it.defaultShipping },
                            null,
                            quoteId
                        )
                }
            }
            else -> {}
        }

    }

    /**
     * A single line always goes through confirmation with the delete-item texts.
     */
    private fun doDeleteItem(data: CartItem) {
        openDeleteDialog(
            ArrayList<CartItem>().apply {
                add(data)
            },
            true,
            getString(R.string.CART_DELETE_CONFIRM_TEXT),
            null,
            getString(R.string.CART_DELETE_ITEM),
            getString(R.string.UTILS_CANCEL)
        )
    }

    /**
     * Queued behind any pending cartJob and stored as the new one. doRefresh is passed on as
     * isDelete and is false by default, as from the remove handler for quantities above 1.
     */
    fun doDelete(data: CartItem, doRefresh: Boolean = false) {

        Log.d("CartJobLog", "6666, doRefresh = ${doRefresh}")
        lifecycleScope.launch {
            cartJob?.join()
            cartJob = cartViewModel.updateCartItemV2(
                CartViewModel.SUCCESS_EVENT.DELETE_ITEM,
                data,
                accessToken = PreferencesManager.getInstance().token.accessToken
                    ?: "", isDelete = doRefresh, quoteId = quoteId
            )
        }
    }

    /**
     * The bulk delete is not chained through cartJob, so it does not wait for a pending cart
     * request.
     */
    fun doDelete(data: List<CartItem>) {
        cartViewModel.beforeDeleteAllCartItems()
        cartViewModel.fireAndForgetNetworkCall(
            data, PreferencesManager.getInstance().token
                .accessToken ?: "", quoteId
        )
    }

    override fun onDestroyView() {
        // Observers bound to viewLifecycleOwner are removed by LiveData when the view is
        // destroyed.
        unobserve()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cancels the coroutines started through this class's own scope. lifecycleScope work is
        // cancelled by the library when the lifecycle is destroyed.
        job.cancelChildren()
        super.onDestroy()
    }

    private fun onError(apiError: Throwable) {
        when (apiError) {
            is ApiError -> {
                // A 401 clears the stored tokens and opens AuthActivity without showing any
                // message. An empty message is dropped silently.
                if (apiError.code == 401) {
                    PreferencesManager.getInstance().clearTokens()
                    startActivity(Intent(requireActivity(), AuthActivity::class.java))
                    return
                }
                if (apiError.errorMessage.isNullOrEmpty()) {
                    return
                }

                var message = apiError.errorMessage
                println("##NETWORK_ERROR 11111 code = ${apiError.code}, message = ${apiError.errorMessage}")
                // repeatOnLifecycle runs the block on each entry into RESUMED while this coroutine
                // lives, so the message is shown again after each resume.
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        showError(message ?: return@repeatOnLifecycle, null)
                    }
                }
            }
        }

    }

    /**
     * The count is also stored in the rewards model for the toggle and spend logic. The toggle is
     * enabled only for more than 0 points; for example, 0 disables it.
     */
    private fun onUserTotalPoints(points: Int) {
        viewBinding?.tvTotalPoints?.text = points.toString()
        rewardsViewModel.totalPoints.value = points

        viewBinding?.toggleUsePoints?.isEnabled = (points > 0)
    }

    /**
     * A value of 0 unchecks the toggle and sends a spend of 0. A positive value is accepted only
     * when it does not exceed the stored total. For example, with a total of 100, 150 unchecks the
     * toggle and sends nothing, while 40 checks it, shows 60 and sends a spend of 40.
     */
    private fun onPointsUsed(points: Int) {
        if (points == 0) {
            viewBinding?.toggleUsePoints?.isChecked = false
            val totalPoints = rewardsViewModel.totalPoints.value ?: 0
            viewBinding?.tvTotalPoints?.text = (totalPoints - points).toString()
            cartViewModel.spendUserPointOnPurchase(
                points,
                PreferencesManager.getInstance().token.accessToken ?: ""
            )
        } else {
            if ((rewardsViewModel.totalPoints.value ?: 0) == 0 || points > (rewardsViewModel.totalPoints.value
                    ?: 0)
            ) {

                viewBinding?.toggleUsePoints?.isChecked = false
            } else {
                viewBinding?.toggleUsePoints?.isChecked = true
                val totalPoints = rewardsViewModel.totalPoints.value ?: 0
                viewBinding?.tvTotalPoints?.text = (totalPoints - points).toString()
                cartViewModel.spendUserPointOnPurchase(
                    points,
                    PreferencesManager.getInstance().token.accessToken ?: ""
                )
            }
        }
    }

    /**
     * Opens the parent product's detail while the cart is still the current destination. The
     * navigation and edit state are cleared afterwards in every case, including a null parent.
     */
    private fun onParentProductLoaded(parentProduct: Product?) {
        if (parentProduct != null) {
            val cartSingleProductOptions = navOptions {
                cartItemToNavigate?.productOption?.extensionAttr?.configurableOptions?.toTypedArray()
            }
            if (findNavController().currentDestination?.id == R.id.cartV2Fragment) {
                findNavController().navigate(
                    CartV2FragmentDirections
                        .actionCartFragmentToProductDetailFragment(
                            parentProduct.sku,
                            null,
                            parentProduct.id?.toLongOrDefault(-1) ?: -1,
                            isConfigurableParent = false,
                            null, parentProduct
                        ),
                    cartSingleProductOptions
                )
            }
        }

        cartItemToNavigate = null
        isAddingToCart = false
        realProduct = null
        cartItem = null
    }

    /**
     * Dropping the quote id forces retrieveQuoteId to fetch the cart again through getCart for the
     * now logged-in user.
     */
    private fun onLoginSuccess() {
        quoteId = null
        retrieveQuoteId()
    }

    /**
     * A quantity of 0 on a line found in the cart deletes it through doDelete without
     * confirmation. Any other case goes to the stock check; for example, qty 3 is checked against
     * stock first.
     */
    private fun onAddToCartClicked(cartItem: CartItem, realProduct: Product) {
        val itemFound = cartViewModel.findProductInCart(realProduct)

        if (cartItem.qty == 0 && itemFound != null) {
            doDelete(itemFound)
        } else {
            checkStock(realProduct)
        }
    }

    /**
     * Waits for any pending cart request, pauses 1000 ms, then stores the stock request as
     * cartJob, so later cart requests queue behind it.
     */
    private fun checkStock(product: Product) {
        lifecycleScope.launch {
            cartJob?.join()

            delay(1000)
            Log.d("CartJobLog", "9999")
            cartJob = productViewModel.checkProductStock(product)
        }
    }

    /**
     * The stock rules run in order. Out of stock, or a quantity above the stock quantity,
     * counts as not enough. A null stock counts as 0, so any positive quantity fails. For example,
     * qty 5 against stock 5 is accepted.
     */
    private fun onProductStockRetrieved(productStock: ProductStock?) {
        // With no line being edited, the quantity is 0, which passes both checks below.
        val quantity = cartItem?.qty ?: 0
        println("##Update_item_cart 111111")
        val isNotInStockOrHasNotEnoughQuantity =
            productStock?.isInStock == false || quantity > (productStock?.qty ?: 0)
        // A null maxSaleQty counts as 0. For example, qty 3 with 10 in stock and maxSaleQty 2
        // fails only this check.
        val notEnoughQuantity = quantity > (productStock?.maxSaleQty ?: 0)
        when {
            isNotInStockOrHasNotEnoughQuantity -> {
                println("##Update_item_cart 2222222")
                showInfoDialog(
                    infoMessage = getString(R.string.PRODUCT_DETAIL_NOT_ENOUGH_STOCK)
                )
                cartViewModel.productToAddToCart.value = null
            }
            notEnoughQuantity -> {
                println("##Update_item_cart 3333333")
                cartViewModel.productToAddToCart.value = null
                // This branch acts only when baseInfoDialogFragment exists and is not shown. If it
                // is null, nothing is shown and nothing is updated.
                baseInfoDialogFragment?.let {
                    if (!it.isVisible) {
                        showInfoDialogWithCallback(
                            infoMessage = getString(R.string.PRODUCT_DETAIL_NOT_ENOUGH_STOCK),
                            onPositiveClicked = { }
                        )
                        // With a positive limit, the line's quantity is lowered to it before the
                        // update. For example, qty 3 with maxSaleQty 2 sends qty 2.
                        if ((productStock?.maxSaleQty ?: 0) > 0) {
                            cartItem?.qty = productStock?.maxSaleQty!!
                            quoteId?.let { getCartAndUpdate(it) }
                        }
                    }
                }
            }
            else -> {
                println("##Update_item_cart 44444")
                // Nothing is sent while the quote id is unknown.
                quoteId?.let {
                    getCartAndUpdate(it)
                }
            }
        }
        // Runs after every stock result, whichever branch was taken.
        showTotalAmountView()
    }

    /**
     * A coupon code shows the discount, locks the input and turns the apply button into cancel. No
     * coupon resets the input to apply mode. Both branches replace the button's listener, so its
     * action follows the latest totals.
     */
    private fun setDiscount(couponCode: String?, discount: Double?) {
        if (couponCode != null) {
            viewBinding?.apply {
                tvUsePromocode.gone()
                imgArrowPromocode.gone()
                cuponContainer.gone()
                promoContainer.visible()
                discountContainer.visible()
                val currency = PreferencesManager.getInstance().currency
                val currentLanguage = PreferencesManager.getInstance().language
                // For USD in Arabic, the symbol is placed before the toAmount text. Otherwise
                // toCurrency is used, which requires a non-null discount whenever a coupon is
                // present.
                tvDiscountValue.text =
                    if (currency?.code == "USD" && currentLanguage == "ar") {
                        "${currency.symbol}${discount?.toAmount(requireContext())}"
                    } else {
                        discount!!.toCurrency(requireContext())
                    }
                editPromoCode.setText(couponCode)
                btnApplyDiscount.text = getString(R.string.UTILS_CANCEL)
            }.also {
                viewBinding?.btnApplyDiscount?.setOnClickListener {
                    hideQuantityError()
                    cartViewModel.deleteCoupon(
                        PreferencesManager.getInstance().token.accessToken ?: ""
                    )
                }
            }
            viewBinding?.editPromoCode?.isEnabled = false
        } else {
            viewBinding?.apply {
                cuponContainer.visible()
                promoContainer.gone()
                discountContainer.gone()
                tvUsePromocode.visible()
                imgArrowPromocode.visible()

            }.also {
                viewBinding?.editPromoCode?.isEnabled = true
                viewBinding?.editPromoCode?.setText("")
                viewBinding?.btnApplyDiscount?.apply {
                    text = getString(R.string.CART_COUPON_APPLY)
                }.also {
                    viewBinding?.btnApplyDiscount?.setOnClickListener {
                        hideQuantityError()
                        if (!viewBinding?.editPromoCode?.text.isNullOrEmpty()) {
                            // This progress dialog is closed either by COUPON_ERROR or by
                            // onCartTotalsLoaded after the coupon is applied.
                            manageProgressDialog(true)
                            cartViewModel.applyCoupon(
                                viewBinding?.editPromoCode?.text.toString(),
                                PreferencesManager.getInstance().token.accessToken ?: ""
                            )
                        }
                    }
                }

            }
        }

        // The remove link deletes the coupon in both states.
        viewBinding?.tvRemovePromocode?.setOnClickListener {
            hideQuantityError()
            cartViewModel.deleteCoupon(
                PreferencesManager.getInstance().token.accessToken ?: ""
            )
        }
    }

    /**
     * Fills the summary from the totals, then sets checkout and the progress bar from cartJob. For
     * example, totals that arrive while a stock check is still running leave checkout disabled and
     * the progress bar visible.
     */
    private fun onCartTotalsLoaded(totals: CartTotals) {
        viewBinding?.tvSubtotal?.text = totals.subtotal.toCurrency(requireContext())
        viewBinding?.tvShipping?.text = totals.shippingAmount.toCurrency(requireContext())
        viewBinding?.tvTotal?.text = totals.grandTotal.toCurrency(requireContext())
        setDiscount(totals.couponCode, totals.discountAmount)

        Log.d("REWARD_POINTS", "reward = ${totals.reward}")
        printRewardText(totals.reward)

        if (PreferencesManager.getInstance().isLoggedUser) {
            // Logged-in users get an empty click action. Guests are sent to login from the reward
            // info.
            viewBinding?.infoPurchasingPoints?.setOnClickListener {}
        } else {
            viewBinding?.infoPurchasingPoints?.setOnClickListener {
                hideQuantityError()
                goLogin()
            }
        }

        // A reward discount is a negative amount. Zero or above hides both reward rows.
        if (totals.rewardDiscount < 0) {
            viewBinding?.apply {
                rewardPointsDiscount.visible()
                rewardPointsDiscountSpend.visible()
                tvReward.text = totals.rewardDiscount.toCurrency(requireContext())
                tvRewardPointsSpend.text = totals.rewardPointsSpend.toString()

                // The toggle is shown checked whenever an access token exists and points were
                // spent.
                viewBinding?.toggleUsePoints?.isChecked =
                    !PreferencesManager.getInstance().token.accessToken.isNullOrEmpty()
                // The remaining points equal the stored total minus the spend; for example, 500
                // minus 120 shows 380.
                viewBinding?.tvTotalPoints?.text =
                    ((rewardsViewModel.totalPoints.value ?: 0) - totals.rewardPointsSpend).toString()
            }
        } else {
            viewBinding?.apply {
                rewardPointsDiscount.gone()
                rewardPointsDiscountSpend.gone()
            }
        }
        printFreeShippingMessage()
        manageProgressDialog(false, true)
        println("##Checkout_layout btnCheckout.isEnabled = ${cartJob == null || cartJob?.isCancelled == true || cartJob?.isCompleted == true}")
        // Only a null or finished cartJob enables checkout. Any request still running keeps it
        // disabled and the progress bar visible.
        viewBinding?.btnCheckout?.isEnabled = cartJob == null || cartJob?.isActive == false
        viewBinding?.cartProgress?.visibility = if (cartJob == null || cartJob?.isActive == false) View.INVISIBLE else View.VISIBLE
    }

    /**
     * With the default false, nothing happens. With true, the five views fade out and become
     * invisible when each fade ends, until showTotalAmountView restores them.
     */
    private fun hideTotalAmountView(totalEmpty: Boolean? = false) {
        if (totalEmpty == true) {
            viewBinding?.totalsContainer?.let {
                it.animate()
                    .alpha(0f)
                    .withEndAction {
                        viewBinding?.totalsContainer?.invisible()
                    }
            }
            viewBinding?.useRewardPointsContainer?.let {
                it.animate()
                    .alpha(0f)
                    .withEndAction {
                        viewBinding?.useRewardPointsContainer?.invisible()
                    }
            }
            viewBinding?.tvFreeShipping?.let {
                it.animate()
                    .alpha(0f)
                    .withEndAction {
                        viewBinding?.tvFreeShipping?.invisible()
                    }
            }
            viewBinding?.freeShippingProgress?.let {
                it.animate()
                    .alpha(0f)
                    .withEndAction {
                        viewBinding?.freeShippingProgress?.invisible()
                    }
            }
            viewBinding?.btnCheckout?.let {
                it.animate()
                    .alpha(0f)
                    .withEndAction {
                        viewBinding?.btnCheckout?.invisible()
                    }
            }
        }
    }

    /**
     * The totals container is made visible before its fade-in. The other views fade in while still
     * in their previous state and become visible at the end. The reward container ends visible or
     * gone according to login.
     */
    private fun showTotalAmountView() {
        viewBinding?.totalsContainer?.let {
            it.animate()
                .withStartAction {
                    viewBinding?.totalsContainer?.visible()
                }
                .alpha(1f)
        }
        viewBinding?.useRewardPointsContainer?.let {
            it.animate()
                .alpha(1f)
                .withEndAction {
                    if (PreferencesManager.getInstance().isLoggedUser) {
                        viewBinding?.useRewardPointsContainer?.visible()
                    } else {
                        viewBinding?.useRewardPointsContainer?.gone()
                    }
                }
        }
        viewBinding?.tvFreeShipping?.let {
            it.animate()
                .alpha(1f)
                .withEndAction {
                    viewBinding?.tvFreeShipping?.visible()
                }
        }
        viewBinding?.freeShippingProgress?.let {
            it.animate()
                .alpha(1f)
                .withEndAction {
                    viewBinding?.freeShippingProgress?.visible()
                }
        }
        viewBinding?.btnCheckout?.let {
            it.animate()
                .alpha(1f)
                .withEndAction {
                    viewBinding?.btnCheckout?.visible()
                }
        }
    }

    private fun printRewardText(rewardPoints: Int) {
        // A reward below 1 hides the whole info row.
        if (rewardPoints < 1) {
            viewBinding?.infoPurchasingPoints?.gone()
        } else {
            viewBinding?.infoPurchasingPoints?.visible()
            val res = if(PreferencesManager.getInstance().isLoggedUser) R.string.CART_REWARD_TEXT else R.string.CART_REWARD_LOGIN_TEXT
            var  str = String.format(getString(res, rewardPoints))

            val ss = SpannableString(str)

            // The first occurrence of the number is bolded; for example, 25 bolds "25". If the
            // digits do not appear in the text, no bold is applied.
            val idx = str.indexOf(rewardPoints.toString())
            if (idx >= 0) {
                ss.setSpan(
                    StyleSpan(Typeface.BOLD),
                    idx,
                    idx + rewardPoints.toString().length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            viewBinding?.tvRewardPoints?.text = ss

            viewBinding?.infoPurchasingPoints?.visible()
        }
    }

    private fun onFreeShippingMoneyNeededLoaded() {
        printFreeShippingMessage()
    }

    /**
     * Needs both the threshold and a totals value. Null inner totals count as a subtotal of 0. For
     * example, a threshold of 200 and a subtotal of 150.6 give 49.4 still needed, bar max 200 and
     * progress 150 with the partial track. A subtotal of 250 gives max 200 and progress 200, which
     * selects the full track and the achieved text.
     */
    private fun printFreeShippingMessage() {
        if (cartViewModel.freeShippingMoneyNeeded.value == null || cartViewModel.totalsLiveData.value == null ) return
        val totals = cartViewModel.totalsLiveData.value!!.totals
        val subtotal = totals?.subtotal ?: 0.0
        val freeShippingNeededMoney = cartViewModel.freeShippingMoneyNeeded.value!!.toDouble()
        var amount = freeShippingNeededMoney - subtotal
        amount = max(0.0, amount)
        viewBinding?.seekBarShipping?.max = (freeShippingNeededMoney).roundToInt()
        viewBinding?.seekBarShipping?.progress =
            min(subtotal, freeShippingNeededMoney).toInt()
        // The full-track style is chosen only when the progress reaches the rounded max.
        if (viewBinding?.seekBarShipping?.max == viewBinding?.seekBarShipping?.progress) {
            viewBinding?.seekBarShipping?.progressDrawable =
                ContextCompat.getDrawable(
                    viewBinding?.seekBarShipping?.context
                        ?: requireContext(),
                    R.drawable.full_track_seekbar_style
                )
        } else {
            viewBinding?.seekBarShipping?.progressDrawable =
                ContextCompat.getDrawable(
                    viewBinding?.seekBarShipping?.context
                        ?: requireContext(),
                    R.drawable.track_seekbar_style
                )
        }

        if (amount > 0) {
            val amountStr = amount.toCurrency(requireContext())
            val text = SpannableString(
                getString(R.string.CART_FREE_SHIPPING_INFO_TEXT, amountStr)
            )
            // Both spans cover the first occurrence of the formatted amount inside the message.
            val amountIdx = text.toString().indexOf(amountStr)

            text.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        android.R.color.black
                    )
                ),
                amountIdx,
                amountIdx + amountStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text.setSpan(
                StyleSpan(Typeface.BOLD),
                amountIdx,
                amountIdx + amountStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            viewBinding?.tvFreeShipping?.text = text
        } else {
            viewBinding?.tvFreeShipping?.text = getString(R.string.CART_FREE_SHIPPING_ACHIEVED_INFO_TEXT)
        }
    }

    private fun goLogin() {
        val intent = Intent(requireContext(), AuthActivity::class.java)
        // The extra is the tag that resultLauncher checks on return.
        intent.putExtra("resultCode", LOGIN_REQUEST)
        resultLauncher.launch(intent)
    }

    override fun isActionBarShowed(): Boolean = false

    private fun unobserve() {

    }

    companion object {
        /**
         * Only its equality with the returned extra matters: goLogin sends it and resultLauncher
         * compares it.
         */
        private const val LOGIN_REQUEST = 1231
    }
}
