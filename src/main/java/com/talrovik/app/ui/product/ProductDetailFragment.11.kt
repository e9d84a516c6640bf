package com.talrovik.app.ui.product

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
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
import com.talrovik.app.R
import com.talrovik.app.adapter.CategoryProductsAdapterPaged
import com.talrovik.app.databinding.FragmentProductDetailBinding
import com.talrovik.app.domain.Category
import com.talrovik.app.domain.Product
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.service.response.PaginationResponse
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents
import kotlinx.coroutines.CoroutineScope

import okhttp3.internal.toLongOrDefault

class ProductDetailFragment : BaseFragment<FragmentProductDetailBinding>(),
    CoroutineScope, IMainFragment {

    private var adapter: CategoryProductsAdapterPaged? = null
    private var product: Product? = null
    private var productLink: List<String>? = null
    private var productConfigurableDialogFragment: ProductConfigurableDialogFragment? = null
    private var categoryIds: List<Category>? = null
    private var total = 0


    private fun configureRelatedProducts() {
        val lManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        viewBinding?.rvRelatedProductList?.layoutManager = lManager
        val displaymetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay
            .getMetrics(displaymetrics)
        val width: Int = displaymetrics.widthPixels
        // Each related card is the screen width divided by 2.5, so about two and a half cards show
        // at once; a 1080 px screen gives 432 px cards.
        adapter =
            object : CategoryProductsAdapterPaged(cardWidth = (width / 2.5).toInt(), this) {}

        adapter?.setOnProductClick(object : ClickDataHandler<Product> {
            override fun onClick(data: Product) {
                try {
                    // Navigate only while this fragment is the current destination. A second tap
                    // after navigation has started would otherwise look up the self action from
                    // the new destination.
                    if (findNavController().currentDestination?.id == R.id.productDetailFragment) {
                        // A non-numeric product id is passed on as -1.
                        findNavController().navigate(
                            ProductDetailFragmentDirections.actionProductDetailFragmentSelf(
                                data.sku,
                                id = data.id.toLongOrDefault(-1),
                                isParentConfigurableProduct = data.isParentConfigurableProduct,
                                childrenConfigurableIds = data.childrenConfigurable?.toTypedArray(),
                                product = data
                            )
                        )
                    }
                } catch (e: IllegalArgumentException) {
                    // navigate throws IllegalArgumentException when the action is unknown from the
                    // current destination; the tap is then dropped after logging.
                    e.printStackTrace()
                }
            }
        })

        adapter?.setOnAddToCartClick(object : ClickDataHandler<Product> {
            override fun onClick(data: Product) {
                // The product is queued before the stock check starts, so it is already waiting in
                // the queue when the check reports.
                cartViewModel.productToAddToCartQueue.add(data)
                productViewModel.checkProductStock(data)
            }
        })

        viewBinding?.rvRelatedProductList?.adapter = adapter
    }

    private fun onProductSearch(paginatedResponse: PaginationResponse<Product>?) {
        if (paginatedResponse?.results != null && paginatedResponse.results!!.isNotEmpty()) {
            viewBinding?.rvRelatedProductList?.let {
                visible(it)
            }

            // The view-item-list event is sent for the first page only, not for each appended
            // page.
            if (adapter?.currentPage == 0) {
                FirebaseAnalyticEvents.sendViewItemListEvent(requireContext())
            }
            try {
                // total holds the server's overall count, not the size of this page.
                total = paginatedResponse.count
                Log.d("categoryIds =", "22222 ${categoryIds}")
                adapter?.addData(
                    items = paginatedResponse.results!!, adapter?.currentPage == 0,
                    cartViewModel.succesLiveDataWithItem.value as List<Product>?
                )

                adapter?.setLoading(false)
            } catch (e: Exception) {
                // When adding fails, the section is hidden only if nothing is shown yet; items
                // from earlier pages stay visible.
                if (adapter?.items == null || adapter?.items!!.isEmpty()) {
                    viewBinding?.relatedProductsTitle?.let { gone(it) }
                    viewBinding?.rvRelatedProductList?.let { gone(it) }
                }
            }

        } else {
            // A null or empty page hides the section only when no earlier page filled it.
            if (adapter?.items == null || adapter?.items!!.isEmpty()) {
                viewBinding?.relatedProductsTitle?.let { gone(it) }
                viewBinding?.rvRelatedProductList?.let { gone(it) }

            }

        }
        // The skeleton is dropped in every branch: success, failure or empty.
        viewBinding?.skeletonLayout?.showOriginal()
    }

    fun searchProducts(currentPage: Int) {
        adapter?.setLoading(true)
        getData(currentPage)
    }

    private fun unobserve() {

    }


    override fun isBackable(): Boolean = true

    /**
     * Page 0 starts a fresh listing by clearing the adapter, scrolling to the start and resetting
     * currentPage. Any other page appends.
     */
    fun getData(page: Int = 0) {
        adapter?.setLoading(true)
        if (page == 0) {
            adapter?.clear()
            viewBinding?.rvRelatedProductList?.scrollToPosition(0)
            adapter?.currentPage = page
        }

        // Explicit product links take precedence over categories. The SKU request takes no page,
        // unlike the category request.
        if (!productLink.isNullOrEmpty()) {
            productViewModel.getProductsBySkus(productLink!!)
        } else if (!categoryIds.isNullOrEmpty()) {
            // Category results load 8 products per page.
            productViewModel.getProductsByCategoryList(
                categoryIds!!, page, size = 8
            )
        } else {
            // With neither links nor categories there is nothing to load, so the section is hidden
            // at once.
            viewBinding?.skeletonLayout?.showOriginal()
            viewBinding?.relatedProductsTitle?.let { gone(it) }
            viewBinding?.rvRelatedProductList?.let { gone(it) }
        }
    }

    private fun navigateToAllOffers(selectedProduct: Product, listFiltered: List<Product>) {
        // Any dialog still showing is dismissed first, so only one is attached. The state-loss
        // variant avoids an exception after the state has been saved.
        productConfigurableDialogFragment?.dismissAllowingStateLoss()
        productConfigurableDialogFragment = ProductConfigurableDialogFragment.newInstance(
            selectedProduct,
            listFiltered = listFiltered,
            jsonFileData = loadJSONFromAsset(),
            deliveryTime = productViewModel.deliveryTimeLiveData.value
        )
        productConfigurableDialogFragment?.isCancelable = true
        productConfigurableDialogFragment?.show(
            childFragmentManager,
            "ProductConfigurableDialogFragment"
        )
    }

    /**
     * Most callbacks fall through to the defaults. Only page finish, load errors and SSL errors
     * change the FlixMedia section.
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
            // Returning false lets this WebView load every navigation itself instead of handing it
            // to another app.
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
            // Failures while swapping out the placeholders are ignored; the loaded page is left as
            // is.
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
            // This runs for any failing request, subresources included, so one broken asset hides
            // the whole section.
            hideFlixMedia()
        }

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
            // The default handling cancels the load on an SSL error, and the section is then
            // hidden.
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

    private inner class WebViewJavaScriptInterface(private val context: Context) {
        @JavascriptInterface
        fun postMessage(message: Float) {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                message,
                resources.displayMetrics
            )
        }
    }

}
