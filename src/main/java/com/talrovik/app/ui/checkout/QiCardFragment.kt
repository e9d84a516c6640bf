/*
 * Hosts a web payment page in a WebView during the payment phase of checkout and turns the page's
 * final redirect into either a placed order or a return to the previous screen. Navigation
 * arguments read in onCreate supply the payment link, totals, address, shipping choice and cart
 * items, and onViewCreated configures the WebView before loading the link. AppWebViewClientCompat
 * watches each navigation: a success URL with a paid status calls successAndMakeOrder, which sends
 * the order through CartViewModel and waits for a new order response before clearing the cart and
 * opening the completion screen. Any other ending resets the reserved order and pops back.
 * Coroutines started here run on the main dispatcher under one Job that onDestroy cancels.
 */
package com.talrovik.app.ui.checkout

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.ConsoleMessage
import android.webkit.HttpAuthHandler
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.webkit.SafeBrowsingResponseCompat
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import com.talrovik.app.R
import com.talrovik.app.databinding.FragmentQiCardBinding
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.CartTotals
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.domain.QiCardResponse
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.Store
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.service.request.AddressInfo
import com.talrovik.app.service.request.AddressRequest
import com.talrovik.app.service.request.OrderRequest
import com.talrovik.app.service.response.OrderResponse
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class QiCardFragment : BaseFragment<FragmentQiCardBinding>(), CheckoutPhase, CoroutineScope {
    /**
     * Payment page URL taken from the arguments; onQiCardSuccess can replace it with a new link
     * and reload.
     */
    private var mLink: String? = null
    private var mPaymentMethod: String? = null
    private var mTotal: Float? = null
    private var mAddress: Address? = null
    private var shippingMethod: ShippingMethod? = null
    /**
     * Empty until onCreate copies the argument array into a list, which is what the order request
     * sends.
     */
    private var cartItems: List<CartItem> = ArrayList()
    /**
     * activityViewModels shares this instance with other fragments of the same activity, so
     * orderLiveData may already hold an earlier order when this screen opens; successAndMakeOrder
     * relies on that.
     */
    val cartViewModel by activityViewModels<CartViewModel> {
        CartViewModelFactory(requireContext(), CartRepository(),ProductRepository())
    }

    val userViewModel by activityViewModels<UserViewModel> {
        UserViewModelFactory(requireContext(), UserRepository())
    }
    private var selectedStoreForShipping: Store? = null
    private var cartTotal: CartTotals? = null

    /**
     * Parent of every coroutine started with launch here; once onDestroy cancels it, a pending
     * cart creation from resetCart is cancelled too.
     */
    private var job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun getPhase() = CheckoutPhase.Phase.PAYMENT

    override fun getInflateOnBreadingBinding(): (
        LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) -> FragmentQiCardBinding = FragmentQiCardBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Bound to this fragment through addCallback(this, ...), so it is removed when the
        // fragment is destroyed; while active, back pops the navigation stack rather than moving
        // back inside the WebView history.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            this, callback
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Safe Args reads the bundle; requireArguments throws IllegalStateException if the
        // fragment was created without arguments.
        val args = QiCardFragmentArgs.fromBundle(requireArguments())
        mLink = args.link
        mPaymentMethod = args.paymentMethod
        mTotal = args.total
        mAddress = args.address
        shippingMethod = args.selectedShippingMethod
        selectedStoreForShipping = args.storeForShipping
        cartTotal = args.totalCart
        cartItems = args.items.toList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The client and settings must be in place before loadPage so the first redirect is
        // caught. With a null link nothing loads, and the progress layout shown by initWebView
        // stays visible because only onPageFinished hides it.
        initWebView()
        loadPage(mLink)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        Log.d("Qi_Card", "showLoading 1");
        showLoading(true)
        // Installs the client that turns checkout redirects into order or back navigation.
        binding.webView.webViewClient = AppWebViewClientCompat(requireActivity())
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.setSupportZoom(true)
        binding.webView.settings.useWideViewPort = true;
        binding.webView.settings.loadWithOverviewMode = true;
        binding.webView.settings.mediaPlaybackRequiresUserGesture = true
        // Lets page script open windows without a user gesture, which routes such requests to
        // CustWebChromeClient.onCreateWindow.
        binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.allowFileAccess = true
        binding.webView.settings.allowContentAccess = true

        binding.webView.webChromeClient = CustWebChromeClient()
        initErrorScreen()
    }

    private fun initErrorScreen() {
        binding.remakePaymentBtn.setOnClickListener {
        }
    }

    private fun resetReservedOrderIdEndpoint(){

    }


    /**
     * A nested, not inner, class, so it holds no fragment reference. Returning false from the
     * JavaScript dialog callbacks leaves alert, confirm, prompt and before-unload to the WebView's
     * default handling.
     */
    class CustWebChromeClient : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            return super.onConsoleMessage(consoleMessage)
        }

        override fun onJsAlert(
                view: WebView,
                url: String?,
                message: String?,
                result: JsResult?
        ): Boolean {
            return false

        }

        override fun onJsBeforeUnload(
                view: WebView,
                url: String?,
                message: String?,
                result: JsResult?
        ): Boolean {
            return false
        }

        override fun onJsConfirm(
                view: WebView,
                url: String?,
                message: String?,
                result: JsResult?
        ): Boolean {
            return false
        }

        override fun onJsPrompt(
                view: WebView,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult?
        ): Boolean {
            return false
        }

        override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
        ): Boolean {

            // Takes a message from the view's handler and asks requestFocusNodeHref to fill it
            // with the focused link's data, then stops the current load; returning true tells the
            // WebView the window request is handled here.
            val result = view.handler.obtainMessage()
            view.requestFocusNodeHref(result)
            val url = result.data.getString("url")
            view.stopLoading()
            return true
        }
    }

    /**
     * Sent on each failure ending with the stored access token.
     */
    private fun sendResetReserved(){
        cartViewModel.resetReservedOrderIdEndpoint(PreferencesManager.instance.token.accessToken)
    }

    private fun successAndMakeOrder() {
        // Snapshot of the current order before the request, compared by identity in the observer
        // below.
        val user = userViewModel.userLiveData.value
        val previousOrder = cartViewModel.orderLiveData.value
        // The same request object is passed as both of the first two AddressInfo arguments. The !!
        // operators on the quote id, method code, carrier code and payment method throw
        // NullPointerException if any is missing, before any request is sent.
        val addressRequest = AddressRequest.fromAddress(
            mAddress,
            selectedStoreForShipping, user
        )
        cartViewModel.makeOrder(
                PreferencesManager.instance.token.accessToken,
                OrderRequest(user?.id, PreferencesManager.instance.cartQuoteId!!,
                        cartItems, AddressInfo(
                        addressRequest,
                        addressRequest,
                        shippingMethod?.methodCode!!,
                        shippingMethod?.carrierCode!!,
                        mPaymentMethod!!,
                        null
                )
                )
        )
        // LiveData delivers its current value as soon as an observer is added, so the identity
        // check skips that stale value. Example: the value holds order A, the observer first
        // receives A, finds A === previousOrder and ignores it; when order B arrives,
        // onOrderMade(B) runs.
        cartViewModel.orderLiveData.observe(viewLifecycleOwner) {
            if (it !== previousOrder) onOrderMade(it)
        }
    }

    private fun onOrderMade(order: OrderResponse) {
        // The cart is cleared before navigation so the completion screen starts with a fresh cart
        // state.
        resetCart()
        goToSuccess(order.orderNumber)
    }

    private fun goToSuccess(orderId: String) {
        // Navigates only while this fragment is the current destination; a second delivery after
        // leaving would otherwise try an action not defined on the new destination, which throws.
        findNavController().currentDestination?.let { destination ->
            if (destination.id == R.id.qiCardFragment) {
                // Both PaymentMethod fields get the qi_card code; checkNotNull(mTotal) throws
                // IllegalStateException if no total was passed.
                findNavController().navigate(
                    QiCardFragmentDirections.actionQiCardFragmentToPurchaseCompletedFragment(
                        orderId,
                        PaymentMethod(
                            PaymentMethod.PaymentMethodType.qi_card.code,
                            PaymentMethod.PaymentMethodType.qi_card.code
                        ),
                        checkNotNull(mTotal),
                        mAddress,
                        null,
                        null,
                        cartTotal,
                        selectedStoreForShipping
                    )
                )
            }
        }
    }

    private fun resetCart() {
        // The old quote id is always cleared; only a logged-in user gets a new cart created from
        // the access token, so a guest is left without a quote id.
        PreferencesManager.instance.clearCartQuoteId()
        if (PreferencesManager.instance.isLoggedUser()) {
            launch {
                cartViewModel.createCarByToken(PreferencesManager.instance.token.accessToken)
            }
        }
    }

    /**
     * Inner so it can reach the fragment's navigation controller and methods.
     */
    private inner class AppWebViewClientCompat(val context: Context) : WebViewClientCompat() {

        // The payment page ends on a /checkout/error or /checkout/success URL
        override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
        ): Boolean {

            // Matching uses contains on the whole URL, so the markers are found anywhere in it,
            // query included. The error branch is tested first, so a URL holding both markers is
            // treated as an error; returning true keeps the WebView from loading the redirect.
            val rUrl: String = request.url.toString()
            return when {
                rUrl.contains("/checkout/error") -> {
                    request.url?.getQueryParameter("authToken")
                    val authStatus = request.url?.getQueryParameter("auth_status")?.toIntOrNull()
                    val cartID = request.url?.getQueryParameter("CartID")
                    sendResetReserved()
                    findNavController().popBackStack()
                    true
                }

                rUrl.contains("/checkout/success") -> {
                    val authToken = request.url?.getQueryParameter("authToken")
                    // toIntOrNull turns a missing or non-numeric value into null. Example:
                    // auth_status=1 places the order, while auth_status=0 or auth_status=abc
                    // resets the reservation and pops back.
                    val authStatus = request.url?.getQueryParameter("auth_status")?.toIntOrNull()
                    val cartID = request.url?.getQueryParameter("CartID")
                    // The order is made only for a paid status (1); any other is handled as an error.
                    if (authStatus == 1) successAndMakeOrder() else {
                        sendResetReserved()
                        findNavController().popBackStack()
                    }
                    true
                }

                else -> {
                    // Every other URL is loaded by the WebView itself.
                    false
                }
            }

        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest?
        ): WebResourceResponse? {

            return super.shouldInterceptRequest(view, request)
        }

        override fun onSafeBrowsingHit(
                view: WebView,
                request: WebResourceRequest,
                threatType: Int,
                callback: SafeBrowsingResponseCompat
        ) {
            super.onSafeBrowsingHit(view, request, threatType, callback)
        }

        override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
            return super.shouldOverrideKeyEvent(view, event)
        }

        override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
            super.onUnhandledKeyEvent(view, event)
        }

        override fun onPageCommitVisible(view: WebView, url: String) {

        }

        /**
         * Runs after every finished page, redirects included, hiding the progress layout and
         * closing the progress dialog each time.
         */
        override fun onPageFinished(view: WebView, url: String?) {
            Log.d("Qi_Card", "onPageFinished");
            showLoading(false)
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onLoadResource(view: WebView, url: String?) {}
        override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
            super.onReceivedClientCertRequest(view, request)
        }

        override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
            super.onFormResubmission(view, dontResend, resend)
        }

        override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
            super.onScaleChanged(view, oldScale, newScale)
        }

        override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceErrorCompat
        ) {

        }

        override fun onReceivedHttpAuthRequest(
                view: WebView?,
                handler: HttpAuthHandler?,
                host: String?,
                realm: String?
        ) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }

        override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
        ) {

        }

        override fun onReceivedLoginRequest(
                view: WebView,
                realm: String?,
                account: String?,
                args: String?
        ) {
            super.onReceivedLoginRequest(view, realm, account, args)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
        }

        override fun onRenderProcessGone(
                view: WebView?,
                detail: RenderProcessGoneDetail?
        ): Boolean {
            return super.onRenderProcessGone(view, detail)
        }

    }

    private fun sendWebHock(
            authToken: String?,
            authStatus: Int?,
            cartID: String?,
            isSuccess: Boolean? = false
    ) {
        // Registers an observer only when the token and cart id are non-empty and the status
        // parsed to a number.
        if (!authToken.isNullOrEmpty() && authStatus != null && !cartID.isNullOrEmpty()) {
            cartViewModel.qiCardWebHookLiveData.observe(viewLifecycleOwner) {
                isSuccess == true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (binding.webView != null) {
            // resumeTimers acts on every WebView in the process, not just this one; destroy then
            // releases this view, which must not be used afterwards.
            binding.webView.resumeTimers()
            binding.webView.destroy()
        }
    }

    private fun loadPage(link: String?) {
        // The error screen is hidden before each load; a null link changes nothing.
        link?.let {
            showErrorScreen(false)
            binding.webView.loadUrl(it)
        }
    }

    private fun observeData() {

        // Each emission is handed to onQiCardSuccess for as long as the view lifecycle is active.
        cartViewModel.qiCardLiveData.observe(viewLifecycleOwner) {
            onQiCardSuccess(it)
        }
    }

    private fun onQiCardSuccess(qiCardResponse: QiCardResponse) {

        val orderId = cartViewModel.orderLiveData.value?.orderNumber
        val orderNumber = cartViewModel.orderLiveData.value?.magentoOrderId

        // checkNotNull throws IllegalStateException if the response carries no link; otherwise the
        // new link replaces mLink and is loaded with the progress layout shown.
        mLink = checkNotNull(qiCardResponse.link)

        Log.d("Qi_Card", "onQiCardSuccess");
        showLoading(true)
        loadPage(mLink)
    }

    private fun showErrorScreen(show: Boolean) {
        if (show) binding.errorScreenLayout.visible()
        else binding.errorScreenLayout.gone()
    }

    private fun showLoading(show: Boolean) {
        // Showing only reveals the inline progress layout, while hiding also closes the progress
        // dialog managed by manageProgressDialog.
        Log.d("Qi_Card", "show = $show");
        if (show) {
            binding.progressContainer.progressLayout.visible()
        } else {
            manageProgressDialog(false)
            binding.progressContainer.progressLayout.gone()
        }
    }
}
