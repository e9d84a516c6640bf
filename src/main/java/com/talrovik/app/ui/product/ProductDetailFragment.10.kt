package com.talrovik.app.ui.product

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.talrovik.app.R
import com.talrovik.app.adapter.CategoryProductsAdapterPaged
import com.talrovik.app.databinding.FragmentProductDetailBinding
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Category
import com.talrovik.app.domain.Product
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.ui.custom.ConfigurableSelectorLayout
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.showSuccessMessage
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.viewmodel.cart.CartViewModel
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProductDetailFragment :
    BaseFragment<FragmentProductDetailBinding>(),
    IMainFragment, CoroutineScope {

    private var product: Product? = null
    private var realProduct: Product? = null
    private var productId: Long? = -1L
    private var categoryIds: List<Category>? = null
    private var adapter: CategoryProductsAdapterPaged? = null
    private var productLink: List<String>? = null
    private var configurableLayouts: MutableList<ConfigurableSelectorLayout>? = null
    private var cartJob: Job? = null
    private var isAddingToCart = false
    private var index = 0
    private lateinit var job: Job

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
            // Points show only when the loaded reward belongs to this variant's id. Points are
            // finalPrice / moneyStep * pointAmount, rounded: a price of 150, a step of "10" and an
            // amount of "2" give 30. A step that is missing, unparseable or not above zero gives
            // null, which hides the points row.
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
            it.category?.let { category ->
                categoryIds = category
            }
            it.productLink?.let { productLinkResponse ->
                val list = productLinkResponse
                    .filter { it.linkType?.lowercase() == "related" && !it.sku.isNullOrEmpty() }
                    .sortedBy { it.position }
                // Related SKUs keep the order given by their position. Entries without a SKU were
                // dropped by the filter.
                productLink = list.map { item ->
                    item.sku ?: ""
                }
            }
            println("##categoryIds =3333!!!!!!! productLink = $productLink")
            println("##categoryIds =2!!!!!!! ${categoryIds}")
            // The paging restarts at page 0 for the newly selected variant.
            adapter?.setCurrentPage(0)
            searchProducts(0)
        }
    }

    private fun addProductToCart(quoteId: String, product: Product?) {
        // A null product adds nothing.
        product ?: return

        val cartItem = CartItem(
            null,
            product.sku,
            1,
            product.name,
            product.displayPrice,
            quoteId = quoteId
        )
        cartViewModel.addCartItemV2(cartItem,
            PreferencesManager.getInstance().token.accessToken ?: "", quoteId)
    }

    /**
     * While products are queued, each call adds only the head of the queue and then returns. The
     * quote id is stored, and the quantity-based add runs, only once the queue is empty.
     */
    private fun onCartObtained(quoteId: String) {
        if (cartViewModel.productToAddToCartQueue.isNotEmpty()) {
            addProductToCart(quoteId, cartViewModel.productToAddToCartQueue.remove())
        } else {
            PreferencesManager.getInstance().cartQuoteId = quoteId
            if (isAddingToCart) {
                realProduct ?: return

                // A product that is already in the cart is updated through onCartObtainedUpdate
                // instead of being added as a second line.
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

    private fun addProductToCart(quoteId: String) {
        // The selected variant takes priority over the parent. If both are null, this throws.
        val productToAdd = realProduct ?: product!!
        val cartItem = CartItem(
            null,
            productToAdd.sku,
            viewBinding?.tvQuantity?.text?.toString()?.toIntOrNull() ?: 0,
            productToAdd.name,
            productToAdd.displayPrice,
            quoteId = quoteId
        )
        // Only the first selector's option is attached, and only for a configurable parent with a
        // resolved variant. With no selected value, the index sent is "0".
        if (realProduct != null && product?.isParentConfigurableProduct == true) {
            configurableLayouts?.let {
                if (it.isNotEmpty()) {
                    cartItem.addConfigurableOption(it[0].configOption.attributeId, it[0].selectedValue?.index ?: "0")
                }
            }
        }

        cartViewModel.addCartItemV2(cartItem,
            PreferencesManager.getInstance().token.accessToken ?: "", quoteId)
        // The flag is cleared once the request is issued, not when it succeeds.
        isAddingToCart = false
    }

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
                    // Waiting on the previous totals job before starting a new one keeps totals
                    // requests from running at the same time.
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

        // Runs for every event, including the unhandled ones, so the button never stays disabled
        // after a cart result.
        viewBinding?.btnAddToCart?.isEnabled = true
    }

    override fun onDestroy() {
        super.onDestroy()
        product = null
        // Clears the product detail in the view model, so it no longer holds this product once the
        // fragment is destroyed.
        productViewModel.productDetail.value = null
    }

    private fun printRewardText(rewardPoints: Int?) {
        // Zero points are treated like no reward, and the row is hidden.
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
        // Only the first occurrence of the number in the formatted text is bolded. If the number
        // is not found, the text is shown without bold.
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

}
