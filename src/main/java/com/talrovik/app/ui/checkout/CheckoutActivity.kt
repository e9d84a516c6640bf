/*
 * Hosts the multi-step checkout flow. It wires three view models, a navigation host and a toolbar
 * step indicator that tracks the current step. onCreate inflates the binding, registers the back
 * callback and configures the view, then starts the currency, address, shipping-method and
 * reserved-order requests and observes their errors. Each destination change is read from the
 * current fragment's CheckoutPhase and restyles the toolbar. Reaching ORDER_COMPLETED sets
 * checkoutConfirmed and enables the back callback, so back then restarts the main screen in a
 * fresh task. All error paths go through showInfoDialog, and every error path shown finishes the
 * activity when accepted.
 */
package com.talrovik.app.ui.checkout

import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import androidx.navigation.fragment.NavHostFragment
import com.talrovik.app.BaseActivity
import com.talrovik.app.R
import com.talrovik.app.databinding.ActivityCheckoutBinding
import com.talrovik.app.repository.auth.AuthRepository
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.repository.settings.SettingsRepository
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.ui.dialogs.ButtonCallback
import com.talrovik.app.ui.dialogs.CustomInfoDialogFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.getCurrentFragment
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.v2.TalrovikMainV2Activity
import com.talrovik.app.viewmodel.auth.AuthViewModel
import com.talrovik.app.viewmodel.auth.AuthViewModelFactory
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.settings.SettingsViewModel
import com.talrovik.app.viewmodel.settings.SettingsViewModelFactory
import java.net.HttpURLConnection
import java.net.URL

/**
 * Activity holding the checkout navigation graph. Its toolbar marks login, shipping and buy steps
 * as checked, completed or unchecked.
 */
class CheckoutActivity : BaseActivity() {

    /**
     * Becomes true only in the ORDER_COMPLETED branch of the navigation listener. The back
     * callback checks it before leaving checkout.
     */
    private var checkoutConfirmed = false
    private lateinit var binding: ActivityCheckoutBinding
    /**
     * Holds the last dialog shown by showInfoDialog. It is kept so a visible dialog blocks new
     * ones and an old one can be dismissed.
     */
    private var customInfoDialogFragment: CustomInfoDialogFragment? = null
    /**
     * These three containers are assigned in configureView and must be set before the navigation
     * listener's posted update runs.
     */
    private lateinit var loginFlowContainer: ViewGroup
    private lateinit var shippingFlowContainer: ViewGroup
    private lateinit var buyFlowContainer: ViewGroup

    /**
     * Each view model is created lazily through its factory on first access, with this activity
     * and fresh repository instances.
     */
    val cartViewModel: CartViewModel by viewModels(factoryProducer = {
        CartViewModelFactory(
            this,
            CartRepository(),
            ProductRepository(),
        )
    })

    val authViewModel: AuthViewModel by viewModels(factoryProducer = {
        AuthViewModelFactory(
            this,
            AuthRepository(),
        )
    })

    val settingsViewModel: SettingsViewModel by viewModels(factoryProducer = {
        SettingsViewModelFactory(
            this,
            SettingsRepository()
        )
    })

    /**
     * Created disabled, so back presses fall through to the default handling until ORDER_COMPLETED
     * enables it.
     */
    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                // When enabled and confirmed, back does not return through the checkout steps. It
                // starts the main activity and clears the existing task.
                if (checkoutConfirmed) {
                    startActivity(Intent(
                        this@CheckoutActivity,
                        TalrovikMainV2Activity::class.java
                    ).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        // The extra is true exactly when notifications are disabled for the app,
                        // for example false when they are allowed.
                        putExtra(
                            "show_notification_now",
                            NotificationManagerCompat.from(this@CheckoutActivity)
                                .areNotificationsEnabled().not()
                        )
                    })
                    // Finishing removes this activity even though CLEAR_TASK already clears the
                    // task it was in.
                    finish()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set view
        binding = ActivityCheckoutBinding.inflate(layoutInflater)
        // The binding must be inflated and set before configureView, which reads its toolbar views
        // and the nav host fragment.
        setContentView(binding.root)
        // Registering with this activity as lifecycle owner ties the callback's lifetime to the
        // activity.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        configureView()

