package com.talrovik.app.ui.product

import android.os.CountDownTimer
import androidx.viewpager2.widget.ViewPager2
import com.talrovik.app.BaseActivity
import com.talrovik.app.R
import com.talrovik.app.adapter.CategoryProductsAdapterPaged
import com.talrovik.app.databinding.FragmentProductDetailBinding
import com.talrovik.app.domain.CountdownTimerResponse
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductStock
import com.talrovik.app.domain.Review
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.service.request.AddReview
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.dialog.AddReviewDialog
import com.talrovik.app.utils.dialog.RatingListDialog
import com.talrovik.app.utils.dialog.SeenItCheaperDialog
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.hideKeyboard
import com.talrovik.app.utils.extensions.showError
import com.talrovik.app.utils.extensions.visible
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProductDetailFragment: BaseFragment<FragmentProductDetailBinding>(), IMainFragment, CoroutineScope {
    private var productId: Long? = -1
    private var isAddingToCart: Boolean = false
    private var product: Product? = null
    private var realProduct: Product? = null
    private var adapter: CategoryProductsAdapterPaged? = null
    private var viewPagerCallback: ViewPager2.OnPageChangeCallback? = null
    private var countdowTimer: CountDownTimer? = null
    private lateinit var job: Job
    /**
     * Coroutines launched here run on the main thread and end when the job is cancelled in
     * onDestroyView.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * The timer is cancelled before the view goes away so that onTick and onFinish no longer write
     * to the released binding. Cancelling the job also stops any cart coroutines still running
     * from this scope.
     */
    override fun onDestroyView() {
        countdowTimer?.cancel()
        countdowTimer = null
        unobserve()
        isAddingToCart = false
        cartViewModel.productToAddToCart.value = null
        job.cancel()
        viewBinding?.flixMediaWebview?.clearCache(true);
        viewBinding?.flixMediaWebview?.clearHistory();
        viewPagerCallback?.let { viewBinding?.viewpager?.unregisterOnPageChangeCallback(it) }
        super.onDestroyView()
    }

    /**
     * Splits a total of seconds into days, hours, minutes and seconds, each padded to two digits.
     * For example, 93784 gives days 1, hours 2 (26 - 24), minutes 3 (1563 - 26*60) and seconds 4
     * (93784 - 1563*60).
     */
    private fun printCountdownOfferBySeconds(seconds: Long, countdownTimer: CountdownTimerResponse.CountdownTimer?) {

        val days = TimeUnit.SECONDS.toDays(seconds)
        val hours = TimeUnit.SECONDS.toHours(seconds) - (days *24)
        val minutes = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds)* 60)
        val second = TimeUnit.SECONDS.toSeconds(seconds) - (TimeUnit.SECONDS.toMinutes(seconds) *60)

        countdownTimer?.let {
            viewBinding?.tvOfferCountdownTitle?.text = resources.getString(R.string.PRODUCT_DETAIL_COUNTDOWN_TITLE)
        }

        // In Arabic each field puts its separator before the value instead of after it, and the
        // fields are filled starting from seconds.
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

    private fun onOfferCountdownLoaded(countdownTimer: CountdownTimerResponse.CountdownTimer) {
        viewBinding?.countdownContainer?.let { it.visible() }
        viewBinding?.tvOfferCountdownTitle?.let {
            it.text = buildString {
                append(resources.getString(R.string.PRODUCT_DETAIL_COUNTDOWN_TITLE))
            }
        }
        val endDate = countdownTimer.dateTo.time
        val now = Date().time

        if (now < endDate) {
            // Ticks once a second. millisUntilFinished / 1000 rounds down, so 2500 ms left shows
            // as 2 seconds.
            countdowTimer = object: CountDownTimer (endDate - now, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    printCountdownOfferBySeconds(millisUntilFinished / 1000, countdownTimer)
                }

                // Shows all zeros first, then reloads the product by SKU so its details are
                // fetched again once the offer ends.
                override fun onFinish() {
                    printCountdownOfferBySeconds(0,countdownTimer)
                    // Reload the product once the offer has ended
                    getRealProduct()?.sku?.let {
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

    private fun showAddReviewDialog() {
        if (realProduct == null) return
        AddReviewDialog(requireActivity() as BaseActivity, realProduct!!, this@ProductDetailFragment).apply {
          setDataHandler(object : ClickDataHandler<AddReview> {
                // The token comes from the dialog and is passed unchanged to the review request.
                override fun onClick(data: AddReview, token: String) {
                    requireActivity().hideKeyboard()
                    productViewModel.addReview(data, token)
                }
            })
        }.show()
    }

    private fun onAddToCartClicked() {
        // The button is disabled while the request is in progress, which keeps repeated taps from
        // sending the request more than once.
        viewBinding?.btnAddToCart?.startAnimation()
        viewBinding?.btnAddToCart?.isEnabled = false
        val productInCart = cartViewModel.findProductInCart(realProduct)
        val isProductInCart = productInCart != null
        // Quantity text that is empty or not a number counts as 0.
        val quantity: Int = viewBinding?.tvQuantity?.text.toString().toIntOrNull() ?: 0
        // A zero quantity for a product already in the cart removes it
        if (quantity == 0 && isProductInCart) {

            launch {
                val token = PreferencesManager.getInstance().token.accessToken
                cartViewModel.deleteCartItem(productInCart!!, token?: "")
            }

            // Removing the item skips the stock check.
            return
        }
        checkStock()
    }
    private fun showCheaperDialog() {

        if (realProduct == null) return

        // The dialog is built only when both the currency codes and the exchange rates are
        // present. Otherwise nothing is shown.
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
        // Reviews are fetched again only after a review succeeds.
        if (value) {
            productViewModel.getReviewsByProduct(product!!)
        }
    }

    private fun showReviewsDialog() {
        RatingListDialog(requireContext(), product!!.ratings!!) {
            showAddReviewDialog()
        }.show()
    }

    private fun checkStock() {
        realProduct?.let { productViewModel.checkProductStock(it) }
    }

    private fun onProductStockRetrieved(productStock: ProductStock?) {
        val quantity: Int? = viewBinding?.tvQuantity?.text.toString().toIntOrNull()
        // A null stock result is not treated as out of stock, so it falls through and reloads the
        // cart.
        if (productStock?.isInStock == false) {
            showError(getString(R.string.PRODUCT_DETAIL_NOT_ENOUGH_STOCK), null)
            productStock.productId?.let { productId ->
                productId.toInt().also {
                    adapter?.updateItem(it.toString())
                    // Drops queued add-to-cart items for the product that is out of stock. An item
                    // with no product id is compared as 0.
                    cartViewModel.productToAddToCartQueue.removeAll{
                            item ->
                        item._productId?.toInt()?: 0 == it

                                }

                }

            }
        }  else {
            val token = PreferencesManager.getInstance().token.accessToken
            cartViewModel.getCart(token ?: "")

        }
    }
}
