/*
 * Hosts the bottom-navigation screen, the shared toolbar search box with its autocomplete panel,
 * and routing for deep links. onCreate inflates the layout, builds the view models and wires the
 * bottom navigation. It also registers LiveData observers that turn network errors, expired
 * sessions, maintenance flags and cart updates into dialogs, navigation or the cart badge. On
 * every destination change the visible IMainFragment decides whether the toolbar and search box
 * appear, and a fresh ISearch callback is stored in event. Typed text goes from the text watcher
 * to searchForAutocomplete, and the result comes back through autoCompleteEvent into the two
 * suggestion lists. mustShowAutoCompletion and cancelNextEditTextChange each suppress one panel
 * update or one watcher call after a search is chosen.
 */
package com.talrovik.app.v2

import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.BaseActivity
import com.talrovik.app.R
import com.talrovik.app.adapter.SuggestionProductsAdapter
import com.talrovik.app.adapter.SuggestionsAdapter
import com.talrovik.app.databinding.ActivityMainV2Binding
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.Brand
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Category
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.domain.Product
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.handler.ClickHandler
import com.talrovik.app.repository.brands.BrandsRepository
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.category.CategoryRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.repository.settings.SettingsRepository
import com.talrovik.app.service.response.AutoCompleteData
import com.talrovik.app.ui.IMainActivity
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.ui.SplashTalrovikV2Activity
import com.talrovik.app.ui.custom.TalroVikActionbar
import com.talrovik.app.ui.dialogs.ButtonCallback
import com.talrovik.app.ui.dialogs.CustomInfoDialogFragment
import com.talrovik.app.ui.home.HomeFragmentDirections
import com.talrovik.app.ui.home.SearchFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.getCurrentFragment
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.hideKeyboard
import com.talrovik.app.utils.extensions.logout
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.utils.extensions.showErrorNotificationMessage
import com.talrovik.app.utils.extensions.showInfo
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents
import com.talrovik.app.viewmodel.brands.BrandsViewModel
import com.talrovik.app.viewmodel.brands.BrandsViewModelFactory
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.category.CategoryViewModel
import com.talrovik.app.viewmodel.category.CategoryViewModelFactory
import com.talrovik.app.viewmodel.products.ProductsViewModel
import com.talrovik.app.viewmodel.products.ProductsViewModelFactory
import com.talrovik.app.viewmodel.settings.SettingsViewModel
import com.talrovik.app.viewmodel.settings.SettingsViewModelFactory
import com.talrovik.app.viewmodel.utils.SearchProductsViewModel
import com.talrovik.app.viewmodel.utils.SearchProductsViewModelFactory
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import okhttp3.internal.toLongOrDefault

/**
 * Acts as its own CoroutineScope on the main dispatcher, tied to job, so anything launched in this
 * scope is cancelled when job is cancelled in onDestroy.
 */
class TalrovikMainV2Activity : BaseActivity(), IMainActivity, CoroutineScope {
    private lateinit var binding: ActivityMainV2Binding
    private lateinit var rvSuggestions: RecyclerView
    private lateinit var rvProductSuggestions: RecyclerView
    /**
     * Cancelled before each new search or autocomplete request starts, so at most one job started
     * here is left uncancelled at a time.
     */
    private var autocompleteJob: Job? = null
    private var job: Job = Job()
    /**
     * Held so a repeated call does not stack a second dialog, and so the dialog's own buttons can
     * dismiss it.
     */
    private var completeUpdateDialogFragment: CustomInfoDialogFragment? = null


    /**
     * Main dispatcher plus job: coroutines here may touch views, and cancelling job stops all of
     * them together.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Created lazily by the viewModels delegate on first access. The other view models are created
     * eagerly in initViewModels.
     */
    val productsViewModel: ProductsViewModel by viewModels {
        ProductsViewModelFactory(this, ProductRepository())
    }
    /**
     * Assigned in setUpNavigation. Read with ?. inside the bottom-navigation listeners.
     */
    private var navController: NavController? = null
    /**
     * Kept so configureNavigation can remove the previous listener before adding a new one on
     * every onResume, leaving exactly one attached.
     */
    private var destinationListener: NavController.OnDestinationChangedListener? = null