        // Resets the counter that observeResetReserved compares against 3 before asking for
        // another reset.
        cartViewModel.retry = 0
        // Network errors from any of the three sources open the same dialog. Accepting it closes
        // checkout.
        getUserViewModel().networkError.observe(this) { onNetworkError() }
        authViewModel.networkError.observe(this) { onNetworkError() }
        cartViewModel.networkError.observe(this) { onNetworkError() }
        settingsViewModel.getCurrencies()
        getUserViewModel().getAddresses()
        getShippingMethods()
        // A null throwable or one without a message falls back to the generic error string.
        authViewModel.error.observe(this) { throwable ->
            val infoMessage = throwable?.message ?: getString(R.string.UTILS_ERROR)
            showInfoDialog(
                infoMessage = infoMessage,
                onPositiveClicked = { finish() }
            )
        }

        binding.checkoutToolbarView.tvVersion.text = "v2.9.4"
        // The version text is set but hidden right away, so it never shows unless another code
        // path makes it visible.
        binding.checkoutToolbarView.tvVersion.visibility = View.GONE
        observeResetReserved()

        // Extend the outline 90dp below the view so only the top corners are rounded
        val outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The 90dp value is turned into pixels for the current screen density. At density
                // 2.0 it is 180px.
                val radius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    90f,
                    resources.displayMetrics
                )
                // The rectangle runs past the bottom edge by the radius, so the bottom corners lie
                // outside the view. For a 1000x600 view at density 2.0 the rect is 0,0,1000,780
                // with radius 180.
                outline.setRoundRect(
                    0,
                    0,
                    view.width,
                    (view.height + radius).toInt(),
                    radius
                )
            }
        }
        binding.contentCheckoutView.roundedContainer.outlineProvider = outlineProvider
    }

    /**
     * Requests shipping methods using the stored access token and a null second argument.
     */
    private fun getShippingMethods() {
        val preferencesManager = PreferencesManager.getInstance()
        cartViewModel.getShippingMethods(preferencesManager.getToken().accessToken, null)
    }

    private fun observeResetReserved() {
        // On each emission a new reset is requested if the last result was false or retry is below
        // 3. With a true result and retry at 3, nothing is sent.
        cartViewModel.resetReservedOrderIdEndpointLiveData.observe(this) {
            if (!it || cartViewModel.retry < 3) {
                cartViewModel.resetReservedOrderIdEndpoint(
                    PreferencesManager.getInstance().getToken().accessToken
                )
            }
        }

        // Any emission shows a fixed Qi card payment error. Accepting it closes checkout.
        cartViewModel.showErrorQiPayment.observe(this) {
            showInfoDialog(infoMessage = "Error in Qi card payment", onPositiveClicked = { finish() })
        }
    }

    /**
     * Public so the toolbar can be set up again. It wires the containers, adds the navigation
     * listener, then checks whether login can be skipped.
     */
    fun configureView() {
        loginFlowContainer = binding.checkoutToolbarView.loginCheckoutFlowContainer
        shippingFlowContainer = binding.checkoutToolbarView.shippingCheckoutFlowContainer
        buyFlowContainer = binding.checkoutToolbarView.buyCheckoutFlowContainer
        configureNavigation()
        checkUser()
    }

    /**
     * Each step is styled per phase. The selected flag marks only the current phase, earlier steps
     * show the completed icon and are disabled, and later steps show the unchecked icon.
     */
    private fun configureNavigation() {

        // Bind navigation host
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_checkout_host_fragment) as NavHostFragment

        // Configure view for each checkout step fragment
        navHostFragment.navController.addOnDestinationChangedListener { _, _, _ ->
            Handler(Looper.getMainLooper()).post {
                // The update is posted to the main looper, so it runs as a later message after the
                // listener returns. The current fragment is read at that point.
                when (val currentFragment = getCurrentFragment(navHostFragment)) {
                    is CheckoutPhase -> {
                        when (val phase = currentFragment.getPhase()) {
                            CheckoutPhase.Phase.LOGIN -> {
                                // Here only the login container ends up selected, because phase is
                                // LOGIN.
                                loginFlowContainer.isSelected = phase == CheckoutPhase.Phase.LOGIN
                                binding.checkoutToolbarView.loginStep
                                    .setImageResource(R.drawable.ic_checkout_stage_checked)

                                shippingFlowContainer.isSelected =
                                    phase == CheckoutPhase.Phase.SHIPPING
                                binding.checkoutToolbarView.shippingStep
                                    .setImageResource(R.drawable.ic_checkout_stage_unchecked)

                                buyFlowContainer.isSelected = phase == CheckoutPhase.Phase.BUY
                                binding.checkoutToolbarView.paymentStep
                                    .setImageResource(R.drawable.ic_checkout_stage_unchecked)

                                binding.checkoutToolbarView.tvTitle.gone()
                                binding.checkoutToolbarView.flowContainer.visible()
                                binding.checkoutToolbarView.toolbarLayout.visible()
                                binding.checkoutToolbarView.toolbar.visible()
                            }

                            CheckoutPhase.Phase.SHIPPING -> {
                                loginFlowContainer.isSelected = phase == CheckoutPhase.Phase.LOGIN
                                // Login is disabled once shipping is reached. No branch shown
                                // enables it again.
                                loginFlowContainer.isEnabled = false
                                binding.checkoutToolbarView.loginStep.isEnabled = false
                                binding.checkoutToolbarView.loginStep
                                    .setImageResource(R.drawable.ic_checkout_stage_completed)

                                shippingFlowContainer.isSelected =
                                    phase == CheckoutPhase.Phase.SHIPPING
                                binding.checkoutToolbarView.shippingStep
                                    .setImageResource(R.drawable.ic_checkout_stage_checked)

                                buyFlowContainer.isSelected = phase == CheckoutPhase.Phase.BUY
                                binding.checkoutToolbarView.paymentStep
                                    .setImageResource(R.drawable.ic_checkout_stage_unchecked)

                                binding.checkoutToolbarView.tvTitle.gone()
                                binding.checkoutToolbarView.flowContainer.visible()
                                binding.checkoutToolbarView.toolbarLayout.visible()
                                binding.checkoutToolbarView.toolbar.visible()
                            }

                            CheckoutPhase.Phase.BUY -> {
                                loginFlowContainer.isSelected = phase == CheckoutPhase.Phase.LOGIN
                                loginFlowContainer.isEnabled = false
                                shippingFlowContainer.isSelected =
                                    phase == CheckoutPhase.Phase.SHIPPING
                                shippingFlowContainer.isEnabled = false

                                binding.checkoutToolbarView.loginStep.isEnabled = false
                                binding.checkoutToolbarView.loginStep
                                    .setImageResource(R.drawable.ic_checkout_stage_completed)

                                binding.checkoutToolbarView.shippingStep.isEnabled = false
                                binding.checkoutToolbarView.shippingStep
                                    .setImageResource(R.drawable.ic_checkout_stage_completed)

                                buyFlowContainer.isSelected = phase == CheckoutPhase.Phase.BUY
                                binding.checkoutToolbarView.paymentStep
                                    .setImageResource(R.drawable.ic_checkout_stage_checked)

                                binding.checkoutToolbarView.tvTitle.gone()
                                binding.checkoutToolbarView.flowContainer.visible()
                                binding.checkoutToolbarView.toolbarLayout.visible()
                                binding.checkoutToolbarView.toolbar.visible()
                            }

                            // Address and payment screens hide the whole toolbar, including the
                            // step indicator.
                            CheckoutPhase.Phase.ADDRESS,
                            CheckoutPhase.Phase.PAYMENT,
                                -> {
                                binding.checkoutToolbarView.tvTitle.gone()
                                binding.checkoutToolbarView.flowContainer.gone()
                                binding.checkoutToolbarView.toolbarLayout.gone()
                                binding.checkoutToolbarView.toolbar.gone()
                            }

                            CheckoutPhase.Phase.ORDER_COMPLETED -> {
                                // Marks the order done and enables the back callback, so back now
                                // goes to the main screen instead of earlier steps.
                                checkoutConfirmed = true
                                onBackPressedCallback.isEnabled = true
                                binding.checkoutToolbarView.tvTitle.gone()
                                binding.checkoutToolbarView.flowContainer.gone()
                                binding.checkoutToolbarView.toolbarLayout.gone()
                                binding.checkoutToolbarView.toolbar.gone()
                            }
                        }
                    }

                    else -> {
                        // NO ACTION
                    }
                }
            }
        }
    }

    /**
     * For a logged-in user, skips past the start destination to shipping. It navigates only while
     * the controller is still at the start, so any other destination is left alone.
     */
    private fun checkUser() {
        if (PreferencesManager.getInstance().isLoggedUser()) {
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.nav_checkout_host_fragment)
                    as NavHostFragment
            if (navHostFragment.navController.currentDestination?.id ==
                navHostFragment.navController.graph.startDestinationId
            ) {
                navHostFragment.navController.navigate(R.id.checkoutShippingV2Fragment)
            }
        }
    }

    /**
     * Shared by all three networkError observers. Accepting the dialog finishes the activity.
     */
    private fun onNetworkError() =
        showInfoDialog(
            infoMessage = getString(R.string.UTILS_DEFAULT_NETWORK_ERROR),
            onPositiveClicked = { finish() }
        )

    private fun showInfoDialog(
        title: String? = null,
        infoMessage: String,
        buttonPositive: String = getString(R.string.UTILS_ACCEPT),
        onPositiveClicked: () -> Unit,
    ) {
        // If a dialog is already visible, the new message is dropped, so the first shown error
        // wins.
        if (customInfoDialogFragment?.isVisible == true) {
            return
        }
        customInfoDialogFragment?.dismiss()
        // An empty message is replaced by the default error string. The two true flags and null
        // negative text are passed to the dialog unchanged.
        customInfoDialogFragment = CustomInfoDialogFragment.newInstance(
            title,
            if (infoMessage.isEmpty()) getString(R.string.UTILS_DEFAULT_ERROR) else infoMessage,
            buttonPositive,
            null,
            true,
            true,
            object : ButtonCallback {
                // The caller's action runs before the dialog is dismissed. When that action is
                // finish, the activity begins finishing first.
                override fun onPositive() {
                    onPositiveClicked()
                    customInfoDialogFragment?.dismissNow()
                }

                override fun onNegative() {
                    customInfoDialogFragment?.dismissNow()
                }
            }
        )
        customInfoDialogFragment?.show(supportFragmentManager, "CustomInfoDialogFragment")
    }

    /**
     * Returns false when there is no active network or no capabilities for it. It returns true
     * only for Wi-Fi, cellular or Ethernet transport, and false for any other transport.
     */
    private fun hasNetworkAvailable(context: Context): Boolean {
        val service = Context.CONNECTIVITY_SERVICE
        val manager = context.getSystemService(service) as ConnectivityManager
        val network = manager.activeNetwork ?: return false
        val activeNetwork = manager.getNetworkCapabilities(network) ?: return false
        return when {
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }

    /**
     * Reports a connection only if a transport is present and the ping URL answers with HTTP 200.
     * Any exception, a non-200 code or no transport gives false.
     */
    fun hasInternetConnected(context: Context): Boolean {
        if (hasNetworkAvailable(context)) {
            val pingUrl = URL(ServiceConstants.pingUrl)
            val urlConnection = (pingUrl.openConnection()) as HttpURLConnection
            try {
                urlConnection.setRequestProperty("User-Agent", "ConnectionTest")
                urlConnection.setRequestProperty("Connection", "close")
                // This limit covers only establishing the connection. Reading the response code is
                // not bounded by it.
                urlConnection.connectTimeout = 1000 // Timeout is in milliseconds
                urlConnection.connect()
                return urlConnection.responseCode == 200
            } catch (e: Exception) {
                return false
            } finally {
                // Runs on every path through the try, including the return of the response check,
                // so the connection is always released.
                urlConnection.disconnect()
            }
        }
        return false
    }
}
