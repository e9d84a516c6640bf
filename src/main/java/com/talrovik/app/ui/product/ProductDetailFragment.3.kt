package com.talrovik.app.ui.product

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.talrovik.app.R
import com.talrovik.app.databinding.FragmentProductDetailBinding
import com.talrovik.app.domain.DeliveryLocal
import com.talrovik.app.domain.DeliveryTime
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.Region
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.utils.shareProduct
import com.talrovik.app.utils.toCurrency
import com.google.gson.Gson
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

@Suppress("DEPRECATION")
class ProductDetailFragment : BaseFragment<FragmentProductDetailBinding>(), CoroutineScope,
    IMainFragment {
    private var isAddingToCart = false
    private var product: Product? = null
    private var realProduct: Product? = null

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
        // A missing, unreadable or empty asset leaves every region name unchanged.
        if (!json.isNullOrEmpty()) {
            val availableRegions: List<Region> = Gson().fromJson(json, DeliveryLocal::class.java).availableRegions
            deliveryTime.regions?.forEach { delivery ->
                val region = availableRegions.firstOrNull {
                    // Codes are matched case-insensitively. Locale.ROOT keeps locale-specific case
                    // rules out of the comparison, and the first matching region wins.
                    it.regionCode.lowercase(Locale.ROOT) == delivery.defaultName.lowercase(Locale.ROOT)
                }
                // The default name is overwritten only when the asset has a non-empty name for
                // that code, otherwise it is kept. Regions are changed in place on the passed
                // object.
                if (!region?.region.isNullOrEmpty()) {
                    delivery.defaultName = region?.region!!
                }
            }
        }
        return deliveryTime
    }

    private fun loadJSONFromAsset(): String? {
        return try {
            val stream: InputStream = requireActivity().assets.open("delivery_regions.json")
            val buffer = ByteArray(stream.available())
            stream.read(buffer)
            stream.close()
            // Decoded as UTF-8 no matter what the platform default charset is.
            String(buffer, Charset.forName("UTF-8"))
        } catch (e: IOException) {
            // Read failures return null, which the caller treats as "no localized names".
            e.printStackTrace()
            null
        }
    }

    /**
     * groupId is null while no user is loaded, and is passed through as null.
     */
    private fun getProductDetail(sku: String) = productViewModel.getProductDetail(sku = sku, userViewModel.userLiveData.value?.groupId)
    private fun getProductDetailById(id: Long) = productViewModel.getProductDetailById(id, userViewModel.userLiveData.value?.groupId)

    private fun configureView() {
        viewBinding?.linkAddReview?.setOnClickListener {
            showAddReviewDialog()
        }

        viewBinding?.btnAddToCart?.setOnClickListener {
            // Set before the handler runs so that code reached from it sees the add-to-cart flow.
            isAddingToCart = true
            onAddToCartClicked()
        }

        viewBinding?.btnShare?.setOnClickListener {
            // A configurable parent is shared together with the selected child's sku. Any other
            // product is shared as realProduct, and nothing happens while that is null.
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

        val spannable = SpannableString(getString(R.string.PRODUCT_DETAIL_SEEN_CHEAPER))
        val spanColor = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        // The link text must appear inside the full sentence in every locale. If it does not,
        // indexOf returns -1 and setSpan throws.
        val start:Int = getString(R.string.PRODUCT_DETAIL_SEEN_CHEAPER).indexOf(getString(R.string.PRODUCT_DETAIL_SEEN_CHEAPER_HYPER_LINK))
        // The span runs from the link's start to the end of the string, so the link is expected to
        // be the trailing part of the sentence.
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

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureFlixMediaWebView(languageCode: String, sku: String) {
        showFlixMedia()

        viewBinding?.flixMediaWebview?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        viewBinding?.flixMediaWebview?.webViewClient = FlexMediaWebViewClientCompat(requireActivity())
        // The page reaches this object as window.androidListener and calls postMessage(height) on
        // it.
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
        // Slashes are stripped so the sku stays a single path segment, e.g. "AB/12" becomes
        // "AB12".
        val sectionSku = sku.replace("/", "")
        viewBinding?.flixMediaWebview?.loadUrl("https://media.flixcar.com/delivery/webcall/content/YOUR_DISTRIBUTOR_ID/${languageCode}/mpn/${sectionSku}")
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
            // The description is always fetched fresh rather than served from the WebView cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            setSupportZoom(false)
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            userAgentString = "Mozilla/5.0 (Linux; Android 4.4.4; One Build/KTU84L.H4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/36.0.1985.135 Mobile Safari/537.36"
        }
        viewBinding?.descriptionWebview?.webChromeClient = DescriptionWebChromeClient()
        viewBinding?.descriptionWebview?.webViewClient = WebViewClient()
    }

    private fun printProductPrice(product: Product) {
        if(product.hasOffer()) {
            viewBinding?.tvOffer?.visible()
            viewBinding?.tvOldPrice?.visible()
            viewBinding?.tvOffer?.text = getString(R.string.PRODUCT_DETAIL_DISCOUNT_TEXT, product.calculateDiscount().toString())
            // OR adds the strike-through flag while keeping any flags already set.
            viewBinding?.tvOldPrice?.paintFlags = (viewBinding?.tvOldPrice?.paintFlags?:0) or Paint.STRIKE_THRU_TEXT_FLAG
            // The strike-through price falls back to the current price when originalPrice is not
            // positive.
            viewBinding?.tvOldPrice?.text = (if (product.originalPrice > 0.0) product.originalPrice else product.price).toCurrency(requireContext())
            viewBinding?.tvRealPrice?.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
        } else {
            viewBinding?.tvOffer?.gone()
            viewBinding?.tvOldPrice?.gone()
            viewBinding?.tvRealPrice?.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColorPrimary))
        }
        // Set in both branches, so the current price is always shown.
        viewBinding?.tvRealPrice?.text = product.getDisplayPrice().toCurrency(requireContext())

        setPayInstalmentView(product)
    }

    private inner class WebViewJavaScriptInterface(private val context: Context) {
        @JavascriptInterface
        fun postMessage(height: Float) {
            // Called on a WebView background thread. Converts the page's dp height to pixels, e.g.
            // at density 2.0, 150 dp gives 300 px.
            val pixels: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, resources.displayMetrics)
        }
    }
}