    private lateinit var categoryViewModel: CategoryViewModel
    lateinit var settingsViewModel: SettingsViewModel
    lateinit var searchProductsViewModel: SearchProductsViewModel
    private lateinit var brandsViewModel: BrandsViewModel
    lateinit var cartViewModel: CartViewModel
    lateinit var editTextWatcher: TextWatcher
    /**
     * The ISearch installed by addEditEvents for the current searchable fragment. While it is
     * null, suggestion clicks and "view all" do nothing, because every call goes through event?.
     */
    var event: TalroVikActionbar.ISearch? = null
    /**
     * When false, the next autocomplete result is dropped, and onSearchAutoComplete sets this back
     * to true.
     */
    var mustShowAutoCompletion = true
    /**
     * True only while searchByTerm sets the text, so the text watcher does not request
     * autocomplete for text the code set itself.
     */
    var cancelNextEditTextChange = false

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainV2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        // The callback is created enabled and is never disabled, so it handles every back press
        // for this activity.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        getUserViewModel().checkAppUpdate()
        binding.tvVersion.text = "v2.9.4"
        binding.tvVersion.visibility = View.GONE
        // Must run before any observer below, because the lateinit view model properties throw if
        // read before assignment.
        initViewModels()

        // Needs the content view already set, because it looks up nav_host_fragment.
        setUpNavigation()

        categoryViewModel.networkError.observe(this) {
            onNetworkError()
        }
        categoryViewModel.categoryFound.observe(this) {
            onCategoryFound(it)
        }
        categoryViewModel.progress.observe(this) { showProgress ->
            manageProgressDialog(showProgress)
        }

        settingsViewModel.networkError.observe(this) {
            onNetworkError()
        }

        searchProductsViewModel.sessionExpired.observe(this) {
            onSessionExpired()
        }
        searchProductsViewModel.networkError.observe(this) {
            onNetworkError()
        }
        searchProductsViewModel.progress.observe(this) { showProgress ->
            manageProgressDialog(showProgress)
        }

        brandsViewModel.networkError.observe(this) {
            onNetworkError()
        }

        // The result arrives through the category observers registered just above.
        categoryViewModel.getAllCategories()

        cartViewModel.cartLiveData.observe(this) {
            onCartObtained(it)
        }
        cartViewModel.cartItemsLiveData.observe(this) {
            onCartItemsLoaded(it)
        }

        cartViewModel.sessionExpired.observe(this) {
            onSessionExpired()
        }
        cartViewModel.networkError.observe(this) {
            onNetworkError()
        }

        // Only errors with code 8 or 10 are shown here; any other code is ignored. A null message
        // falls back to the generic error string.
        cartViewModel.error.observe(this) {
            val message = it?.message
            if (it != null && (it.code == 8 || it.code == 10)) {
                showErrorNotificationMessage(
                    message ?: getString(R.string.UTILS_ERROR)
                )
            }
        }
        // If any of the three maintenance flags becomes true, the user is sent to the maintenance
        // screen.
        cartViewModel.maintananceError.observe(this) {
            if (it) {
                navigateToMaintenance()
            }
        }
        categoryViewModel.maintananceError.observe(this) {
            if (it) {
                navigateToMaintenance()
            }
        }
        getUserViewModel().maintananceError.observe(this) {
            if (it) {
                navigateToMaintenance()
            }
        }
        getUserViewModel().sessionExpired.observe(this) {
            onSessionExpired()
        }

        // These must be assigned before configureRecyclerViews runs further down.
        rvSuggestions = binding.rvSuggestions
        rvProductSuggestions = binding.rvSuggestionProducts
        // A missing access token is sent as an empty string rather than skipping the request.
        cartViewModel.getCart(PreferencesManager.getInstance().token.accessToken ?: "")

        productsViewModel.networkError.observe(this) { onNetworkError() }
        productsViewModel.progress.observe(this) { showProgress ->
            manageProgressDialog(showProgress)
        }
        searchProductsViewModel.autoCompleteEvent.observe(this) {
            onSearchAutoComplete(it)
        }

        searchProductsViewModel.networkError.observe(this) {
            onNetworkError()
        }

