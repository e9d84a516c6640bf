package com.talrovik.app.ui.product

import android.os.Build
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.talrovik.app.R
import com.talrovik.app.databinding.FragmentProductDetailBinding
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.ConfigurableOptions
import com.talrovik.app.domain.ConfigurableOptions.ConfigurableValues
import com.talrovik.app.domain.Product
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.ui.custom.ConfigurableSelectorLayout
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class ProductDetailFragment : BaseFragment<FragmentProductDetailBinding>(),
    CoroutineScope by MainScope(), IMainFragment {

    private var configurableLayouts: MutableList<ConfigurableSelectorLayout>? = null
    /**
     * Matched against the options by optionId == attributeId, and optionValue is compared with a
     * value's index.
     */
    private var selected: Array<CartItem.ConfigurableOptions>? = null
    private var realProduct: Product? = null

    /**
     * A non-numeric brandId falls back to the raw id; a numeric id with no matching brand, or no
     * brands loaded, gives an empty string.
     */
    private fun findBrandTextById(brandId: String?): String {
        return try {
            getBrandsViewModel().brandsLiveData.value?.firstOrNull {
                it.brandSourceValue == brandId?.toLong()
            }?.title.orEmpty()
        } catch (e: NumberFormatException) {
            brandId.orEmpty()
        }
    }

    private fun printConfigurableOptions(product: Product) {
        // Reset on every call, and the container is cleared before the parent check, so a
        // non-configurable product leaves no stale selectors.
        configurableLayouts = mutableListOf()
        getViewBinding()?.configurableContainer?.removeAllViewsInLayout()
        if (!product.isParentConfigurableProduct) {
            return
        }
        // The seller attribute and attribute 406 get no selector
        val list =
            product.configurableOptions?.filterTo(ArrayList()) {
                !(it.attributeCode.lowercase() == "seller" || it.attributeId == 406L)
            }
        list?.forEach { option ->
                    if (option.values.isNotEmpty()) {
                        // For Arabic the option label is blanked before the selector is built from
                        // it.
                        if (PreferencesManager.getInstance().getLanguage() == "ar")
                            option.label = ""
                        // Every option with at least one value gets a selector and a setData call
                        // below, even when it has one value and is never added to the container.
                        val selector = ConfigurableSelectorLayout(requireContext())
                        selector.init(this, option)
                        configurableLayouts?.add(selector)
                        // Only options with a real choice are shown
                        if (option.values.size > 1) {
                            getViewBinding()?.tvConfigurableTitle?.visible()
                            getViewBinding()?.configurableContainer?.addView(
                                selector,
                                LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                            )
                        }
                    }
                }

        val childrenSortedWithSelectionParams =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                product.childrenConfigurable?.sortedWith(compareBy<Product> { it.offerPrice }.thenComparingDouble {
                    it.priceUtils.getEffectiveLongPrice(SHOW_BARGAIN_PRICE).toDouble()
                })
            } else {
                product.childrenConfigurable?.sortedWith(
                    compareBy<Product>(
                        { it.offerPrice },
                        { it.priceUtils.getEffectiveLongPrice(SHOW_BARGAIN_PRICE) })
                )
            }
        // Preselect the value holding the first sorted child, else the saved selection, else the first value
        list?.forEachIndexed { index, configurableOptions ->
            val configSelection =
                selected?.firstOrNull { it.optionId == configurableOptions.attributeId }
            var foundBestVariant: ConfigurableValues? = null
            configurableOptions.values.forEach {
                // A value is preferred when its SKU list holds the SKU of the first sorted child.
                // If several values hold it, the last one wins.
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
                    // The saved selection is looked up by value index. With no saved match this
                    // falls back to the first value.
                    it.index == configSelection?.optionValue
                } ?: configurableOptions.values[0])
        }?.also {
        } ?: hideConfigruableOptionsLayout()

    }

    /**
     * Runs when the product has no configurable options list at all.
     */
    private fun hideConfigruableOptionsLayout() {
        getViewBinding()?.tvConfigurableTitle?.gone()
        getViewBinding()?.configurableContainer?.gone()
    }

    private fun updateStockButtonsVisibility(cartList: List<CartItem>) {
        val productInCat = getCartViewModel().findProductInCart(realProduct)
        val isInCart = productInCat != null

        // A blank or non-numeric quantity counts as 0, which selects the out-of-stock state below.
        val quantityRequested = getViewBinding()?.tvQuantity?.text.toString().toIntOrNull() ?: 0

        // The field is synced to the cart quantity only after quantityRequested was read, so the
        // button states below use the value shown before the sync.
        if (productInCat == null || quantityRequested != productInCat.qty)
            // Elvis binds tighter than >, so this reads (qty ?: 0) > 0, and a missing cart item
            // counts as 0.
            if (productInCat?.qty ?: 0 > 0)
                getViewBinding()?.tvQuantity?.text = productInCat?.qty.toString()


        getViewBinding()?.btnAddToCart?.revertAnimation {
            when {
                // A null stock qty does not match 0 here and falls through to the enabled
                // branches.
                quantityRequested == 0 || realProduct?.stock?.qty == 0 -> {
                    getViewBinding()?.btnAddToCart?.text =
                        getString(R.string.product_add_to_cart_out_of_stock)
                    getViewBinding()?.btnAddToCart?.isEnabled = false
                    getViewBinding()?.btnAddToCart?.setBackgroundResource(com.talrovik.talrovik.libKit.R.drawable.bg_medium_button_primary_disabled)
                    getViewBinding()?.btnAddToCart?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.textOnPrimary
                        )
                    )
                }
                quantityRequested == 1 -> {
                    getViewBinding()?.btnAddToCart?.isEnabled = true
                    getViewBinding()?.btnAddToCart?.setTextColor(ContextCompat.getColor(requireContext(), R.color.customWhite))
                    getViewBinding()?.btnAddToCart?.text =
                        if (isInCart) getString(R.string.update_cart)
                        else getString(R.string.add_to_cart)
                }
                else -> {
                    getViewBinding()?.btnAddToCart?.isEnabled = true
                    getViewBinding()?.btnAddToCart?.setTextColor(ContextCompat.getColor(requireContext(), R.color.customWhite))
                    getViewBinding()?.btnAddToCart?.text =
                        if (isInCart) getString(R.string.update_cart_amount)
                        else getString(R.string.add_to_cart_amount)
                }
            }

        }
        // Minus needs more than 1, so the quantity never drops below 1 by the button.
        getViewBinding()?.btnQuantityMinus?.isEnabled =
            quantityRequested > 1
        // Plus is allowed only below the stock quantity. A null stock counts as 0, so it stays
        // disabled.
        getViewBinding()?.btnQuantityPlus?.isEnabled =
            quantityRequested < (realProduct?.stock?.qty ?: 0)

    }

    private fun manageStockButtonsVisibility() {
        val quantityRequested = getViewBinding()?.tvQuantity?.text.toString().toIntOrNull() ?: 0
        val productInCat = getCartViewModel().findProductInCart(realProduct)
        val isInCart = productInCat != null
        getViewBinding()?.btnAddToCart?.revertAnimation {
            when {
                quantityRequested == 0 || realProduct?.stock?.qty == 0 -> {
                    getViewBinding()?.btnAddToCart?.text =
                        getString(R.string.product_add_to_cart_out_of_stock)
                    getViewBinding()?.btnAddToCart?.isEnabled = false
                    getViewBinding()?.btnAddToCart?.setBackgroundResource(com.talrovik.talrovik.libKit.R.drawable.bg_medium_button_primary_disabled)
                    getViewBinding()?.btnAddToCart?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.textOnPrimary
                        )
                    )
                }
                quantityRequested == 1 -> {
                    getViewBinding()?.btnAddToCart?.isEnabled = true
                    // The enabled branches set the primary background again because the
                    // out-of-stock branch swaps it for the disabled one.
                    getViewBinding()?.btnAddToCart?.setBackgroundResource(com.talrovik.talrovik.libKit.R.drawable.bg_medium_button_primary)
                    getViewBinding()?.btnAddToCart?.setTextColor(ContextCompat.getColor(requireContext(), R.color.customWhite))

                    getViewBinding()?.btnAddToCart?.text =
                        if (isInCart) getString(R.string.update_cart)
                        else getString(R.string.add_to_cart)
                }
                else -> {
                    getViewBinding()?.btnAddToCart?.isEnabled = true
                    getViewBinding()?.btnAddToCart?.setBackgroundResource(com.talrovik.talrovik.libKit.R.drawable.bg_medium_button_primary)
                    getViewBinding()?.btnAddToCart?.setTextColor(ContextCompat.getColor(requireContext(), R.color.customWhite))

                    getViewBinding()?.btnAddToCart?.text =
                        if (isInCart) getString(R.string.update_cart_amount)
                        else getString(R.string.add_to_cart_amount)
                }
            }

        }
        getViewBinding()?.btnQuantityMinus?.isEnabled =
            quantityRequested > 1
        // Plus stays enabled here regardless of stock. Only updateStockButtonsVisibility caps it
        // at the stock quantity.
        getViewBinding()?.btnQuantityPlus?.isEnabled = true

    }

}
