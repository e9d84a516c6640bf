/*
 * Shows one product's detail screen. It reads the navigation arguments, loads the product by sku
 * or id through activity-scoped view models, and renders price, gallery, stock, reviews, delivery
 * dates, reward points, an offer countdown, a Flix media web section and related products as each
 * LiveData emits. For a configurable parent, option selectors are built first, and the shown child
 * (realProduct) is picked once a selection arrives. Adding to cart runs as a chain of observers:
 * stock check, cart fetch for a quote id, add or update, then a success event that re-enables the
 * button.
 */
package com.talrovik.app.ui.product

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.talrovik.app.adapter.CategoryProductsAdapterPaged
import com.talrovik.app.databinding.FragmentProductDetailBinding
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Category
import com.talrovik.app.domain.Country
import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.Product
import com.talrovik.app.repository.brands.BrandsRepository
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.countries.CountryRepository
import com.talrovik.app.repository.product.FlixMediaRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.repository.settings.SettingsRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.ui.custom.ConfigurableSelectorLayout
import com.talrovik.app.ui.dialogs.CustomInfoDialogFragment
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents
import com.talrovik.app.viewmodel.brands.BrandsViewModel
import com.talrovik.app.viewmodel.brands.BrandsViewModelFactory
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.configurableViewModel.ConfigurableViewModel
import com.talrovik.app.viewmodel.country.CountryViewModel
import com.talrovik.app.viewmodel.country.CountryViewModelFactory
import com.talrovik.app.viewmodel.products.FlixMediaViewModel
import com.talrovik.app.viewmodel.products.FlixMediaViewModelFactory
import com.talrovik.app.viewmodel.products.ProductsViewModel
import com.talrovik.app.viewmodel.products.ProductsViewModelFactory
import com.talrovik.app.viewmodel.settings.SettingsViewModel
import com.talrovik.app.viewmodel.settings.SettingsViewModelFactory
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import android.util.Log
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.utils.extensions.showError
import com.talrovik.app.viewmodel.products.FlixMediaStatus
import com.google.gson.Gson
import kotlin.math.roundToInt
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.talrovik.app.R
import com.talrovik.app.domain.DeliveryLocal
import com.talrovik.app.domain.DeliveryTime
import com.talrovik.app.domain.Region
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.utils.shareProduct
import com.talrovik.app.utils.toCurrency
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.Locale
import com.talrovik.app.utils.forceToIQDCurrency
import android.content.Intent
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.hardware.display.DisplayManagerCompat
import com.talrovik.app.adapter.SlidingImageAdapter
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.ui.YoutubePlayerActivity
import com.talrovik.app.utils.setVisibility
import com.google.android.material.tabs.TabLayoutMediator
import com.talrovik.app.domain.ConfigurableOptions
import com.talrovik.app.domain.ConfigurableOptions.ConfigurableValues
import com.talrovik.app.domain.Review
import com.talrovik.app.BaseActivity
import com.talrovik.app.domain.CountdownTimerResponse
import com.talrovik.app.domain.ProductStock
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.service.request.AddReview
import com.talrovik.app.utils.dialog.AddReviewDialog
import com.talrovik.app.utils.dialog.RatingListDialog
import com.talrovik.app.utils.dialog.SeenItCheaperDialog
import com.talrovik.app.utils.extensions.hideKeyboard
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import com.talrovik.app.utils.DateUtils
import com.talrovik.app.utils.dialog.OptionsDialog
import java.text.SimpleDateFormat
import android.text.Spanned
import androidx.lifecycle.lifecycleScope
import com.talrovik.app.utils.extensions.showSuccessMessage
import android.app.Activity
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.webkit.SafeBrowsingResponseCompat
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import com.talrovik.app.service.response.PaginationResponse
import okhttp3.internal.toLongOrDefault

@Suppress("DEPRECATION")
class ProductDetailFragment : BaseFragment<FragmentProductDetailBinding>(), CoroutineScope, IMainFragment {

    private var index: Int = 0
    /**
     * Total count of related products reported by the last search response, set in
     * onProductSearch.
     */
    var total: Int = 0
    /**
     * Related-products adapter, created in configureRelatedProducts. Its currentPage and loading
     * flags are reset before each search, and it is handed the current cart items on every cart
     * change.
     */
    var adapter: CategoryProductsAdapterPaged? = null
    var ordering: Ordering = Ordering.defaultOrdering

    /**
     * The product as loaded. For a configurable product this is the parent, and realProduct is
     * picked from its childrenConfigurable list.
     */
    var product: Product? = null
    /**
     * The product actually shown and sent to the cart. For a simple product it is the same object
     * as product. For a parent it is replaced in getConfigurableProduct by the child that matches
     * the current option selection.
     */
    var realProduct: Product? = null

    /**
     * The offer countdown. It is cancelled before a new one starts and again in onDestroyView, so
     * no tick is left running after the view is gone.
     */
    var countdowTimer: CountDownTimer? = null
    /**
     * Selectors built in printConfigurableOptions, in the same order as the filtered option list,
     * so entry i belongs to option i. addProductToCart reads entry 0.
     */
    var configurableLayouts: MutableList<ConfigurableSelectorLayout>? = null

    /**
     * Activity-scoped view models are shared with other screens of the activity, so values set
     * here outlive this fragment. That is why onDestroy clears productDetail.
     */
    private val countryViewModel: CountryViewModel by activityViewModels { CountryViewModelFactory(CountryRepository()) }
    val settingsViewModel: SettingsViewModel by activityViewModels {
        SettingsViewModelFactory(requireContext(), SettingsRepository())
    }

    val productViewModel: ProductsViewModel by activityViewModels {
        ProductsViewModelFactory(requireContext(), ProductRepository())
    }

    /**
     * True from an add-to-cart tap on this screen until the item is handed to the cart.
     * onCartObtained adds the shown product only while this flag is set.
     */
    var isAddingToCart : Boolean  =false


    private var productSku: String? = null
    /**
     * Option selections passed in the arguments. printConfigurableOptions uses a matching one as
     * the fallback preselection.
     */
    private var selected: Array<CartItem.ConfigurableOptions>? = null
    /**
     * Chooses the lookup order when no product object is passed in: false prefers the id, any
     * other value prefers the sku.
     */
    private var isConfigurableParent: Boolean? = false
    /**
     * -1 means no id was passed in the arguments.
     */
    private var productId: Long? = -1L
    /**
     * Categories of the shown product. getData falls back to them for related products when
     * productLink is empty.
     */
    private var categoryIds: List<Category>? = null
    /**
     * SKUs of products linked as related, ordered by their position. getData prefers this list
     * over categoryIds.
     */
    private var productLink: List<String>? = null

    private var childrenConfigurable: Array<Product>? = null

    /**
     * Kept so the callback can be unregistered before a new one is registered, and again when the
     * view is destroyed.
     */
    private var viewPagerCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Fragment-scoped, unlike most of the others, so Flix media status is not shared with other
     * screens.
     */
    val flixMediaViewModel: FlixMediaViewModel by viewModels {
        FlixMediaViewModelFactory(requireActivity(), FlixMediaRepository())
    }

    /**
     * The current offers dialog. It is dismissed before a new one is shown, so only one is open at
     * a time.
     */
    private var productConfigurableDialogFragment: ProductConfigurableDialogFragment? = null

    private var customInfoDialogFragment: CustomInfoDialogFragment? = null

    /**
     * Parent of every coroutine started with launch in this class. onDestroyView cancels it and
     * installs a fresh Job, because a cancelled parent would cancel any new coroutine at once.
     */
    private var job: Job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private var countryList: List<Country> = listOf()


    /**
     * The last cart-totals request. Each new totals request first waits for this one to finish, so
     * totals calls run one after another.
     */
    private var cartJob: Job? = null

    val cartViewModel: CartViewModel by activityViewModels {
        CartViewModelFactory(requireContext(), CartRepository(), ProductRepository())
    }
    val brandsViewModel: BrandsViewModel by activityViewModels {
        BrandsViewModelFactory(requireActivity(), BrandsRepository())
    }

    /**
     * Fragment-scoped holder of the option selection. Its selectionLiveData drives
     * onConfigurableProductChange.
     */
    val configurableViewModel: ConfigurableViewModel by viewModels()

    val userViewModel: UserViewModel by activityViewModels { UserViewModelFactory(requireContext(), UserRepository()) }

    /**
     * Nullable view of the base binding. It is null once the view is destroyed, which is why every
     * UI access uses ?. and does nothing after that point.
     */
    val viewBinding: FragmentProductDetailBinding?
        get() = _binding