        // The outline rectangle extends one corner radius (90dp in pixels) below the view, so its
        // rounded bottom corners lie outside the view's bounds and only the top two corners show
        // as rounded.
        val outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val cornerRadius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    90F,
                    resources.displayMetrics
                )
                outline.setRoundRect(
                    0,
                    0,
                    view.width,
                    (view.height + cornerRadius).toInt(),
                    cornerRadius
                )
            }
        }

        // Also hides the autocomplete container, so the panel starts closed.
        configureRecyclerViews()
        binding.roundedContainer.outlineProvider = outlineProvider

        // Deep links are handled last. By then navigation is set up and the categoryFound observer
        // exists to receive a looked-up category.
        getData()
        manageDeepLinkingIfNeeded()

    }

    /**
     * ViewModelProvider returns the existing instance for this activity if one survived a
     * configuration change. In that case the factory, and the repositories passed to it, are not
     * used.
     */
    private fun initViewModels() {
        settingsViewModel =
            ViewModelProvider(this, SettingsViewModelFactory(this, SettingsRepository())).get(
                SettingsViewModel::class.java
            )
        categoryViewModel =
            ViewModelProvider(this, CategoryViewModelFactory(this, CategoryRepository())).get(
                CategoryViewModel::class.java
            )
        searchProductsViewModel = ViewModelProvider(
            this,
            SearchProductsViewModelFactory(ProductRepository())
        )
            .get(SearchProductsViewModel::class.java)
        brandsViewModel = ViewModelProvider(this, BrandsViewModelFactory(this, BrandsRepository()))
            .get(BrandsViewModel::class.java)
        cartViewModel =
            ViewModelProvider(
                this,
                CartViewModelFactory(this, CartRepository(), ProductRepository())
            ).get(CartViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()

        // The extra is removed after reading, so the immediate-dialog request counts only on the
        // first resume that sees it.
        val showNotificationDialogNow = intent.getBooleanExtra("show_notification_now", false)
        intent.removeExtra("show_notification_now")

        checkAndSchedulePostNotificationPermission(showNotificationDialogNow)
        // Observers are removed first because this runs on every resume; otherwise each resume
        // would add another observer.
        getUserViewModel().showUpdateDialog.removeObservers(this)
        getUserViewModel().showUpdateDialog.observe(this, {
            // Missing or non-numeric versions become 185, which never triggers a dialog. Examples:
            // forced "190" shows the forced dialog; forced "180" with optional "186" shows the
            // optional one; both 185 show nothing. The forced check is evaluated first.
            val forcedVersion = it.androidForceUpdateVersion?.toIntOrNull() ?: 185
            val optionalVersion = it.androidOptionalUpdateVersion?.toIntOrNull() ?: 185
            if (forcedVersion > 185) {
                showUpdateDialog(true)

            } else if (optionalVersion > 185) {
                showUpdateDialog(false)
            }
        })

        // Checked on every resume, so the warning reappears each time the activity resumes while
        // Play services are unavailable.
        if (!isGooglePlayServicesAvailable(this)) {
            showGooglePlayServicesUnavailableDialog()
        }

        // Re-attaches the destination listener, replacing the one from the previous resume.
        configureNavigation()
        cartViewModel.getPaymentQiCardInstallment()
        val preferencesManager = PreferencesManager.getInstance()
        // The result feeds onCartItemsLoaded, which updates the cart badge.
        cartViewModel.getCartItems(preferencesManager.token.accessToken)
        val isLoggedUser = preferencesManager.isLoggedUser
        var defaultAddress: Address? = null
        if (isLoggedUser) {
            getUserViewModel().getMe()
            // Read synchronously right after getMe is requested, so this holds only addresses
            // already loaded earlier. It is null if none are loaded, and the later getMe result
            // does not re-run this step.
            val addresses = getUserViewModel().addressesLiveData.value
            defaultAddress = addresses?.firstOrNull { it.defaultShipping }
        }
        // Each resume selects cash on delivery, with "0" and the default address, if there is one.
        cartViewModel.selectPaymentMethod2(
            preferencesManager.token.accessToken ?: "",
            PaymentMethod.PaymentMethodType.cashondelivery.code,
            "0",
            defaultAddress,
            null,
            null
        )
        // Currencies are requested here only when neither brands nor currencies have been loaded
        // yet.
        if (brandsViewModel.brandsLiveData.value == null && settingsViewModel.settingsCurrenciesLiveData.value == null) {
            settingsViewModel.getCurrencies()
        }
        // Filters are reloaded only when an earlier load produced an empty list. Null, meaning not
        // loaded yet, is left alone because onCreate already called getData.
        val filters = settingsViewModel.filtersLiveData.value
        if (filters != null && filters.isEmpty()) {
            getData()
        }
    }

    /**
     * Not cancelable, so only OK closes it, and OK also opens the store page.
     */
    private fun showGooglePlayServicesUnavailableDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.google_play_warning)
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.UTILS_OK) { _, _ -> navigateToGooglePlayServices() }
        builder.create().show()
    }

    private fun navigateToGooglePlayServices() {
        val packageName = "com.google.android.gms"
        // The market: scheme is tried first. If no activity can handle it, startActivity throws,
        // and the web store URL is opened instead.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (e: Exception) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }
    /**
     * VIEW intents are routed by their URI; any other intent is routed by its extras, but only
     * when it carries action_type. This runs only from onCreate.
     */
    private fun manageDeepLinkingIfNeeded() {
        when {
            (intent.action != null && intent.action == Intent.ACTION_VIEW) -> {
                val data = intent.data
                manageDeepLinkByUri(data)
            }
            intent.extras?.containsKey("action_type") == true -> {
                manageDeepLinkByExtras(intent.extras)
            }
        }
    }

    private fun manageDeepLinkByUri(data: Uri?) {
        if (data == null) return
        // The host is matched with contains, not equality. The id is the last path segment, e.g.
        // "123" for ".../pdp/123". A non-numeric segment is ignored.
        if (data.host?.contains(NAVIGATION_PDP) == true) {
            // PDP is tested before PLP, so a host containing both strings opens the product.
            val productId = data.lastPathSegment ?: return
            val direction = HomeFragmentDirections.actionHomeFragmentToProductDetailFragment(
                null,
                productId = productId.toLongOrNull() ?: return
            )
            findNavController(R.id.nav_host_fragment).navigate(direction)
        } else if (data.host?.contains(NAVIGATION_PLP) == true) {
            val categoryId = data.lastPathSegment ?: return
            // The lookup is asynchronous. A found category comes back through categoryFound to
            // onCategoryFound and then findByCategory.
            categoryViewModel.findCategoryById(categoryId.toLongOrNull() ?: return)
        }
    }

    /**
     * Same routing as manageDeepLinkByUri, but the target and id come from string extras;
     * getString yields null for a missing key.
     */
    private fun manageDeepLinkByExtras(data: Bundle?) {
        if (data == null) return
        val action = data.getString("action_type")
        val id = data.getString("id")
        // action_type is matched with contains as well. A non-numeric id is ignored.
        if (action?.contains(NAVIGATION_PDP) == true) {
            val productId = id ?: return
            val direction = HomeFragmentDirections.actionHomeFragmentToProductDetailFragment(
                null,
                productId = productId.toLongOrNull() ?: return
            )
            findNavController(R.id.nav_host_fragment).navigate(direction)
        } else if (action?.contains(NAVIGATION_PLP) == true) {
            val categoryId = id ?: return
            // Uses the same asynchronous category lookup as the URI route.
            categoryViewModel.findCategoryById(categoryId.toLongOrNull() ?: return)
        }
    }

    /**
     * Back press order: an open autocomplete panel closes first; otherwise the nav stack pops one
     * entry; at the root the activity finishes.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding.autocompleteDataContainer.isVisible) {
                closeSearch()
            } else {
                val navController = findNavController(R.id.nav_host_fragment)
                if (navController.previousBackStackEntry != null) {
                    navController.popBackStack()
                } else {
                    finish()
                }
            }
        }
    }
    /**
     * Both lists report that they cannot scroll vertically, so they don't scroll on their own; the
     * surrounding container is scrolled instead, and addAutoCompletion resets it to the top.
     */
    private fun configureRecyclerViews() {
        rvSuggestions.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val adapter = SuggestionsAdapter(getString(R.string.AUTOCOMPLETE_SUGGESTIONS_TITLE))
        adapter.onSuggestionClickHandler = object : ClickDataHandler<String> {
            override fun onClick(data: String) {
                // Clearing the flag drops the next autocomplete result, so a result from earlier
                // typing cannot reopen the panel after the search. The <b> tags are stripped, e.g.
                // "<b>sho</b>es" becomes "shoes".
                mustShowAutoCompletion = false
                searchByTerm(data.replace("<b>", "").replace("</b>", ""))
            }
        }

        adapter.onRemoveFocus = TalrovikMainV2ActivityClickHandler()
        rvSuggestions.adapter = adapter

        rvProductSuggestions.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val productAdapter =
            SuggestionProductsAdapter(getString(R.string.AUTOCOMPLETE_PRODUCTS_TITLE))
        productAdapter.onSuggestionClickHandler = object : ClickDataHandler<Product> {
            override fun onClick(data: Product) {
                // Goes through event to showProduct, then closes the panel and suppresses the next
                // autocomplete result.
                event?.onProductClick(data)
                mustShowAutoCompletion = false
                hideAutoCompleteContainer()
            }

        }
        productAdapter.onViewAllClick = object : ClickHandler {
            override fun onClick() {
                // Runs a full search for the current box text with attribute true, the same flag
                // that searchByTerm passes.
                event?.onSearch(binding.editSearch.text.toString(), true)
                hideAutoCompleteContainer()
            }
        }

        rvProductSuggestions.adapter = productAdapter
        hideAutoCompleteContainer()
    }

    /**
     * Step order matters. The search fires first. Focus then moves to the container, so the box's
     * focus listener, which acts only on gaining focus, does not reopen the panel. setText runs
     * while cancelNextEditTextChange is true, so the watcher, which runs synchronously inside
     * setText, skips autocomplete. The flag is reset last.
     */
    fun searchByTerm(term: String) {
        event?.onSearch(term, true)
        cancelNextEditTextChange = true
        binding.autocompleteDataContainer.requestFocus()
        binding.editSearch.setText(term)
        hideAutoCompleteContainer()
        cancelNextEditTextChange = false
    }

    /**
     * The empty message shows only when both lists are empty. Example: 3 suggestions and 0
     * products shows the suggestion list and hides the product list and the empty message.
     */
    private fun addAutoCompletion(it: AutoCompleteData) {
        binding.autocompleteDataContainer.scrollTo(0, 0)
        (rvSuggestions.adapter as SuggestionsAdapter).addData(it.suggestions, true)
        (rvProductSuggestions.adapter as SuggestionProductsAdapter).addData(it.products, true)
        binding.emptySearch.visibility =
            if (it.suggestions.isEmpty() && it.products.isEmpty()) View.VISIBLE else View.GONE
        binding.rvSuggestions.visibility =
            if (it.suggestions.isNotEmpty()) View.VISIBLE else View.GONE
        binding.rvSuggestionProducts.visibility =
            if (it.products.isNotEmpty()) View.VISIBLE else View.GONE
        binding.autocompleteDataContainer.visible()
        binding.closeBtn.visible()
        // Rebinds the close button each time the panel fills, so it always hides the panel.
        binding.closeBtn.setOnClickListener {
            hideAutoCompleteContainer()
        }
    }

    /**
     * Loads only the filters; onResume calls it again when the loaded filter list is empty.
     */
    private fun getData() {
        settingsViewModel.getFilters()
    }

    private fun onCategoryFound(it: Category) {
        findByCategory(it)
    }

    /**
     * On each destination change, currencies are re-requested and the toolbar is rebuilt from the
     * new fragment. The fragment lookup is posted to the main executor, so it runs after the
     * listener returns instead of inside the navigation call. A NullPointerException during that
     * lookup is caught and the toolbar update is skipped.
     */
    private fun configureNavigation() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                as NavHostFragment
        val navController = navHostFragment.navController
        destinationListener?.let { navController.removeOnDestinationChangedListener(it) }
        val listener = NavController.OnDestinationChangedListener { _, _, _ ->
            settingsViewModel.getCurrencies()
            ContextCompat.getMainExecutor(this).execute {
                try {
                    val currentFragment = getCurrentFragment(navHostFragment)
                    if (currentFragment is IMainFragment) {
                        manageIMainFragment(currentFragment)
                    }
                } catch (e: NullPointerException) {
                }
            }

        }
        destinationListener = listener
        navController.addOnDestinationChangedListener(listener)
    }

    /**
     * Selecting the Home tab first runs the tab listener, which navigates to homeFragment. The
     * category action from HomeFragmentDirections then starts from the home destination.
     */
    override fun findByCategory(caregory: Category) {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                as NavHostFragment
        val navController = navHostFragment.navController
        navigateToHome()
        navController.navigate(
            HomeFragmentDirections.actionHomeFragmentToCategoryFragment(
                caregory,
                null,
                null,
                null
            )
        )
    }

    override fun showProduct(product: Product) {

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                as NavHostFragment
        val navController = navHostFragment.navController
        val bundle = Bundle().apply {
            putParcelable("productItem", product)
            // A non-numeric id becomes -1, e.g. "abc" gives -1. A null children list is stored as
            // a null array.
            putLong("productId", product.id.toLongOrDefault(-1L))
            putString("productSku", product.sku)
            putBoolean("isConfigurableParent", product.isParentConfigurableProduct())
            putParcelableArray("childrenConfigurable", product.childrenConfigurable?.toTypedArray())
        }
        navController.navigate(
            R.id.productDetailFragment,
            bundle
        )
    }

    /**
     * The brand travels as the "brand" parcelable to categoryV2Fragment.
     */
    override fun findByBrand(brand: Brand) {

        val navController = findNavController(R.id.nav_host_fragment)
        val bundle = Bundle().apply {
            putParcelable("brand", brand)
        }
        navController.navigate(
            R.id.categoryV2Fragment,
            bundle
        )
    }


    /**
     * A fragment that shows the action bar gets its title set and either search wired or the
     * search container hidden. Its category title is shown when non-null and hidden otherwise. A
     * fragment that does not show the action bar hides the toolbar and search layout. A
     * non-searchable fragment leaves event unchanged.
     */
    private fun manageIMainFragment(currentFragment: IMainFragment) {
        if (currentFragment.isActionBarShowed()) {
            binding.toolbarLayout.visible()
            binding.searchLayout.visible()
            binding.toolbar.visible()
            binding.toolbar.title = currentFragment.getTitle()

            if (currentFragment.isSearchable()) {
                isSearchable(object : TalroVikActionbar.ISearch {
                    // Pops only when the top fragment is SearchFragment, so closing search on any
                    // other screen does not navigate back.
                    override fun hideSearch() {
                        val navHostFragment =
                            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                                    as NavHostFragment

                        val navController = navHostFragment.navController

                        val currentFragment = getCurrentFragment(navHostFragment)
                        if (currentFragment is SearchFragment) {
                            navController.popBackStack()
                        }
                    }

                    override fun showSearch() {
                        searchProductsViewModel.clearData()
                    }

                    // Logs an analytics event, replaces any pending request with the new search,
                    // and opens the search screen unless it is already on top, so repeated
                    // searches reuse one search screen.
                    override fun onSearch(search: String, attribute: Boolean) {
                        FirebaseAnalyticEvents.sendSearchEvent(this@TalrovikMainV2Activity)
                        autocompleteJob?.cancel()
                        autocompleteJob =
                            searchProductsViewModel.searchProducts(search, null, attribute)
                        val navHostFragment =
                            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                                    as NavHostFragment

                        val navController = navHostFragment.navController

                        val currentFragment = getCurrentFragment(navHostFragment)
                        if (currentFragment !is SearchFragment) {
                            navController.navigate(R.id.searchFragment)
                        }
                    }

                    // Cancels the previous request, so during fast typing only the newest job is
                    // left uncancelled.
                    override fun onSearchAutoComplete(search: String) {
                        autocompleteJob?.cancel()
                        autocompleteJob = searchProductsViewModel.searchForAutocomplete(search)
                    }

                    override fun onProductClick(product: Product) {
                        showProduct(product)
                    }
                })
            } else {
                isNotSearchable()
            }


            val talrovikCategoryTitle = currentFragment.getCategoryTitle()
            if (talrovikCategoryTitle != null) {
                showCategoryTitle(talrovikCategoryTitle)
            } else hideCategoryTitle()
        } else {
            binding.toolbarLayout.gone()
            binding.toolbar.gone()
            binding.searchLayout.gone()
        }
    }

    private fun showCategoryTitle(title: String) {
        binding.tvCategoryName.visible()
        binding.tvCategoryName.text = title
    }

    private fun hideCategoryTitle() {
        binding.tvCategoryName.gone()
    }

    /**
     * Clearing the text runs the watcher with length 0, so no autocomplete request is made. The
     * panel and both close buttons are then hidden.
     */
    override fun closeSearch() {
        event?.hideSearch()
        binding.editSearch.setText("")
        binding.editSearch.clearFocus()
        binding.btnCloseSearch.gone()
        hideAutoCompleteContainer()
        binding.closeBtn.gone()
    }

    fun isSearchable(event: TalroVikActionbar.ISearch) {
        binding.searchContainer.visible()
        addEditEvents(event)
    }

    fun isNotSearchable() {
        binding.searchContainer.gone()
    }

    /**
     * Called for every searchable destination. The old watcher is removed before the new one is
     * added, so one watcher is attached at a time; the set*Listener calls replace their earlier
     * listeners.
     */
    private fun addEditEvents(searchEvent: TalroVikActionbar.ISearch) {
        event = searchEvent
        binding.btnSearch.setOnClickListener {
            searchEvent.onSearchAutoComplete(binding.editSearch.text.toString())
        }

        if (::editTextWatcher.isInitialized) binding.editSearch.removeTextChangedListener(editTextWatcher)
        editTextWatcher = object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Example: typing "ab" shows the clear button but sends nothing; "abc" has length
                // 3, which is greater than 2, so autocomplete is requested unless
                // cancelNextEditTextChange is set.
                if (binding.editSearch.text.toString().length > 0) {
                    binding.btnCloseSearch.visible()
                }
                if (binding.editSearch.text?.length ?: 0 > 2) {
                    if (binding.editSearch.text != null && binding.editSearch.text!!.isNotEmpty()) {
                        if (!cancelNextEditTextChange) {
                            searchEvent.onSearchAutoComplete(binding.editSearch.text.toString())
                        }
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        }
        binding.editSearch.addTextChangedListener(editTextWatcher)
        // Gaining focus clears earlier search data, requests autocomplete for the current text at
        // any length (even empty), and opens the panel. Losing focus does nothing here.
        binding.editSearch.setOnFocusChangeListener { _, p1 ->
            if (p1) {
                searchEvent.showSearch()
                searchEvent.onSearchAutoComplete(binding.editSearch.text.toString())
                binding.btnCloseSearch.visible()
                binding.autocompleteDataContainer.visible()
                binding.closeBtn.visible()

                binding.closeBtn.setOnClickListener {
                    hideAutoCompleteContainer()
                }
            }
        }

        // Returns true for every editor action, so all are consumed, but only the search action
        // runs a search and hides the keyboard.
        binding.editSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mustShowAutoCompletion = false
                searchByTerm(binding.editSearch.text.toString())
                this.hideKeyboard()
            }
            return@setOnEditorActionListener true
        }

        // Clears the text and hides only this button; an open panel stays open.
        binding.btnCloseSearch.setOnClickListener {
            binding.editSearch.setText("")
            binding.btnCloseSearch.gone()
        }
    }

    fun makeSearchClosed() {
        closeSearch()
    }

    /**
     * Example: after a suggestion is chosen the flag is false, so the next result is dropped and
     * the flag returns to true; later results show again.
     */
    private fun onSearchAutoComplete(it: AutoCompleteData) {
        if (mustShowAutoCompletion) addAutoCompletion(it)
        mustShowAutoCompletion = true
    }

    companion object {
        /**
         * Matched with contains against the deep-link host or the action_type extra.
         */
        private const val NAVIGATION_PDP = "pdp"
        private const val NAVIGATION_PLP = "plp"
        const val NOTIFICATION_PERMISSION_CODE = 1026
    }

    /**
     * An empty list removes the cart badge. Otherwise the badge shows the sum of quantities, e.g.
     * items with qty 2 and 3 show 5. The progress indicator is closed first.
     */
    private fun onCartItemsLoaded(cartItems: List<CartItem>) {
        manageProgressDialog(false, true)
        if (cartItems.isEmpty()) {
            binding.bottomNavigationView.removeBadge(R.id.nav_graph_cart)
        } else {
            binding.bottomNavigationView.getOrCreateBadge(R.id.nav_graph_cart).apply {
                verticalOffset = 20
                horizontalOffset = 5
                setBackgroundColor(ContextCompat.getColor(this@TalrovikMainV2Activity, R.color.badge_color))
                number = cartItems.map { cartItem -> cartItem.qty }.sum()
            }
        }
    }

    private fun onCartObtained(quoteId: String) {
    }

    /**
     * The info dialog's button logs the user out.
     */
    private fun onSessionExpired() {
        val message = getString(R.string.SESSION_EXPIRED_ERROR_TEXT)
        showInfo(message) { _, _ ->
            logout(true)
        }
    }

    /**
     * Shared handler for every networkError observer registered in onCreate.
     */
    override fun onNetworkError() {
        val message = getString(R.string.UTILS_DEFAULT_NETWORK_ERROR)
        showErrorDialog(message = message)
    }


    override fun showAllBrands() {
        val navController = findNavController(R.id.nav_host_fragment)
        navController.navigate(R.id.allBrandsFragment)
    }

    /**
     * The current special offers are copied into productsForFilterList before navigating, so the
     * target screen reads them from the shared view model. The category id goes in the bundle.
     */
    override fun showAllSpecialOffers(category: Long) {
        productsViewModel.productsForFilterList.value =
            productsViewModel.productsSpecialOffers.value
        val navController = findNavController(R.id.nav_host_fragment)
        val bundle = Bundle().apply {
            putLong("category", category)
        }
        navController.navigate(
            R.id.specialOffersFragment,
            bundle
        )
    }

    /**
     * Setting selectedItemId runs the tab listener from setUpNavigation, which performs the
     * navigation; the same applies to the three methods below.
     */
    fun navigateToHome() {
        binding.bottomNavigationView.selectedItemId = R.id.nav_graph_home
    }

    fun navigateToCategories() {
        binding.bottomNavigationView.selectedItemId = R.id.nav_graph_categories
    }

    fun navigateToCart() {
        binding.bottomNavigationView.selectedItemId = R.id.nav_graph_cart
    }

    fun navigateToMyAccount() {
        binding.bottomNavigationView.selectedItemId = R.id.nav_graph_my_account
    }


    /**
     * Re-runs setUpNavigation after state is restored, installing the bottom-navigation listeners
     * again.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setUpNavigation()
    }

    /**
     * setOnItemSelectedListener replaces the item listener that setupWithNavController installed,
     * so tab taps are handled by the when block below.
     */
    private fun setUpNavigation() {
        navController = findNavController(R.id.nav_host_fragment)
        binding.bottomNavigationView.setupWithNavController(navController!!)
        binding.bottomNavigationView.setOnItemSelectedListener {
            hideAutoCompleteContainer()
            val fragment =
                supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments
            if (!fragment.isNullOrEmpty() && fragment is IMainFragment) {
                manageIMainFragment(fragment)
            }

            // Each tab navigates to its root and pops everything above that root if the root is on
            // the back stack. Every tab except Home hides the toolbar at once.
            when (it.itemId) {
                R.id.nav_graph_home -> {
                    val navOptions =
                        NavOptions.Builder().setPopUpTo(R.id.homeFragment, false).build()
                    navController?.navigate(R.id.homeFragment, null, navOptions)
                }

                R.id.nav_graph_categories -> {
                    val navOptions =
                        NavOptions.Builder().setPopUpTo(R.id.menuFragment2, false).build()
                    navController?.navigate(R.id.menuFragment2, null, navOptions)
                    binding.toolbarLayout.gone()
                    binding.toolbar.gone()
                    binding.searchLayout.gone()
                }

                R.id.nav_graph_cart -> {
                    val navOptions =
                        NavOptions.Builder().setPopUpTo(R.id.cartV2Fragment, false).build()
                    navController?.navigate(R.id.cartV2Fragment, null, navOptions)
                    binding.toolbarLayout.gone()
                    binding.toolbar.gone()
                    binding.searchLayout.gone()
                }

                R.id.nav_graph_my_account -> {
                    val navOptions =
                        NavOptions.Builder().setPopUpTo(R.id.myProfileFragment, false)
                            .build()
                    navController?.navigate(R.id.action_nav_to_my_account, null, navOptions)
                    binding.toolbarLayout.gone()
                    binding.toolbar.gone()
                    binding.searchLayout.gone()
                }
            }
            // Returning true marks the tapped item as selected.
            return@setOnItemSelectedListener true
        }
        // Reselecting Home navigates to home as single top. Reselecting any other tab presses back
        // only when its root is not current, so each reselect goes back one step, e.g. cart then
        // product detail returns to the cart.
        binding.bottomNavigationView.setOnItemReselectedListener {
            hideAutoCompleteContainer()
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                    as NavHostFragment
            when (it.itemId) {
                R.id.nav_graph_home -> {
                    val navOptions = NavOptions.Builder().setPopUpTo(R.id.homeFragment, false)
                        .setLaunchSingleTop(true).build()
                    navController?.navigate(R.id.homeFragment, null, navOptions)
                }

                R.id.nav_graph_categories -> {
                    if (navHostFragment.navController.currentDestination?.id != R.id.menuFragment2)
                        onBackPressedDispatcher.onBackPressed()
                }

                R.id.nav_graph_cart -> {
                    if (navHostFragment.navController.currentDestination?.id != R.id.cartV2Fragment)
                        onBackPressedDispatcher.onBackPressed()
                }

                R.id.nav_graph_my_account -> {
                    if (navHostFragment.navController.currentDestination?.id != R.id.myProfileFragment)
                        onBackPressedDispatcher.onBackPressed()

                }
            }
        }
    }

    /**
     * A tap outside the focused edit text clears its focus, hides the keyboard and moves focus to
     * the container. Raw screen coordinates are compared with the global visible rect. The event
     * is still dispatched normally afterwards.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (view is AppCompatEditText) {
                val touchRect = Rect()
                view.getGlobalVisibleRect(touchRect)
                if (!touchRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    view.clearFocus()
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                    binding.autocompleteDataContainer.requestFocus()
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun openCategories() {
        navigateToCategories()
    }

    /**
     * Only ConnectionResult.SUCCESS counts as available; any other status returns false.
     */
    private fun isGooglePlayServicesAvailable(context: Context): Boolean {
        val status = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        return status
    }

    /**
     * A visible panel is hidden along with both close buttons. If the panel is already hidden and
     * close is true, the activity finishes instead. The default of false never finishes.
     */
    fun hideAutoCompleteContainer(close: Boolean? = false) {
        if (binding.autocompleteDataContainer.isVisible) {
            binding.autocompleteDataContainer.gone()
            binding.closeBtn.gone()
            binding.btnCloseSearch.gone()
        } else if (close == true){
            finish()
        }
    }

    /**
     * Does nothing if the dialog is already visible. Otherwise it dismisses any earlier instance
     * and shows a new one. The positive button restarts from the splash activity in a fresh task
     * (NEW_TASK with CLEAR_TASK) and finishes this activity; the negative button only dismisses
     * the dialog.
     */
    private fun showCompleteUpdateDialog() {
        if (completeUpdateDialogFragment?.isVisible == true) return
        completeUpdateDialogFragment?.dismiss()
        completeUpdateDialogFragment = CustomInfoDialogFragment.newInstance(
            null,
            getString(R.string.update_downloaded),
            getString(R.string.restart_app),
            getString(R.string.UTILS_CANCEL),
            false,
            callback = object : ButtonCallback {
                override fun onPositive() {
                    val intent = Intent(this@TalrovikMainV2Activity, SplashTalrovikV2Activity::class.java).apply {
                        flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    startActivity(intent)
                    finish()
                    completeUpdateDialogFragment?.dismissNow()
                }

                override fun onNegative() {
                    completeUpdateDialogFragment?.dismissNow()
                }
            })
        completeUpdateDialogFragment?.show(supportFragmentManager, "CustomInfoDialogFragment")
    }

}
