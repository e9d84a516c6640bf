package com.talrovik.app.ui.product

import android.util.Log
import com.talrovik.app.adapter.CategoryProductsAdapterPaged
import com.talrovik.app.databinding.FragmentProductDetailBinding
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Country
import com.talrovik.app.domain.Product
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.utils.extensions.showError
import com.talrovik.app.viewmodel.products.FlixMediaStatus
import com.google.gson.Gson
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope

class ProductDetailFragment : BaseFragment<FragmentProductDetailBinding>(), CoroutineScope, IMainFragment {

    private var productSku: String? = null
    private var product: Product? = null
    private var realProduct: Product? = null
    private var isConfigurableParent: Boolean? = false
    private var productId: Long? = -1
    private lateinit var countryList: List<Country>
    private var adapter: CategoryProductsAdapterPaged? =  null

    /**
     * The SKU takes precedence over the id. The id is used only when no SKU is given and it is not
     * the -1 sentinel. With neither, nothing is requested.
     */
    private fun getProductBySkuOrId(productSku: String? = null, productId: Long? = -1) {
        if (productSku != null) {
            getProductDetail(productSku)
        } else if (productId != -1L) {
            getProductDetailById(productId!!)
        }
    }

    private fun observeEvents() {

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
            // Empty or non-numeric quantity text counts as 0.
            val items = viewBinding?.tvQuantity?.text.toString().toIntOrNull()?:0

            // If the field already shows the cart quantity, it is left alone. Otherwise it is
            // overwritten only when the cart quantity is above zero, so a missing or zero cart
            // entry never clears what the user typed.
            if(intern != null && items == intern.qty){

            }else {
                val number = intern?.qty ?: 0
                if (number > 0){
                    viewBinding?.tvQuantity?.setText("${intern?.qty ?: 0}")
                }
            }

        }


        flixMediaViewModel.flixMediaLiveData.observe(viewLifecycleOwner) {
            when (it) {
                FlixMediaStatus.SUCCESS -> {

                    Log.d("flixMedia","SUCCESS 11")

                    val lang = if (PreferencesManager.getInstance().language != "ar")
                        "j1"
                    else
                        "jo"
                    // Without a SKU the media section cannot be configured, so it is hidden.
                    val sku = getRealProduct()?.sku
                    if (sku != null) configureFlixMediaWebView(lang, sku)
                    else hideFlixMedia()

                }
                FlixMediaStatus.RETRY -> {

                    Log.d("flixMedia","RETRY 11")
                    // The retry check uses a second pair of language codes. The SUCCESS branch of
                    // flixMediaRetryLiveData must configure with this same pair.
                    val lang = if (PreferencesManager.getInstance().language != "ar")
                        "d2"
                    else
                        "ar"
                    val sku = getRealProduct()?.sku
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

        flixMediaViewModel.flixMediaRetryLiveData.observe(viewLifecycleOwner) {
            when (it) {
                FlixMediaStatus.SUCCESS -> {
                    Log.d("flixMedia","SUCCESS 22")
                    val lang = if (PreferencesManager.getInstance().language != "ar")
                        "d2"
                    else
                        "ar"
                    val sku = getRealProduct()?.sku
                    if (sku != null) configureFlixMediaWebView(lang, sku)
                    else hideFlixMedia()


                }
                // On the retry path only EMPTY hides the section. Other statuses leave it
                // unchanged.
                FlixMediaStatus.EMPTY -> {
                    Log.d("flixMedia","EMPTY 22")
                    hideFlixMedia()
                }

                else -> {}
            }
        }

        // countryList is lateinit, so reading it before the first emission throws.
        countryViewModel.countryListLiveData.observe(viewLifecycleOwner) {
            countryList = it

        }

        productViewModel.productDetailById.observe(viewLifecycleOwner) {

            if (it) {
                if (!productSku.isNullOrEmpty()) {
                    // A reload is triggered only when a SKU is present, even when a configurable
                    // parent reloads by id.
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

        productViewModel.productReward.observe(viewLifecycleOwner) { productReward ->
            println("###REWARD_POINTS 1111 productReward = $productReward")

            var calculatedPoints: Int? = null

            // Points are computed only when the reward belongs to the product being shown. A
            // reward for any other product leaves them null.
            if (productReward?.productId != null && getRealProduct()?.id != null) {
                if (productReward.productId == getRealProduct()?.id
                ) {
                    println("###REWARD_POINTS product.finalPrice = ${getRealProduct()?.finalPrice}")
                    println("###REWARD_POINTS product.ProductId = ${getRealProduct()?.id}")
                    println("###REWARD_POINTS productReward.ProductId = ${productReward.productId}")
                    println("###REWARD_POINTS productReward.moneyStep = ${productReward.moneyStep}")
                    println("###REWARD_POINTS productReward.pointAmount = ${productReward.pointAmount}")

                    val moneyStep = productReward.moneyStep?.toDoubleOrNull() ?: 0.0
                    val pointAmount = productReward.pointAmount?.toIntOrNull() ?: 0

                    // Points earned: one pointAmount per full moneyStep of the final price
                    if (moneyStep > 0) {
                        // Partial steps count and the result is rounded, not floored. For example,
                        // a final price of 254.0 with a moneyStep of 10 and a pointAmount of 2
                        // gives 50.8, which rounds to 51. A missing or zero moneyStep leaves the
                        // points null.
                        calculatedPoints =
                            (((getRealProduct()?.finalPrice ?: 0.0) / moneyStep) * pointAmount).roundToInt()

                    }
                }
            }

            // This runs on every emission, including when no points were computed.
            printRewardText(calculatedPoints)
        }

        productViewModel.success.observe(viewLifecycleOwner) {
            onReviewCompleted(it)
        }

        productViewModel.productStock.observe(viewLifecycleOwner) {
            onProductStockRetrieved(it)
        }

        productViewModel.offerCountdownTimer.observe(viewLifecycleOwner) {
            onOfferCountdownLoaded(it)
        }

        productViewModel.deliveryTimeLiveData.observe(viewLifecycleOwner) {
            if (PreferencesManager.getInstance().language == "ar")
                // In Arabic, region names are converted before display.
                onDeliveryDateLoaded(readArabicRegions(it))
            else
                onDeliveryDateLoaded(it)
        }

        cartViewModel.cartLiveData.observe(viewLifecycleOwner) {
            onCartObtained(it)
        }

        cartViewModel.cartItemsLiveData.observe(viewLifecycleOwner) {
            manageStockButtonsVisibility()
        }

        cartViewModel.succesLiveData.observe(viewLifecycleOwner) {
            onCartOperationSuccess(it)
        }

        cartViewModel.error.observe(viewLifecycleOwner) { error ->
            showError(this, error?.errorMessage ?: "", null)
        }

        // This observer is tied to the activity rather than the view, so selection updates keep
        // arriving after this fragment's view is destroyed.
        configurableViewModel.selectionLiveData.observe(requireActivity()) { selected ->
            onConfigurableProductChange(selected)
        }
    }


}