    /**
     * Reads the arguments and sets up the observers and static views before any request is made.
     * If a Product object was passed, it is rendered at once and a fresh copy is fetched, a parent
     * by sku first and any other product by id first. Without one, the skeleton is shown and the
     * lookup order comes from isConfigurableParent. onProductSearch later restores the original
     * layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        productSku = ProductDetailFragmentArgs.fromBundle(this.requireArguments()).productSku
        productId = ProductDetailFragmentArgs.fromBundle(this.requireArguments()).productId
        selected = ProductDetailFragmentArgs.fromBundle(this.requireArguments()).configOptions
        isConfigurableParent = ProductDetailFragmentArgs.fromBundle(this.requireArguments()).isConfigurableParent
        childrenConfigurable = ProductDetailFragmentArgs.fromBundle(this.requireArguments()).childrenConfigurable

        viewBinding?.skeletonLayout?.showOriginal()

        FirebaseAnalyticEvents.sendViewItemEvent(requireContext())
        observeEvents()
        settingsViewModel.getCurrencies()
        configureView()

        val productHolder = ProductDetailFragmentArgs.fromBundle(this.requireArguments()).productItem
        if (productHolder != null) {
            if (productHolder.isParentConfigurableProduct()) {
                // Requests the extra data for the passed product with the user's group id, which
                // is null when no user is loaded.
                productViewModel.getProductRequiredInfo(productHolder,userViewModel.userLiveData.value?.groupId)
                onProductDetailLoaded(productHolder)
                getProductBySkuOrId(productSku, productId)
            } else {
                productViewModel.getProductRequiredInfo(productHolder,userViewModel.userLiveData.value?.groupId)
                onProductDetailLoaded(productHolder)
                getProductByIdOrSku(productSku, productId)
            }
        } else {
            viewBinding?.skeletonLayout?.showSkeleton()
            if (isConfigurableParent == false) {
                getProductByIdOrSku(productSku, productId)
            } else {
                getProductBySkuOrId(productSku, productId)
            }
        }
    }

    // Prefers the id; the sku is only used when the id is the -1 placeholder.
    private fun getProductByIdOrSku(productSku: String? = null, productId: Long? = -1L) {
        if (productId != -1L) {
            getProductDetailById(productId!!)
        } else if (productSku != null) {
            getProductDetail(productSku)
        }
    }

    override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentProductDetailBinding =
        FragmentProductDetailBinding::inflate


    /**
     * Mirror of getProductByIdOrSku. The sku wins whenever it is present, and the id is used only
     * when the sku is null and the id is not the -1 placeholder.
     */
    private fun getProductBySkuOrId(productSku: String? = null, productId: Long? = -1) {
        if (productSku != null) {
            getProductDetail(productSku)
        } else if (productId != -1L) {
            getProductDetailById(productId!!)
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner. They are removed together with the view and
     * added again on the next onViewCreated, so they do not pile up.
     */
    private fun observeEvents() {

        // Runs on every cart change. The related list gets the new cart items, and the quantity
        // field is synced to the cart entry whose sku matches realProduct.
        cartViewModel.succesLiveDataWithItem.observe(viewLifecycleOwner){

            Log.d("CART_UPDATE_TAG_1", "List =" + it.size + ", it is null = "+ Gson().toJson(it))
            adapter?.addCartItemsData(it)

            // Cart entry matching the product currently shown
            var realProductByIntern:CartItem? = null
            for(cartItem in  it){
                if(cartItem.sku == realProduct?.sku){
                    realProductByIntern = cartItem
                    break
                }
            }

            val viewBinding = viewBinding
            val intern = realProductByIntern
            val items = viewBinding?.tvQuantity?.text.toString().toIntOrNull()?:0

            // Nothing changes when the field already shows the cart quantity. Otherwise the cart
            // quantity is written only if it is above zero. Example: field 3 and cart 2 makes the
            // field 2; field 3 with no cart entry leaves 3.
            if(intern != null && items == intern.qty){

            }else {
                val number = intern?.qty ?: 0
                if (number > 0){
                    viewBinding?.tvQuantity?.setText("${intern?.qty ?: 0}")
                }
            }

        }


        // Two-step Flix media check. SUCCESS with the first language code loads the content. RETRY
        // asks again with a second pair of codes, and that answer arrives on
        // flixMediaRetryLiveData. Any other status, or a missing realProduct sku, hides the
        // section.
        flixMediaViewModel.flixMediaLiveData.observe(viewLifecycleOwner) {
            when (it) {
                FlixMediaStatus.SUCCESS -> {

                    Log.d("flixMedia","SUCCESS 11")

                    // Arabic and other languages get different codes. The same pair is used for
                    // the first check in onProductDetailLoaded and getConfigurableProduct.
                    val lang = if (PreferencesManager.getInstance().language != "ar")
                        "j1"
                    else
                        "jo"
                    val sku = realProduct?.sku
                    if (sku != null) configureFlixMediaWebView(lang, sku)
                    else hideFlixMedia()

                }
                FlixMediaStatus.RETRY -> {

                    Log.d("flixMedia","RETRY 11")
                    val lang = if (PreferencesManager.getInstance().language != "ar")
                        "d2"
                    else
                        "ar"
                    val sku = realProduct?.sku
                    if(sku != null) checkFlixMedia(
                        lang,
                        sku
                    )
                    else hideFlixMedia()
                }
                else -> {
                    Log.d("flixMedia","ELSE 11")
                    hideFlixMedia()
                }
            }
        }

        // Result of the retry. SUCCESS loads the web view with the same second pair of codes used
        // for the retry, EMPTY hides the section, and any other status leaves the section as it
        // is.
        flixMediaViewModel.flixMediaRetryLiveData.observe(viewLifecycleOwner) {
            when (it) {
                FlixMediaStatus.SUCCESS -> {
                    Log.d("flixMedia","SUCCESS 22")
                    val lang = if (PreferencesManager.getInstance().language != "ar")
                        "d2"
                    else
                        "ar"
                    val sku = realProduct?.sku
                    if (sku != null) configureFlixMediaWebView(lang, sku)
                    else hideFlixMedia()


                }
                FlixMediaStatus.EMPTY -> {
                    Log.d("flixMedia","EMPTY 22")
                    hideFlixMedia()
                }

                else -> {}
            }
        }

        countryViewModel.countryListLiveData.observe(viewLifecycleOwner) {
            countryList = it

        }

        // When this flag comes back true and a sku is known, the product is requested again: by
        // sku for a non-parent, by id for a parent.
        productViewModel.productDetailById.observe(viewLifecycleOwner) {

            if (it == true) {
                if (!productSku.isNullOrEmpty()) {
                    if (isConfigurableParent == false) getProductDetail(productSku!!) else getProductDetailById(productId!!)
                }
            }
        }

        productViewModel.productListByIds.observe(viewLifecycleOwner) {
            onProductSearch(it)
        }

        productViewModel.progress.observe(viewLifecycleOwner) {
            manageProgressDialog(this, it)
        }

        productViewModel.reviews.observe(viewLifecycleOwner) {
            onReviewsLoaded(it)
        }

        productViewModel.productDetail.observe(viewLifecycleOwner) {
            onProductDetailLoaded(it)
        }

        // Reward data can arrive before or after the product. Each arrival recomputes the points,
        // and the same formula also runs in onProductDetailLoaded and getConfigurableProduct, so
        // the text follows whichever comes last. A reward for another product id, or a moneyStep
        // that is not positive, hides the text.
        productViewModel.productReward.observe(viewLifecycleOwner) { productReward ->
            println("###REWARD_POINTS 1111 productReward = $productReward")

            var calculatedPoints: Int? = null

            if (productReward?.productId != null && realProduct?.id != null) {
                if (productReward.productId == realProduct?.id
                ) {
                    println("###REWARD_POINTS product.finalPrice = ${realProduct?.finalPrice}")
                    println("###REWARD_POINTS product.ProductId = ${realProduct?.id}")
                    println("###REWARD_POINTS productReward.ProductId = ${productReward.productId}")
                    println("###REWARD_POINTS productReward.moneyStep = ${productReward.moneyStep}")
                    println("###REWARD_POINTS productReward.pointAmount = ${productReward.pointAmount}")

                    val moneyStep = productReward.moneyStep?.toDoubleOrNull() ?: 0.0
                    val pointAmount = productReward.pointAmount?.toIntOrNull() ?: 0

                    // Points earned: one pointAmount per full moneyStep of the final price
                    if (moneyStep > 0) {
                        // The ratio is not floored, so partial steps count. Example: finalPrice
                        // 2500, moneyStep 1000 and pointAmount 3 give 2.5 × 3 = 7.5, which rounds
                        // to 8.
                        calculatedPoints =
                            (((realProduct?.finalPrice ?: 0.0) / moneyStep) * pointAmount).roundToInt()

                    }
                }
            }

            printRewardText(calculatedPoints)
        }

        productViewModel.success.observe(viewLifecycleOwner) {
            onReviewCompleted(it)
        }

        productViewModel.productStock.observe(viewLifecycleOwner) {
            onProductStockRetrieved(it)
        }

        productViewModel.offerCountdownTimer.observe(viewLifecycleOwner) {
            // A null countdown is ignored, and any running timer is left in place.
            onOfferCountdownLoaded(it ?: return@observe)
        }

        productViewModel.deliveryTimeLiveData.observe(viewLifecycleOwner) {
            it ?: return@observe
            // For Arabic, region names are replaced from the bundled asset before display.
            if (PreferencesManager.getInstance().language == "ar")
                onDeliveryDateLoaded(readArabicRegions(it))
            else
                onDeliveryDateLoaded(it)
        }

        cartViewModel.cartLiveData.observe(viewLifecycleOwner) {
            onCartObtained(it)
        }

        cartViewModel.cartItemsLiveData.observe(viewLifecycleOwner) {
            // Any change to the cart items recomputes the add button and the quantity buttons.
            manageStockButtonsVisibility()
        }

        cartViewModel.succesLiveData.observe(viewLifecycleOwner) {
            onCartOperationSuccess(it)
        }

        // A null error, or one without a message, shows an empty string.
        cartViewModel.error.observe(viewLifecycleOwner) { error ->
            showError(error?.errorMessage ?: "", null)
        }

        // This observer is tied to the view, so selection updates stop arriving once this
        // fragment's view is destroyed.
        configurableViewModel.selectionLiveData.observe(viewLifecycleOwner) { selected ->
            onConfigurableProductChange(selected)
        }
    }



    private class DescriptionWebChromeClient : WebChromeClient() {
        override fun onShowCustomView(
            view: View,
            callback: CustomViewCallback
        ) {
        }

        override fun onHideCustomView() {
        }
    }

    private class FlixMediaWebChromeClient : WebChromeClient() {
    }

    // Replaces each delivery region's default name with the localized name from the bundled asset
    private fun readArabicRegions(deliveryTime: DeliveryTime): DeliveryTime {
        val json = loadJSONFromAsset()
        if (!json.isNullOrEmpty()) {
            // Changes the regions of the passed object in place and returns that same object. A
            // region's code is compared with the default name ignoring case. No match, or a match
            // with an empty name, keeps the default name. A missing or empty asset changes
            // nothing.
            val availableRegions: List<Region> = Gson().fromJson(json, DeliveryLocal::class.java).availableRegions
            deliveryTime.regions?.forEach { delivery ->
                val region = availableRegions.firstOrNull {
                    it.regionCode.lowercase(Locale.ROOT) == delivery.defaultName.lowercase(Locale.ROOT)
                }
                if (!region?.region.isNullOrEmpty()) {
                    delivery.defaultName = region?.region!!
                }
            }
        }
        return deliveryTime
    }

    /**
     * Reads the whole asset as UTF-8 in one read sized by available(). It returns null when the
     * asset cannot be opened or read, which readArabicRegions treats as no localization. The same
     * text is also handed to the offers dialog.
     */
    private fun loadJSONFromAsset(): String? {
        return try {
            val stream: InputStream = requireActivity().assets.open("delivery_regions.json")
            val buffer = ByteArray(stream.available())
            stream.read(buffer)
            stream.close()
            String(buffer, Charset.forName("UTF-8"))
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Both lookups pass the user's group id, which is null when no user is loaded.
     */
    private fun getProductDetail(sku: String) = productViewModel.getProductDetail(productSku = sku, userViewModel.userLiveData.value?.groupId)
    private fun getProductDetailById(id: Long) = productViewModel.getProductDetailById(id, userViewModel.userLiveData.value?.groupId)

    /**
     * Sets the click handlers and static views once per view: review, add to cart, share and the
     * cheaper-price link. It then prepares the description web view and the related-products list.
     */
    private fun configureView() {
        viewBinding?.linkAddReview?.setOnClickListener {
            showAddReviewDialog()
        }

        viewBinding?.btnAddToCart?.setOnClickListener {
            isAddingToCart = true
            onAddToCartClicked()
        }

        viewBinding?.btnShare?.setOnClickListener {
            // A parent is shared together with the selected child's sku, while a simple product is
            // shared on its own.
            if (product?.isParentConfigurableProduct() == true) {
                product?.let { product ->
                    shareProduct(product, realProduct?.sku)
                }
            } else {
                realProduct?.let { realProduct ->
                    shareProduct(realProduct)
                }
            }
        }

        // Colors and bolds the link part of the cheaper-price text, from where the link phrase
        // starts to the end of the whole string.
        val spannable = SpannableString(getString(R.string.PRODUCT_DETAIL_SEEN_CHEAPER))
        val spanColor = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        val start:Int = getString(R.string.PRODUCT_DETAIL_SEEN_CHEAPER).indexOf(getString(R.string.PRODUCT_DETAIL_SEEN_CHEAPER_HYPER_LINK))
        val end = spannable.length
        val spanStyleBold = StyleSpan(Typeface.BOLD)
        spannable.setSpan(spanColor, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(spanStyleBold, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        viewBinding?.tvCheaperLink?.text = spannable

        viewBinding?.layoutCheaperLink?.setOnClickListener {
            showCheaperDialog()
        }

        configureWebView()
        configureRelatedProducts()
    }

    private fun checkFlixMedia(languageCode: String, sku: String) {
        flixMediaViewModel.checkFlixMedia(languageCode = languageCode, sku = sku)
    }

    /**
     * Shows the section with its skeleton and then loads the Flix page. The client's
     * onPageFinished hides the skeleton, while onReceivedError or an SSL error hides the whole
     * section. The JavaScript bridge is registered under the name androidListener.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun configureFlixMediaWebView(languageCode: String, sku: String) {
        showFlixMedia()

        viewBinding?.flixMediaWebview?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        viewBinding?.flixMediaWebview?.webViewClient = FlexMediaWebViewClientCompat(requireActivity())
        viewBinding?.flixMediaWebview?.addJavascriptInterface(WebViewJavaScriptInterface(requireContext()), "androidListener")
        viewBinding?.flixMediaWebview?.isVerticalScrollBarEnabled = false
        viewBinding?.flixMediaWebview?.isHorizontalScrollBarEnabled = false
        viewBinding?.flixMediaWebview?.settings?.apply {
            useWideViewPort = true
            builtInZoomControls = false
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            displayZoomControls = false
            allowContentAccess = false
            domStorageEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            setSupportZoom(false)
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        }
        viewBinding?.flixMediaWebview?.webChromeClient = FlixMediaWebChromeClient()
        // Slashes are dropped from the sku before it goes into the path, so AB/12 becomes AB12 and
        // stays one path segment.
        val sectionSku = sku.replace("/", "")
        viewBinding?.flixMediaWebview?.loadUrl("${ServiceConstants.flixMediaUrl}delivery/webcall/content/YOUR_DISTRIBUTOR_ID/${languageCode}/mpn/${sectionSku}")
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        viewBinding?.descriptionWebview?.isVerticalScrollBarEnabled = false
        viewBinding?.descriptionWebview?.isHorizontalScrollBarEnabled = false
        viewBinding?.descriptionWebview?.isScrollContainer = false
        viewBinding?.descriptionWebview?.settings?.apply {
            useWideViewPort = true
            builtInZoomControls = false
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            displayZoomControls = false
            allowContentAccess = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            setSupportZoom(false)
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            userAgentString = "Mozilla/5.0 (Linux; Android 4.4.4; One Build/KTU84L.H4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/36.0.1985.135 Mobile Safari/537.36"
        }
        viewBinding?.descriptionWebview?.webChromeClient = DescriptionWebChromeClient()
        viewBinding?.descriptionWebview?.webViewClient = WebViewClient()
    }

    /**
     * With an offer, shows the discount label and the old price struck through, using
     * originalPrice when it is positive and price otherwise, and colors the current price red.
     * Without an offer, hides both and restores the normal color. displayPrice is shown in both
     * cases, and then the instalment card is refreshed.
     */
    private fun printProductPrice(product: Product) {
        if(product.hasOffer()) {
            viewBinding?.tvOffer?.visible()
            viewBinding?.tvOldPrice?.visible()
            viewBinding?.tvOffer?.text = getString(R.string.PRODUCT_DETAIL_DISCOUNT_TEXT, product.calculateDiscount().toString())
            // OR keeps the existing paint flags and adds strike-through.
            viewBinding?.tvOldPrice?.paintFlags = (viewBinding?.tvOldPrice?.paintFlags?:0) or Paint.STRIKE_THRU_TEXT_FLAG
            viewBinding?.tvOldPrice?.text = (if (product.originalPrice > 0.0) product.originalPrice else product.price).toCurrency(requireContext())
            viewBinding?.tvRealPrice?.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
        } else {
            viewBinding?.tvOffer?.gone()
            viewBinding?.tvOldPrice?.gone()
            viewBinding?.tvRealPrice?.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColorPrimary))
        }
        viewBinding?.tvRealPrice?.text = product.displayPrice.toCurrency(requireContext())

        product.setPayInstalmentView()
    }

    private inner class WebViewJavaScriptInterface(private val context: Context) {
        @JavascriptInterface
        fun postMessage(height: Float) {
            val pixels: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, resources.displayMetrics)
        }
    }

    // Shows the Qi Card instalment price, the payment count hint and the info dialog when fees and months
    // are set; otherwise hides the service card.
    private fun Product.setPayInstalmentView() {
        PreferencesManager.instance.getPaymentQiCardInstallmentInfo()?.let { paymentQiCardInstallmentInfo ->
            if ((paymentQiCardInstallmentInfo.fees ?: 0) > 0 && (paymentQiCardInstallmentInfo.bnplMonths ?: 0) > 0) {
                // The monthly amount is the price including tax plus the fee percent, divided by
                // the month count, then converted with the IQD exchange rate (1.0 if rates are not
                // loaded). Example: 120000 with fees 5 and 6 months gives (120000 + 6000) / 6 =
                // 21000.
                viewBinding?.paymentIntallmentsPriceHint?.text = forceToIQDCurrency((this.priceInclTax!! + ((this.priceInclTax!! * paymentQiCardInstallmentInfo.fees!!)/100)) / paymentQiCardInstallmentInfo.bnplMonths!!,
                    requireContext(),
                    settingsViewModel.settingsCurrenciesLiveData.value?.exangeRates?.find { it.currencyTo == "IQD" }?.rate ?: 1.0
                )
                // The count and the payment word swap order for Arabic. More than nine months
                // picks INSTALLMENT_PAYMENT_HINT; nine or fewer picks INSTALLMENT_PAYMENTS_HINT.
                viewBinding?.monthsPaymentsTv?.text = if (PreferencesManager.instance.language!="ar")"${String.format(requireContext().getString(R.string.INSTALLMENT_PERIOD_COUNT_HINT, paymentQiCardInstallmentInfo.bnplMonths.toString()))} ${ if (paymentQiCardInstallmentInfo.bnplMonths!!>9) requireContext().getString(
                    R.string.INSTALLMENT_PAYMENT_HINT) else requireContext().getString(
                    R.string.INSTALLMENT_PAYMENTS_HINT)}" else "${if (paymentQiCardInstallmentInfo.bnplMonths!!>9) requireContext().getString(
                    R.string.INSTALLMENT_PAYMENT_HINT) else requireContext().getString(
                    R.string.INSTALLMENT_PAYMENTS_HINT)} ${String.format(requireContext().getString(R.string.INSTALLMENT_PERIOD_COUNT_HINT, paymentQiCardInstallmentInfo.bnplMonths.toString()))}"
                viewBinding?.serviceInfoCardview?.visible()
                viewBinding?.bnplTitleTv?.let { bnplTitleTv ->
                    bnplTitleTv.setOnClickListener {
                        // The info dialog shows the minimum and maximum order amounts, each
                        // converted to IQD the same way, or null when an amount is absent.
                        showInfoDialog(
                            "${getString(R.string.BUY_NOW_PAY_LATER_HINT)}",
                            String.format(getString(R.string.BUY_NOW_PAY_LATER_DESC), paymentQiCardInstallmentInfo.minimumOrderAmount?.toDouble()?.let { forceToIQDCurrency(it, requireContext(), settingsViewModel.settingsCurrenciesLiveData.value?.exangeRates?.find { it.currencyTo == "IQD" }?.rate ?: 1.0) }, paymentQiCardInstallmentInfo.maximumOrderAmount?.toDouble()?.let { forceToIQDCurrency(it, requireContext(), settingsViewModel.settingsCurrenciesLiveData.value?.exangeRates?.find { it.currencyTo == "IQD" }?.rate ?: 1.0) }),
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

    @SuppressLint("SetTextI18n")
    private fun printRealProduct(product: Product) {

        viewBinding?.btnQuantityPlus?.setOnClickListener {
            var quantity = viewBinding?.tvQuantity?.text.toString().toIntOrNull() ?: 0
            quantity++
            viewBinding?.tvQuantity?.text = quantity.toString()
            manageStockButtonsVisibility()
        }

        viewBinding?.btnQuantityMinus?.setOnClickListener {
            var quantity = viewBinding?.tvQuantity?.text.toString().toIntOrNull() ?: 0
            // manageStockButtonsVisibility disables the minus button at 1, so tapping minus does
            // not take the field below 1.
            quantity--
            viewBinding?.tvQuantity?.text = quantity.toString()
            manageStockButtonsVisibility()
        }

        // Review count
        viewBinding?.tvNumReviews?.setOnClickListener {
            showReviewsDialog()
        }

        // Add Review
        viewBinding?.addReviewTv?.setOnClickListener {
            showAddReviewDialog()
        }

        val mediaGalleryList = product.mediaGalleryList

        if (mediaGalleryList.isNotEmpty()) {
            viewBinding?.viewpager?.visible()

            viewBinding?.tabLayout?.run {
                visibility = if (mediaGalleryList.size > 1) View.VISIBLE else View.GONE
            }

            Log.d("MediaGalleryItems", "Size = ${mediaGalleryList.size}")
            Log.d("MediaGalleryItems", "content = ${mediaGalleryList}")

            var currentMediaGalleryList = mediaGalleryList
            val currentLanguage = PreferencesManager.getInstance().language
            if (currentLanguage == "ar") {
                // Arabic shows the images in reverse order and later jumps to the last page, so
                // the first original image is still the one shown first.
                currentMediaGalleryList = mediaGalleryList.reversed()
            }

            viewBinding?.viewpager?.adapter = SlidingImageAdapter(requireContext(), currentMediaGalleryList) { videoUrl ->
                val intent = Intent(getContext(), YoutubePlayerActivity::class.java)
                intent.putExtra("VIDEO_URL", videoUrl)
                startActivity(intent)
            }

            // Removes the previous callback, so repeated renders do not stack listeners on the
            // pager.
            viewPagerCallback?.let { viewBinding?.viewpager?.unregisterOnPageChangeCallback(it) }
            viewPagerCallback = object : ViewPager2.OnPageChangeCallback() {
                // On each page change, reads the screen width in pixels: display 0 through a
                // display context on API 30 and up, the default display before that. After layout,
                // the pager height is set to that width, so images show square. Example: a screen
                // 1080 pixels wide gets a pager 1080 pixels tall.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val context = requireContext()

                    val resHeight: Int
                    var resWidth = -1

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    {
                        val getDisplay = DisplayManagerCompat.getInstance(context).getDisplay(0)
                        val displayContext = context.createDisplayContext(getDisplay!!)
                        resWidth = displayContext.resources.displayMetrics.widthPixels
                        resHeight = displayContext.resources.displayMetrics.heightPixels
                    } else {
                        val displayMetrics: DisplayMetrics = DisplayMetrics()
                        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                        windowManager?.run {
                            defaultDisplay?.getMetrics(displayMetrics)
                        }
                        resHeight = displayMetrics.heightPixels
                        resWidth = displayMetrics.widthPixels
                    }

                    viewBinding?.viewpager?.rootView?.run {
                        post {
                            val width = View.MeasureSpec.makeMeasureSpec(resWidth, View.MeasureSpec.EXACTLY)
                            val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            measure(width, height)
                            if (viewBinding?.viewpager?.layoutParams?.height != resWidth) {
                                viewBinding?.viewpager?.let { viewPager ->
                                    val layoutParams = viewBinding?.viewpager?.layoutParams as LinearLayout.LayoutParams
                                    layoutParams.height = resWidth
                                    viewPager.layoutParams = layoutParams
                                }
                            }
                        }
                    }
                }
            }
            viewBinding?.viewpager?.registerOnPageChangeCallback(viewPagerCallback!!)
            viewBinding?.tabLayout?.let { tabLayout ->
                viewBinding?.viewpager?.let { viewPager ->
                    TabLayoutMediator(tabLayout, viewPager, TabLayoutMediator.TabConfigurationStrategy { _, _ ->
                    }).attach()
                }
            }

            if (PreferencesManager.getInstance().language == "ar") {
                // ViewPager2 clamps this to the last index, which holds the first image once the
                // list is reversed.
                viewBinding?.viewpager?.setCurrentItem(viewBinding?.viewpager?.adapter?.itemCount ?: 0)
            }
        } else {
            viewBinding?.viewpager?.gone()
            viewBinding?.tabLayout?.gone()
        }

        viewBinding?.tvProductName?.text = product.name
        viewBinding?.tvProductCode?.text = getString(R.string.PRODUCT_DETAIL_PRODUCT_CODE)+ " "+ product.sku

        val cartProduct = cartViewModel.findProductInCart(product)
        // Starts at the cart quantity if the product is already in the cart, and at 1 otherwise.
        val quantity = cartProduct?.qty ?: 1
        viewBinding?.tvQuantity?.text = quantity.toString()


        // Out of stock disables the button with a fixed label and background. In stock,
        // manageStockButtonsVisibility picks the label and state from the quantity.
        if (product.stock?.isInStock == true) {
            viewBinding?.btnAddToCart?.isEnabled = true
            viewBinding?.btnAddToCart?.text = getString(R.string.PRODUCT_DETAIL_ADD_TO_CART)
            manageStockButtonsVisibility()
        } else {
            viewBinding?.btnAddToCart?.isEnabled = false
            viewBinding?.btnAddToCart?.text = getString(R.string.PRODUCT_DETAIL_OUT_OF_STOCK)
            viewBinding?.btnAddToCart?.background = ContextCompat.getDrawable(requireContext(),R.drawable.button_remake_payment)
        }

        printProductPrice(product)

        viewBinding?.tvProductBrand?.let { tvBrand ->
            val brand = findBrandTextById(product.brand)

            if (brand.isEmpty()) {
                tvBrand.gone()
            } else {
                tvBrand.text = brand
                tvBrand.visible()
            }
        }

        println("##WARRANTY = " + product.warranty)
        if (product.warranty != null) {
            viewBinding?.tvWarrantyValue?.setVisibility(true)
            viewBinding?.tvWarrantyTitle?.setVisibility(true)
            viewBinding?.imgWarranty?.setVisibility(true)
            viewBinding?.tvWarrantyValue?.text =  product.warranty
        } else {
            viewBinding?.tvWarrantyValue?.setVisibility(false)
            viewBinding?.tvWarrantyTitle?.setVisibility(false)
            viewBinding?.imgWarranty?.setVisibility(false)
        }

        if (product.description.isNullOrBlank()) {
            viewBinding?.tvInfoTitle?.gone()
            viewBinding?.informationWebview?.gone()
        } else {
            viewBinding?.tvInfoTitle?.visible()
            viewBinding?.informationWebview?.visible()
            // The HTML is built by ServiceConstants and loaded against the asset folder, so
            // relative references resolve to bundled files.
            viewBinding?.informationWebview?.loadDataWithBaseURL("file:///android_asset/", ServiceConstants.getProductInformationContent(product), "text/html", "utf-8", null)
        }

        if (product.shortDescription.isNullOrBlank()) {
            viewBinding?.tvDescriptionTitle?.gone()
            viewBinding?.descriptionWebview?.gone()
        } else {
            viewBinding?.tvDescriptionTitle?.visible()
            viewBinding?.descriptionWebview?.visible()
            viewBinding?.descriptionWebview?.loadDataWithBaseURL("file:///android_asset/", ServiceConstants.getProductDescriptionContent(product), "text/html", "utf-8", null)
        }
    }




    /**
     * Looks the brand up by numeric id in the loaded brands list and returns its title. It returns
     * empty when the list is not loaded or has no match, and an empty result hides the brand
     * label. A non-numeric id makes toLong throw, and then the raw id is shown instead.
     */
    private fun findBrandTextById(brandId: String?): String {
        return try {
            brandsViewModel.brandsLiveData.value?.firstOrNull {
                it.brandSourceValue == brandId?.toLong()
            }?.title.orEmpty()
        } catch (e: NumberFormatException) {
            brandId.orEmpty()
        }
    }

    /**
     * Rebuilds the option selectors for a parent product and presets each one. Previous selectors
     * are cleared first. A non-parent returns with the container left empty.
     */
    private fun printConfigurableOptions(product: Product) {
        configurableLayouts = mutableListOf()
        viewBinding?.configurableContainer?.removeAllViewsInLayout()
        if (!product.isParentConfigurableProduct()) {
            return
        }
        // The seller attribute and attribute 406 get no selector
        val list =
            product.configurableOptions?.filterTo(ArrayList()) {
                !(it.attributeCode.lowercase() == "seller" || it.attributeId == 406L) && it.values.isNotEmpty()
            }
        list?.forEach { option ->
                    if (option.values.isNotEmpty()) {
                        if (PreferencesManager.getInstance().getLanguage() == "ar")
                            option.label = ""
                        // A selector is created for every kept option, even one that is not added
                        // to the screen, so indices stay aligned with list.
                        val selector = ConfigurableSelectorLayout(requireContext())
                        selector.init(this, option)
                        configurableLayouts?.add(selector)
                        // Only options with a real choice are shown
                        if (option.values.size > 1) {
                            viewBinding?.tvConfigurableTitle?.visible()
                            viewBinding?.configurableContainer?.addView(
                                selector,
                                LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                            )
                        }
                    }
                }

        // Orders the children by displayPrice, breaking ties by finalPrice, so the first is the
        // cheapest. Both branches build the same order; thenComparingDouble needs API 24.
        val childrenSortedWithSelectionParams =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                product.childrenConfigurable?.sortedWith(compareBy<Product> { it.displayPrice }.thenComparingDouble {
                    it.finalPrice
                })
            } else {
                product.childrenConfigurable?.sortedWith(
                    compareBy<Product>(
                        { it.displayPrice },
                        { it.finalPrice })
                )
            }
        // Preselect the value holding the first sorted child, else the saved selection, else the first value
        list?.forEachIndexed { index, configurableOptions ->
            val configSelection =
                selected?.firstOrNull { it.optionId == configurableOptions.attributeId }
            var foundBestVariant: ConfigurableValues? = null
            configurableOptions.values.forEach {
                // Keeps the last value whose sku list contains the cheapest child's sku. When
                // several values match, the later one wins.
                if (it.productsSku?.firstOrNull { sku -> sku == childrenSortedWithSelectionParams?.get(0)?.sku }.isNullOrEmpty()
                ) {
                } else {
                    foundBestVariant = it
                }
            }
            if (foundBestVariant != null)
                configurableLayouts?.get(index)?.setData(foundBestVariant!!)
            else
                configurableLayouts?.get(index)?.setData(configurableOptions.values.firstOrNull {
                    it.index == configSelection?.optionValue
                } ?: configurableOptions.values[0])
        }?.also {
        } ?: hideConfigruableOptionsLayout()

    }

    private fun hideConfigruableOptionsLayout() {
        viewBinding?.tvConfigurableTitle?.gone()
        viewBinding?.configurableContainer?.gone()
    }

    private fun updateStockButtonsVisibility(cartList: List<CartItem>) {
        val productInCat = cartViewModel.findProductInCart(realProduct)
        val isInCart = productInCat != null

        val quantityRequested = viewBinding?.tvQuantity?.text.toString().toIntOrNull() ?: 0

        if (productInCat == null || quantityRequested != productInCat.qty)
            if (productInCat?.qty ?: 0 > 0)
                viewBinding?.tvQuantity?.text = productInCat?.qty.toString()


        viewBinding?.btnAddToCart?.revertAnimation {
            when {
                quantityRequested == 0 || realProduct?.stock?.qty == 0 -> {
                    viewBinding?.btnAddToCart?.text =
                        getString(R.string.product_add_to_cart_out_of_stock)
                    viewBinding?.btnAddToCart?.isEnabled = false
                    viewBinding?.btnAddToCart?.setBackgroundResource(R.drawable.bg_medium_button_primary_disabled)
                    viewBinding?.btnAddToCart?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.textOnPrimary
                        )
                    )
                }
                quantityRequested == 1 -> {
                    viewBinding?.btnAddToCart?.isEnabled = true
                    viewBinding?.btnAddToCart?.setTextColor(ContextCompat.getColor(requireContext(), R.color.customWhite))
                    viewBinding?.btnAddToCart?.text =
                        if (isInCart) getString(R.string.update_cart)
                        else getString(R.string.add_to_cart)
                }
                else -> {
                    viewBinding?.btnAddToCart?.isEnabled = true
                    viewBinding?.btnAddToCart?.setTextColor(ContextCompat.getColor(requireContext(), R.color.customWhite))
                    viewBinding?.btnAddToCart?.text =
                        if (isInCart) getString(R.string.update_cart_amount)
                        else getString(R.string.add_to_cart_amount)
                }
            }

        }
        viewBinding?.btnQuantityMinus?.isEnabled =
            quantityRequested > 1
        viewBinding?.btnQuantityPlus?.isEnabled =
            quantityRequested < (realProduct?.stock?.qty ?: 0)

    }

    /**
     * Sets the add button from the quantity field and the cart state. A quantity of 0, or a stock
     * quantity of 0, disables it with the out-of-stock label. A quantity of 1 gives add or update.
     * More gives the amount variants. Minus is enabled only above 1, plus always. Example:
     * quantity 3 with the product already in the cart gives update_cart_amount.
     */
    private fun manageStockButtonsVisibility() {
        val quantityRequested = viewBinding?.tvQuantity?.text.toString().toIntOrNull() ?: 0
        val productInCat = cartViewModel.findProductInCart(realProduct)
        val isInCart = productInCat != null
        viewBinding?.btnAddToCart?.revertAnimation {
            when {
                quantityRequested == 0 || realProduct?.stock?.qty == 0 -> {
                    viewBinding?.btnAddToCart?.text =
                        getString(R.string.product_add_to_cart_out_of_stock)
                    viewBinding?.btnAddToCart?.isEnabled = false
                    viewBinding?.btnAddToCart?.setBackgroundResource(R.drawable.bg_medium_button_primary_disabled)
                    viewBinding?.btnAddToCart?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.textOnPrimary
                        )
                    )
                }
                quantityRequested == 1 -> {
                    viewBinding?.btnAddToCart?.isEnabled = true
                    viewBinding?.btnAddToCart?.setBackgroundResource(R.drawable.bg_medium_button_primary)
                    viewBinding?.btnAddToCart?.setTextColor(ContextCompat.getColor(requireContext(), R.color.customWhite))

                    viewBinding?.btnAddToCart?.text =
                        if (isInCart) getString(R.string.update_cart)
                        else getString(R.string.add_to_cart)
                }
                else -> {
                    viewBinding?.btnAddToCart?.isEnabled = true
                    viewBinding?.btnAddToCart?.setBackgroundResource(R.drawable.bg_medium_button_primary)
                    viewBinding?.btnAddToCart?.setTextColor(ContextCompat.getColor(requireContext(), R.color.customWhite))

                    viewBinding?.btnAddToCart?.text =
                        if (isInCart) getString(R.string.update_cart_amount)
                        else getString(R.string.add_to_cart_amount)
                }
            }

        }
        viewBinding?.btnQuantityMinus?.isEnabled =
            quantityRequested > 1
        viewBinding?.btnQuantityPlus?.isEnabled = true

    }


    @SuppressLint("StringFormatMatches")
    private fun printReviews(reviews: List<Review>) {
        viewBinding?.tvNumReviews?.text = String.format(
            resources.getString(
                R.string.PRODUCT_DETAIL_NUMBER_OF_REVIEWS_BUTTON_TITLE,
                reviews.size.toString()
            )
        )
        val r1 = reviews.map { it.ratings }
        val countPerson = r1.size
        val valuesPerson = mutableListOf<Review.Rating>()
        reviews.forEach { valuesPerson.addAll(it.ratings) }
        val sum = valuesPerson.sumOf { it.value }
        val average = if (countPerson > 0) sum.toDouble() / countPerson else 0.0
        viewBinding?.ratingLayout?.setData(average)
        viewBinding?.overallStarRating?.setData(average)

        // A value below 1 shows 0, a fractional value shows one decimal using the default locale,
        // and a whole value shows no decimals. So 4.5 shows 4.5, 4.0 shows 4 and 0.6 shows 0.
        val avgPoint = when {
            average < 1 -> { "0" }
            average - average.toInt() > 0 -> String.format("%.1f", average)
            else -> average.roundToInt().toString()
        }

        viewBinding?.tvRatingValue?.text = avgPoint
        viewBinding?.tvRatingVal?.text = avgPoint
        viewBinding?.tvOverallNumReviews?.text = resources.getString(
            R.string.PRODUCT_DETAIL_TOTAL_RATINGS,
            reviews.size.toString()
        )

        val all = mutableListOf<Review.Rating>()
        reviews.forEach { all.addAll(it.ratings) }
        // Each star bar gets how many ratings have that value, measured against the review count.
        viewBinding?.reviewStar5?.setData(
            all.count { it.value == 5 }, countPerson
        )
        viewBinding?.reviewStar4?.setData(
            all.count { it.value == 4 }, countPerson
        )
        viewBinding?.reviewStar3?.setData(
            all.count { it.value == 3 }, countPerson
        )
        viewBinding?.reviewStar2?.setData(
            all.count { it.value == 2 }, countPerson
        )
        viewBinding?.reviewStar1?.setData(
            all.count { it.value == 1 }, countPerson
        )
    }

    /**
     * Stores and renders the loaded product; a null product is ignored. A simple product is shown
     * at once, with the Flix check, reward text and related products, and the offers row hidden. A
     * parent only gets its related-product sources and its option selectors. It is printed later,
     * when a selection arrives and onConfigurableProductChange picks the child.
     */
    private fun onProductDetailLoaded(product: Product?) {
        if (product == null) return
        this.product = product
        this.realProduct = this.product

        if (!product.isParentConfigurableProduct()) {
            // Flix media language code
            val lang = PreferencesManager.getInstance().language
            val langFlix = if (lang != "ar") "j1" else "jo"
            val sku = realProduct?.sku
            if (realProduct != null && sku != null) checkFlixMedia(langFlix, sku) else hideFlixMedia()

            printRealProduct(product)

            val productReward = productViewModel.productReward.value
            val rewardPoints = if (productReward?.productId != null && realProduct?.id != null && productReward.productId == realProduct?.id) {
                println("###REWARD_POINTS product.finalPrice = ${product.finalPrice}")
                println("###REWARD_POINTS product.ProductId = ${product.id}")
                println("###REWARD_POINTS productReward.ProductId = ${productReward.productId}")
                println("###REWARD_POINTS productReward.moneyStep = ${productReward.moneyStep}")
                println("###REWARD_POINTS productReward.pointAmount = ${productReward.pointAmount}")
                val moneyStep = productReward.moneyStep?.toDoubleOrNull() ?: 0.0
                val pointAmount = productReward.pointAmount?.toIntOrNull() ?: 0
                if (moneyStep > 0) ((product.finalPrice / moneyStep) * pointAmount).roundToInt() else null
            } else null
            printRewardText(rewardPoints)

            categoryIds = realProduct?.category
            realProduct?.productLink?.filter { it.linkType?.lowercase() == "related"
                    && !it.sku.isNullOrEmpty()
            }?.sortedBy { it.position }?.map { it.sku?:"" }?.let { productLink = it }
            // Related products restart at page 0 for the new product.
            adapter?.currentPage = 0
            searchProducts(0)

            viewBinding?.layoutOffers?.gone()
        } else {
            categoryIds = realProduct?.category
            realProduct?.productLink?.filter { it.linkType?.lowercase() == "related"
                    && !it.sku.isNullOrEmpty()
            }?.sortedBy { it.position }?.map { it.sku?:"" }?.let { productLink = it }
            printConfigurableOptions(product)
        }
    }

    private fun hideFlixMedia() {
        viewBinding?.tvFlixTitle?.gone()
        viewBinding?.flixMediaWebview?.gone()
        viewBinding?.skeletonLayoutFlixMedia?.gone()
    }

    /**
     * Shows the section with its skeleton running. FlexMediaWebViewClientCompat.onPageFinished
     * later hides the placeholder and reveals the content.
     */
    private fun showFlixMedia() {
        viewBinding?.tvFlixTitle?.visible()
        viewBinding?.flixMediaWebview?.visible()
        viewBinding?.skeletonLayoutFlixMedia?.visible()
        viewBinding?.shimmerPlaceholder?.visible()
        viewBinding?.skeletonLayoutFlixMedia?.showSkeleton()
    }

    /**
     * Tears down per-view state before super, while the binding still exists: the timer, the add
     * flag and the shared pending product, the coroutine job (replaced so the next view can launch
     * again), the Flix web view cache and history, and the pager callback.
     */
    override fun onDestroyView() {
        countdowTimer?.cancel()
        countdowTimer = null
        unobserve()
        isAddingToCart = false
        cartViewModel.productToAddToCart.value = null
        job.cancel()
        job = Job()
        viewBinding?.flixMediaWebview?.clearCache(true);
        viewBinding?.flixMediaWebview?.clearHistory();
        viewPagerCallback?.let { viewBinding?.viewpager?.unregisterOnPageChangeCallback(it) }
        super.onDestroyView()
    }

    /**
     * Splits the remaining seconds into days, hours, minutes and seconds by subtracting the next
     * larger unit. Example: 93784 s gives 1 day, 26 − 24 = 2 h, 1563 − 26·60 = 3 min and 93784 −
     * 1563·60 = 4 s, shown as 01 : 02 : 03 : 04.
     */
    private fun printCountdownOfferBySeconds(seconds: Long, countdownTimer: CountdownTimerResponse.CountdownTimer?) {

        val days = TimeUnit.SECONDS.toDays(seconds)
        val hours = TimeUnit.SECONDS.toHours(seconds) - (days *24)
        val minutes = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds)* 60)
        val second = TimeUnit.SECONDS.toSeconds(seconds) - (TimeUnit.SECONDS.toMinutes(seconds) *60)

        countdownTimer?.let {
            viewBinding?.tvOfferCountdownTitle?.text = resources.getString(R.string.PRODUCT_DETAIL_COUNTDOWN_TITLE)
        }

        // For Arabic, the separators sit on the leading side of each field instead of the trailing
        // side.
        if(PreferencesManager.getInstance().language == "ar"){

            viewBinding?.tvCountDownSec?.let {
                it.text = buildString {
                    append(" ")
                    append(second.toString().padStart(2,'0'))
                }
            }

            viewBinding?.tvCountDownMin?.let {
                it.text = buildString {
                    append(" : ")
                    append(minutes.toString().padStart(2,'0'))
                }
            }

            viewBinding?.tvCountDownHours?.let {
                it.text = buildString {
                    append(" : ")
                    append(hours.toString().padStart(2,'0'))
                }
            }

            viewBinding?.tvCountDownDays?.let {
                it.text = buildString {
                    append(" : ")
                    append(days.toString().padStart(2,'0'))
                    append(" ")
                }
            }
        }else{
            viewBinding?.tvCountDownDays?.let {
                it.text = buildString {
                    append(" ")
                    append(days.toString().padStart(2,'0'))
                    append(" : ")
                }
            }
            viewBinding?.tvCountDownHours?.let {
                it.text = buildString {
                    append(hours.toString().padStart(2,'0'))
                    append(" : ")
                }
            }

            viewBinding?.tvCountDownMin?.let {
                it.text = buildString {
                    append(minutes.toString().padStart(2,'0'))
                    append(" : ")
                }
            }

            viewBinding?.tvCountDownSec?.let {
                it.text = buildString {
                    append(second.toString().padStart(2,'0'))
                    append(" ")
                }
            }
        }

    }

    /**
     * Shows the countdown and starts a one-second timer that runs to the offer end. Any previous
     * timer is cancelled first. If the end has already passed, the container is hidden and no
     * timer starts. Example: with 90 s left, the first tick prints 00 : 00 : 01 : 30.
     */
    private fun onOfferCountdownLoaded(countdownTimer: CountdownTimerResponse.CountdownTimer) {
        viewBinding?.countdownContainer?.let { it.visible() }
        viewBinding?.tvOfferCountdownTitle?.let {
            it.text = buildString {
                append(resources.getString(R.string.PRODUCT_DETAIL_COUNTDOWN_TITLE))
            }
        }
        val endDate = countdownTimer.dateTo.time
        val now = Date().time
        countdowTimer?.cancel()

        if (now < endDate) {
            countdowTimer = object: CountDownTimer (endDate - now, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    printCountdownOfferBySeconds(millisUntilFinished / 1000, countdownTimer)
                }

                override fun onFinish() {
                    printCountdownOfferBySeconds(0,countdownTimer)
                    // Reload the product once the offer has ended
                    realProduct?.sku?.let {
                        getProductDetail(it)
                    }

                }
            }.start()
        }else {
            viewBinding?.countdownContainer?.let { it.gone() }
        }
    }

    private fun onReviewsLoaded(reviews: List<Review>) {
        printReviews(reviews)

    }

    /**
     * Does nothing until realProduct is set. The review is written for realProduct. On submit, the
     * keyboard is hidden and the review is sent with the token from the dialog, and success
     * arrives on productViewModel.success.
     */
    private fun showAddReviewDialog() {
        if (realProduct == null) return
        AddReviewDialog(requireActivity() as BaseActivity, realProduct!!, this@ProductDetailFragment).apply {
          setDataHandler(object : ClickDataHandler<AddReview> {
                override fun onClick(data: AddReview, token: String) {
                    requireActivity().hideKeyboard()
                    productViewModel.addReview(data, token)
                }
            })
        }.show()
    }

    /**
     * Starts the add-to-cart chain. It disables the button and starts its animation, then either
     * deletes the cart line or checks stock. The stock result reaches onProductStockRetrieved,
     * which fetches the cart. onCartObtained then adds or updates the line, and
     * onCartOperationSuccess enables the button again.
     */
    private fun onAddToCartClicked() {
        viewBinding?.btnAddToCart?.startAnimation()
        viewBinding?.btnAddToCart?.isEnabled = false
        val productInCart = cartViewModel.findProductInCart(realProduct)
        val isProductInCart = productInCart != null
        val quantity: Int = viewBinding?.tvQuantity?.text.toString().toIntOrNull() ?: 0
        // A zero quantity for a product already in the cart removes it
        if (quantity == 0 && isProductInCart) {

            launch {
                val token = PreferencesManager.getInstance().token.accessToken
                // A missing token is sent as an empty string.
                cartViewModel.deleteCartItem(productInCart!!, token?: "")
            }

            return
        }
        checkStock()
    }
    /**
     * The dialog opens only when a product is set and the currency settings, with their codes and
     * exchange rates, are loaded. Otherwise the tap does nothing.
     */
    private fun showCheaperDialog() {

        if (realProduct == null) return

        val heaperDialog = settingsViewModel.settingsCurrenciesLiveData.value?.let { settings ->
            settings.availableCurrencyCodes?.let { code ->
                settingsViewModel.settingsCurrenciesLiveData.value?.let { rates->
                    rates.exangeRates?.let {
                        SeenItCheaperDialog(requireActivity() as BaseActivity, realProduct!!,
                            code, it, productViewModel, this)
                    }
                }
            }
        }

        if (heaperDialog != null) {
            heaperDialog.show()
        }
    }

    private fun onReviewCompleted(value: Boolean) {
        // After a review is saved, the list for product is fetched again, and the reviews observer
        // updates the summary.
        if (value) {
            productViewModel.getReviewsByProduct(product!!)
        }
    }

    private fun showReviewsDialog() {
        // Opens the rating list from product's ratings; its action opens the add-review dialog.
        RatingListDialog(requireContext(), product!!.ratings!!) {
            showAddReviewDialog()
        }.show()
    }

    private fun checkStock() {
        realProduct?.let { productViewModel.checkProductStock(it) }
    }

    /**
     * Shared by the main button and the related-product adds. Out of stock shows an error, clears
     * the add flag, refreshes the button, refreshes that item in the related list and drops queued
     * products with the same id. Any other result, including null, fetches the cart so
     * onCartObtained can continue.
     */
    private fun onProductStockRetrieved(productStock: ProductStock?) {
        val quantity: Int? = viewBinding?.tvQuantity?.text.toString().toIntOrNull()
        if (productStock?.isInStock == false) {
            showError(getString(R.string.PRODUCT_DETAIL_NOT_ENOUGH_STOCK), null)
            isAddingToCart = false
            manageStockButtonsVisibility()
            productStock.productId?.let { productId ->
                productId.toInt().also {
                    adapter?.updateItem(it.toString())
                    // Queued ids that are not numbers count as 0 in this comparison.
                    cartViewModel.productToAddToCartQueue.removeAll{
                            item ->
                        item.id.toIntOrNull()?: 0 == it

                                }

                }

            }
        }  else {
            val token = PreferencesManager.getInstance().token.accessToken
            cartViewModel.getCart(token ?: "")

        }
    }



    /**
     * No regions hides the delivery rows. Otherwise the subtitle first shows the raw to date.
     * selectDeliveryRegion then replaces it using the first region, and tapping the shipping label
     * lets the user pick another region.
     */
    private fun onDeliveryDateLoaded(deliveryTime: DeliveryTime) {
        if (deliveryTime.regions.isNullOrEmpty()) {
            viewBinding?.tvDeliveryTitle?.gone()
            viewBinding?.tvDeliverySubtitle?.gone()
            viewBinding?.tvShipping?.gone()
        } else {
            viewBinding?.tvDeliveryTitle?.visible()
            viewBinding?.tvDeliverySubtitle?.visible()
            viewBinding?.tvShipping?.visible()

            viewBinding?.tvDeliverySubtitle?.text =
                getString(
                    R.string.PRODUCT_DETAIL_DELIVERY_DATE,
                    DateUtils.getDeliveryDate(
                        deliveryTime.to
                    )
                )
            viewBinding?.tvShipping?.setOnClickListener {
                showRegionsDialog(deliveryTime)
            }
            selectDeliveryRegion(deliveryTime.to ?: deliveryTime.from, deliveryTime.regions!![0], deliveryTime.holidays)
        }
    }

    /**
     * Lists the regions. Picking one recalculates the date with the same base date and holidays.
     */
    private fun showRegionsDialog(deliveryTime: DeliveryTime) {
        val dialog = OptionsDialog(requireContext(),
            deliveryTime.regions!!,
            object: OptionsDialog.DialogSelectHandler<DeliveryTime.RegionForDelivery>{
                override fun onSelect(delivery: DeliveryTime.RegionForDelivery?, position: Int) {
                    delivery?.let {
                        selectDeliveryRegion(deliveryTime.to ?: deliveryTime.from, it, deliveryTime.holidays)
                    }
                }
            }, RegionDialogRenderer()
        )
        dialog.show()
    }

    /**
     * The base date is to, else from, else tomorrow. The region's delivery days are added and
     * holidays are skipped. The date part of the resulting sentence is colored green, found by its
     * first occurrence in the formatted text.
     */
    private fun selectDeliveryRegion(deliveryDate: Date?,
                                     region: DeliveryTime.RegionForDelivery,
                                     holidays: List<String>) {
        viewBinding?.tvShipping?.text = region.defaultName
        val date = DateUtils.addDaysToDate(deliveryDate ?: DateUtils.addDayToDate(Date()),
            region.deliveryDays)
        val displayDate = DateUtils.getDeliveryDate(getNextAvailableDeliveryDate(date, holidays))
        val str = SpannableString(getString(R.string.PRODUCT_DETAIL_DELIVERY_DATE, displayDate))
        val span = ForegroundColorSpan(ContextCompat.getColor(
            requireContext(),
            R.color.greenColor
        ))
        val start = str.indexOf(displayDate, 0, false)
        str.setSpan(
            span,
            start,
            displayDate.length + start,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        viewBinding?.tvDeliverySubtitle?.text = str
    }

    /**
     * Holidays are compared as yyyy-MM-dd strings. Each holiday hit moves one day on and checks
     * again, so two listed days in a row push the date two days out. A date that is not listed
     * comes back unchanged.
     */
    private fun getNextAvailableDeliveryDate(date: Date, holidays: List<String>): Date {
        var myDate = date
        if (holidays.contains(SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(myDate))) {
            myDate = DateUtils.addDayToDate(myDate)
            myDate = getNextAvailableDeliveryDate(myDate, holidays)
        }
        return myDate
    }

    // Keeps the children whose SKU fits every selected option value and sorts them.
    private fun onConfigurableProductChange(list: List<Pair<ConfigurableOptions, ConfigurableOptions.ConfigurableValues>>?) {
        viewBinding?.layoutOffers?.gone()

        if (list.isNullOrEmpty())
            return

        // Intersects the SKU lists of all selected values. Example: a color value with A, B, C and
        // a size value with B, C, D leave B and C. An empty intersection returns here, and the
        // shown variant stays as it was.
        val listSkuBySeller = mutableListOf<String>()
        list.forEach {
            if (listSkuBySeller.isEmpty()) {
                listSkuBySeller.addAll(it.second.productsSku ?: mutableListOf())
            } else {
                listSkuBySeller.retainAll(it.second.productsSku ?: mutableListOf())
            }
        }
        if (listSkuBySeller.isEmpty())
            return

        // In-stock children come first, because false sorts before true, and then come the rest by
        // displayPrice ascending. So the first entry is the cheapest in-stock match.
        val listFiltered = product?.childrenConfigurable
            ?.filter {
                listSkuBySeller.contains(it.sku)
            }
            ?.let { filtered ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    filtered.sortedWith(
                        compareBy<Product> { it.isInOfStock() != true }
                            .thenComparingDouble { it.displayPrice }
                    )
                } else {
                    filtered.sortedWith(
                        compareBy<Product>({ it.isInOfStock() != true }, { it.displayPrice })
                    )
                }
            }

        // debug
        println("##CONFIGURABLE_OPTIONS 2222 list count = ${listFiltered?.size}")
        listFiltered?.forEach {
            println("##CONFIGURABLE_OPTIONS 2222 sku = ${it.sku}, " +
                    "seller = ${it.seller}," +
                    "isInOfStock = ${it.isInOfStock()}, " +
                    "getDisplayPrice = ${it.displayPrice}")
        }


        if (listFiltered.isNullOrEmpty()) {
            return
        }
        val firstProduct = listFiltered.first()
        val validSku = firstProduct.sku
        val currentChild = product?.findChildrenBySku(validSku)
        // With more than one matching child, the offers row shows the count and the price of the
        // first one, and its link opens all of them. A single match hides the row and clears the
        // link.
        if (listFiltered.size > 1 && currentChild != null) {

            viewBinding?.layoutOffers?.visible()
            viewBinding?.tvOfferCountPrice?.text =
                String.format(requireContext().getString(R.string.PRODUCT_OFFER_COUNT_PRICE),
                    listFiltered.size.toString(),
                    requireContext().getString(R.string.offers_started_from),
                    currentChild.displayPrice.toCurrency(requireContext())
                )
            viewBinding?.tvOfferLink?.setOnClickListener {
                navigateToAllOffers(product ?: currentChild, listFiltered)
            }
        } else {
            viewBinding?.layoutOffers?.gone()
            viewBinding?.tvOfferLink?.setOnClickListener(null)
        }
        // The first match becomes the shown variant.
        getConfigurableProduct(validSku)
    }

    /**
     * Makes the child with this sku the shown product and refreshes everything tied to it:
     * required info, the Flix check, the full render, the reward text and related products. If no
     * child has this sku, realProduct becomes null and nothing is rendered.
     */
    private fun getConfigurableProduct(validSku: String) {
        realProduct = product?.findChildrenBySku(validSku)
        Log.d("categoryIds =", "3333 ${realProduct?.category}")

        val currentLang = PreferencesManager.getInstance().language
        val lang = when(currentLang) {
            "ar" -> "jo"
            else -> "j1"
        }
        realProduct?.let {
            productViewModel.getProductRequiredInfo(it, userViewModel.userLiveData.value?.groupId)
            checkFlixMedia(lang, it.sku)
            printRealProduct(it)

            // reward points text
            val productReward = productViewModel.productReward.value
            val rewardPointsTxt: Int? =
                if (productReward != null && productReward.productId != null && realProduct?.id != null && productReward.productId == realProduct?.id){
                    println("###REWARD_POINTS product.finalPrice = ${it.finalPrice}")
                    println("###REWARD_POINTS product.ProductId = ${it.id}")
                    println("###REWARD_POINTS productReward.ProductId = ${productReward.productId}")
                    println("###REWARD_POINTS productReward.moneyStep = ${productReward?.moneyStep}")
                    println("###REWARD_POINTS productReward.pointAmount = ${productReward?.pointAmount}")
                    val moneyStep = productReward?.moneyStep?.toDoubleOrNull() ?: 0.0
                    val pointAmount = productReward?.pointAmount?.toIntOrNull() ?: 0
                    if (moneyStep > 0){
                        ((it.finalPrice / moneyStep) * pointAmount).roundToInt()
                    } else null
                } else {
                    null
                }
            printRewardText(rewardPointsTxt)
            // The previous category and related lists are kept when the child has none.
            it.category?.let { category ->
                categoryIds = category
            }
            it.productLink?.let { productLinkResponse ->
                val list = productLinkResponse
                    .filter { it.linkType?.lowercase() == "related" && !it.sku.isNullOrEmpty() }
                    .sortedBy { it.position }
                productLink = list.map { item ->
                    item.sku ?: ""
                }
            }
            println("##categoryIds =3333!!!!!!! productLink = $productLink")
            println("##categoryIds =2!!!!!!! ${categoryIds}")
            adapter?.currentPage = 0
            searchProducts(0)
        }
    }

    /**
     * Adds a product taken from the related-products queue, always with quantity 1 and no options.
     * A null product is skipped.
     */
    private fun addProductToCart(quoteId: String, product: Product?) {
        product ?: return

        val cartItem = CartItem(
            null,
            product.sku,
            1,
            product.name,
            product.displayPrice,
            null, quoteId, null, null, productOption = null
        )
        cartViewModel.addCartItemV2(cartItem,
            PreferencesManager.getInstance().token.accessToken ?: "", quoteId)
    }

    /**
     * Called with the quote id after each cart fetch. A queued related product is served first,
     * one per fetch. With an empty queue, the quote id is saved. If this screen's button started
     * the add, an existing line is updated in a coroutine and a missing one is added.
     */
    private fun onCartObtained(quoteId: String) {
        if (cartViewModel.productToAddToCartQueue.isNotEmpty()) {
            addProductToCart(quoteId, cartViewModel.productToAddToCartQueue.remove())
        } else {
            PreferencesManager.getInstance().cartQuoteId = quoteId
            if (isAddingToCart) {
                realProduct ?: return

                val found: CartItem? = cartViewModel.findProductInCart(realProduct!!)
                if (found != null) {
                    launch {
                        onCartObtainedUpdate(cartItem = found,
                            productDetailFragment = this@ProductDetailFragment,
                            quoteId = quoteId)
                    }
                } else {
                    addProductToCart(quoteId)
                }
            }
        }
    }

    /**
     * Sends the shown product with the quantity from the field, or 0 if it cannot be read. For a
     * configurable parent, only the first selector's option goes along, with value 0 when nothing
     * is selected. The add flag is cleared once the request is handed over.
     */
    private fun addProductToCart(quoteId: String) {
        val productToAdd = realProduct ?: product!!
        val cartItem = CartItem(
            null,
            productToAdd.sku,
            viewBinding?.tvQuantity?.text?.toString()?.toIntOrNull() ?: 0,
            productToAdd.name,
            productToAdd.displayPrice,
            null, quoteId, null, null, productOption = null
        )
        if (realProduct != null && product?.isParentConfigurableProduct() == true) {
            configurableLayouts?.let {
                if (it.isNotEmpty()) {
                    cartItem.addConfigurableOption(it[0].configOption.attributeId, it[0].selectedValue?.index ?: "0")
                }
            }
        }

        cartViewModel.addCartItemV2(cartItem,
            PreferencesManager.getInstance().token.accessToken ?: "", quoteId)
        isAddingToCart = false
    }

    /**
     * Shows the added message for adds and updates. Updates and deletes also request the cart
     * totals after any pending totals request finishes, and an add error resets the button state.
     * The button is enabled again for every event.
     */
    private fun onCartOperationSuccess(event: CartViewModel.SUCCESS_EVENT) {
        when (event) {
            CartViewModel.SUCCESS_EVENT.ADD_ITEM,
            CartViewModel.SUCCESS_EVENT.ADD_ITEM_COMPLETED -> {
                showSuccessMessage(
                    getString(R.string.PRODUCT_DETAIL_PRODUCT_ADDED)
                )
            }

            CartViewModel.SUCCESS_EVENT.UPDATE_ITEM -> {
                showSuccessMessage(
                    getString(R.string.PRODUCT_DETAIL_PRODUCT_ADDED)
                )
                lifecycleScope.launch {
                    cartJob?.join()
                    println("##SHIPPING_INFO 3")
                    cartJob =
                        cartViewModel.getCartTotals(
                            PreferencesManager.getInstance().token.accessToken
                                ?: "", null, null, null
                        )
                }
            }

            CartViewModel.SUCCESS_EVENT.DELETE_ITEM -> {
                lifecycleScope.launch {
                    cartJob?.join()
                    println("##SHIPPING_INFO 1")
                    cartJob =
                        cartViewModel.getCartTotals(
                            PreferencesManager.getInstance().token.accessToken
                                ?: "", null, null, null
                        )
                }
            }
            CartViewModel.SUCCESS_EVENT.ADD_ITEM_ERROR -> {
                manageStockButtonsVisibility()
            }
            else -> {}
        }

        viewBinding?.btnAddToCart?.isEnabled = true
    }

    /**
     * Clears the shared productDetail value, so a later instance does not receive this product
     * again from the activity-scoped view model.
     */
    override fun onDestroy() {
        super.onDestroy()
        product = null
        productViewModel.productDetail.value = null
    }

    /**
     * Null or 0 hides the points row. The text depends on the login state, and the first place the
     * number appears is bolded, so 500 bolds the characters 500. If the number is not found, the
     * text stays plain.
     */
    private fun printRewardText(rewardPoints: Int?) {
        if(rewardPoints == null || rewardPoints == 0){
            viewBinding?.layoutPoints?.gone()
            return
        }
        viewBinding?.layoutPoints?.visible()
        val text = getString(
            if (PreferencesManager.getInstance().isLoggedUser) R.string.CART_REWARD_TEXT else R.string.CART_REWARD_LOGIN_TEXT,
            rewardPoints
        )
        val boldText = SpannableString(String.format(text))
        val startRangeIndex =
            boldText.indexOf(rewardPoints.toString())
        if (startRangeIndex >= 0) {
            val lastRangeindex = rewardPoints.toString().length + startRangeIndex
            boldText.setSpan(
                StyleSpan(Typeface.BOLD),
                startRangeIndex,
                lastRangeindex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        viewBinding?.tvPoints?.text = boldText
    }



    /**
     * Horizontal list whose item width is the screen width divided by 2.5, so 1080 pixels gives
     * 432.
     */
    private fun configureRelatedProducts() {
        val lManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        viewBinding?.rvRelatedProductList?.layoutManager = lManager
        val displaymetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay
            .getMetrics(displaymetrics)
        val width: Int = displaymetrics.widthPixels
        adapter =
            RelatedProductsAdapter((width / 2.5).toInt(), this)

        adapter?.onProductClick = object : ClickDataHandler<Product> {
            override fun onClick(data: Product) {
                try {
                    // Navigates only while this screen is the current destination, so a second tap
                    // during navigation does nothing. The navigation exception is caught and
                    // printed.
                    if (findNavController().currentDestination?.id == R.id.productDetailFragment) {
                        findNavController().navigate(
                            ProductDetailFragmentDirections.actionProductDetailFragmentSelf(
                                data.sku,
                                productId = data.id.toLongOrDefault(-1),
                                isConfigurableParent = data.isParentConfigurableProduct(),
                                products = data.childrenConfigurable?.toTypedArray(),
                                product = data
                            )
                        )
                    }
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
        }

        adapter?.onAddToCartClick = object : ClickDataHandler<Product> {
            override fun onClick(data: Product) {
                // Queues the product and checks its stock. The shared stock observer and
                // onCartObtained finish the add.
                cartViewModel.productToAddToCartQueue.add(data)
                productViewModel.checkProductStock(data)
            }
        }

        viewBinding?.rvRelatedProductList?.adapter = adapter
    }

    /**
     * Appends a page of related products. On page 0 the new results replace the list and a
     * view-item-list event is sent. An empty or failed page hides the section only if nothing is
     * listed yet. The main skeleton is always restored.
     */
    private fun onProductSearch(paginatedResponse: PaginationResponse<Product>?) {
        if (paginatedResponse?.results != null && paginatedResponse.results!!.isNotEmpty()) {
            viewBinding?.rvRelatedProductList?.let {
                visible(it)
            }

            if (adapter?.currentPage == 0) {
                FirebaseAnalyticEvents.sendViewItemListEvent(requireContext())
            }
            try {
                total = paginatedResponse.count
                Log.d("categoryIds =", "22222 ${categoryIds}")
                adapter?.addData(
                    products = paginatedResponse.results!!, adapter?.currentPage == 0,
                    cartViewModel.succesLiveDataWithItem.value
                )

                adapter?.loading = false
            } catch (e: Exception) {
                if (adapter?.items == null || adapter?.items!!.isEmpty()) {
                    viewBinding?.relatedProductsTitle?.let { gone(it) }
                    viewBinding?.rvRelatedProductList?.let { gone(it) }
                }
            }

        } else {
            if (adapter?.items == null || adapter?.items!!.isEmpty()) {
                viewBinding?.relatedProductsTitle?.let { gone(it) }
                viewBinding?.rvRelatedProductList?.let { gone(it) }

            }

        }
        viewBinding?.skeletonLayout?.showOriginal()
    }

    fun searchProducts(currentPage: Int) {
        adapter?.loading = true
        getData(currentPage)
    }

    private fun unobserve() {

    }


    override fun isBackable(): Boolean = true

    /**
     * Loads related products from the explicit related SKUs first, else from the category list
     * eight per page, else hides the section. Page 0 clears the list and scrolls back to the
     * start.
     */
    fun getData(page: Int = 0) {
        adapter?.loading = true
        if (page == 0) {
            adapter?.clear()
            viewBinding?.rvRelatedProductList?.scrollToPosition(0)
            adapter?.currentPage = page
        }

        if (!productLink.isNullOrEmpty()) {
            productViewModel.getProductsBySkus(productLink!!)
        } else if (!categoryIds.isNullOrEmpty()) {
            productViewModel.getProductsByCategoryList(
                categoryIds!!, page, pageSize = 8
            )
        } else {
            viewBinding?.skeletonLayout?.showOriginal()
            viewBinding?.relatedProductsTitle?.let { gone(it) }
            viewBinding?.rvRelatedProductList?.let { gone(it) }
        }
    }

    /**
     * Opens the offers dialog for the matching children, passing the region asset text and the
     * current delivery time. Any earlier dialog is dismissed first.
     */
    private fun navigateToAllOffers(selectedProduct: Product, listFiltered: List<Product>) {
        productConfigurableDialogFragment?.dismissAllowingStateLoss()
        productConfigurableDialogFragment = ProductConfigurableDialogFragment.newInstance(
            selectedProduct,
            listFiltered = listFiltered,
            loadJSONFromAsset = loadJSONFromAsset(),
            deliveryTime = productViewModel.deliveryTimeLiveData.value
        )
        productConfigurableDialogFragment?.isCancelable = true
        productConfigurableDialogFragment?.show(
            childFragmentManager,
            "ProductConfigurableDialogFragment"
        )
    }

    /**
     * Client for the Flix media view. Most overrides pass through to the base class. The ones that
     * act hide the skeleton when a page finishes and hide the section on load or SSL errors.
     */
    private inner class FlexMediaWebViewClientCompat(val context: Context) : WebViewClientCompat() {
        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            return super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
            return super.shouldOverrideKeyEvent(view, event)
        }

        override fun onPageCommitVisible(view: WebView, url: String) {

        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            // Returning false makes the view load every navigation itself instead of handing it to
            // another app.
            return false
        }

        override fun onSafeBrowsingHit(
            view: WebView,
            request: WebResourceRequest,
            threatType: Int,
            callback: SafeBrowsingResponseCompat
        ) {
            super.onSafeBrowsingHit(view, request, threatType, callback)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // Exceptions here are swallowed, so a failure while updating the views does not reach
            // the web view.
            try {
                // hide skeleton and image placeholder.
                viewBinding?.shimmerPlaceholder?.let { gone(it) }
                viewBinding?.skeletonLayoutFlixMedia?.showOriginal()
            } catch (e: java.lang.Exception) {

            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onReceivedHttpAuthRequest(
            view: WebView?,
            handler: HttpAuthHandler?,
            host: String?,
            realm: String?
        ) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceErrorCompat
        ) {
            // Any resource error, not only one for the main page, hides the section.
            hideFlixMedia()
        }

        /**
         * HTTP error responses are ignored.
         */
        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
        }

        override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
            super.onScaleChanged(view, oldScale, newScale)
        }

        override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
            super.onUnhandledKeyEvent(view, event)
        }

        override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
            super.onFormResubmission(view, dontResend, resend)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
        }


        override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
            super.onReceivedClientCertRequest(view, request)
        }

        override fun onReceivedLoginRequest(
            view: WebView?,
            realm: String?,
            account: String?,
            args: String?
        ) {
            super.onReceivedLoginRequest(view, realm, account, args)
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // The base call cancels the load, and then the section is hidden.
            super.onReceivedSslError(view, handler, error)
            Log.d("flixMedia", "onReceivedSslError 22")
            hideFlixMedia()
        }

        override fun onRenderProcessGone(
            view: WebView?,
            detail: RenderProcessGoneDetail?
        ): Boolean {
            return super.onRenderProcessGone(view, detail)
        }

    }
}
