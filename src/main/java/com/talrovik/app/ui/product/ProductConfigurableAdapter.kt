/*
 * A RecyclerView adapter lists the configurable variants of a parent product. Each row shows
 * price, seller, warranty and return details, an add-to-cart button and an estimated delivery date
 * for a chosen region. onBindViewHolder passes each variant and its DeliveryTime, looked up by
 * product id in deliveryTimeMap, to the holder's onBind, which fills the row. A delivery date
 * starts from the DeliveryTime's to or from date, adds the region's deliveryDays, then skips dates
 * listed in holidays. Cart changes come in through addCartItemsData, updateItem and
 * updateCartItem, which send payload notifications; the payload bind resets the add-to-cart
 * button.
 */
package com.talrovik.app.ui.product

import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.R
import com.talrovik.app.databinding.ConfigurableItemLayoutBinding
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.DeliveryLocal
import com.talrovik.app.domain.DeliveryTime
import com.talrovik.app.domain.Product
import com.talrovik.app.utils.DateUtils
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.toCurrency
import com.talrovik.app.utils.dialog.OptionsDialog
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Adapter positions index items directly. cartItemList keeps the previous cart snapshot, which
 * addCartItemsData compares against the new one. loadJSONFromAsset holds raw JSON for region
 * names, not a file path.
 */
class ProductConfigurableAdapter(var parentProduct: Product,
                                 val items: ArrayList<Product> = arrayListOf(),
                                 private val onAddToCart: (Product) -> Unit,
                                 private val loadJSONFromAsset: String? = null,
                                 val deliveryTimeMap: HashMap<String, DeliveryTime?>? = null,
                                 var cartItemList :MutableList<CartItem> = mutableListOf()): RecyclerView.Adapter<ProductConfigurableAdapter.ProductConfigurableViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductConfigurableViewHolder {
        val binding = ConfigurableItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProductConfigurableViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductConfigurableViewHolder, position: Int) {
        val item = items[position]
        // A null map or a missing id gives a null DeliveryTime, which hides the delivery views in
        // the row.
        holder.onBind(item, onAddToCart, deliveryTimeMap?.get(item.id))
    }

    override fun onBindViewHolder(holder: ProductConfigurableViewHolder, position: Int, payloads: MutableList<Any>) {
        // The default payload overload calls the two-argument onBindViewHolder, so the whole row
        // is rebound before the button is reset.
        super.onBindViewHolder(holder, position, payloads)
        // The lambda passed to revertAnimation restores the button background used elsewhere for
        // the out-of-stock state.
        holder.binding.btnAddToCart.revertAnimation {
            holder.binding.btnAddToCart.background = ContextCompat.getDrawable(
                    holder.binding.root.context,
                    R.drawable.button_remake_payment
            )
        }
    }

    override fun getItemCount() = items.size

    inner class ProductConfigurableViewHolder(val binding: ConfigurableItemLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(product: Product, onAddToCart: (Product) -> Unit, time: DeliveryTime?) {
            var mtime= time

            // readArabicRegions renames the region objects inside time in place and returns that
            // same object, so the DeliveryTime stored in deliveryTimeMap is changed as well.
            if(PreferencesManager.instance.language == "ar") {
                mtime= readArabicRegions(time)
            }
            onDeliveryDateLoaded(mtime)

            setPrice(binding, product)

            // The seller label comes from the parent's configurable option whose attributeCode is
            // "seller" in any case, using the value whose index equals this variant's seller. If
            // either lookup fails, the label is null and the line is hidden.
            val selectedOption = parentProduct.configurableOptions
                    ?.find { it.attributeCode.lowercase() == "seller" }
                    ?.values?.find { it.index == product.seller }

            if (selectedOption?.label.isNullOrEmpty()) {
                binding.tvSoldBy.gone()
            } else {
                binding.tvSoldBy.visible()
                binding.tvSoldBy.text = String.format(binding.root.context.getString(R.string.SOLD_BY), selectedOption?.label)
            }

            // Each detail line is hidden when its value is null or blank after trimming. Otherwise
            // the trimmed value, with a leading space, is put into the localized template.
            if(product.warranty?.trim().isNullOrEmpty()) {
                binding.tvWarrantyValue.gone()
            } else {
                binding.tvWarrantyValue.visible()
                binding.tvWarrantyValue.text = String.format(binding.root.context.getString(R.string.WARRANTY), " " + product.warranty?.trim())
            }

            if(product.warrantyProvider?.trim().isNullOrEmpty()) {
                binding.tvWarrantyProviderValue.gone()
            } else {
                binding.tvWarrantyProviderValue.visible()
                binding.tvWarrantyProviderValue.text = String.format(binding.root.context.getString(R.string.WARRANTY_PROVIDER), " " + product.warrantyProvider?.trim())
            }

            if(product.returnExchange?.trim().isNullOrEmpty()) {
                binding.tvReturnPolicyValue.gone()
            } else {
                binding.tvReturnPolicyValue.visible()
                binding.tvReturnPolicyValue.text = String.format(binding.root.context.getString(R.string.RETURN_POLICY), " " + product.returnExchange?.trim())
            }

            // The warranty icon is hidden only when all three detail values are blank.
            if (product.returnExchange?.trim().isNullOrEmpty() && product.warrantyProvider?.trim().isNullOrEmpty() && product.warranty?.trim().isNullOrEmpty()) {
                binding.imgWarranty.gone()
            } else {
                binding.imgWarranty.visible()
            }

            // A null stock counts as out of stock.
            if (product.stock?.isInStock == true) {
                binding.btnAddToCart.isEnabled = true
                binding.btnAddToCart.text = binding.root.context.getString(R.string.PRODUCT_DETAIL_ADD_TO_CART)
                // onAddToCart runs from the animation callback, not directly on click.
                binding.btnAddToCart.setOnClickListener {
                    binding.btnAddToCart.startAnimation {
                        onAddToCart.invoke(product)
                    }
                }
            } else {
                // Holders are recycled, so a row reused from an in-stock product would otherwise
                // keep that product's click listener.
                binding.btnAddToCart.setOnClickListener(null)
                binding.btnAddToCart.isEnabled = false
                binding.btnAddToCart.text = binding.root.context.getString(R.string.PRODUCT_DETAIL_OUT_OF_STOCK)
                binding.btnAddToCart.background = ContextCompat.getDrawable(binding.root.context, R.drawable.button_remake_payment)
            }

        }

        private fun onDeliveryDateLoaded(time: DeliveryTime?) {
            // A null regions list makes the comparison false, so the row takes the hidden branch.
            if (time != null && time.regions?.isEmpty() == false) {
                binding.tvDeliveryTitle.visible()
                binding.tvDeliverySubtitle.visible()
                binding.tvShipping.visible()
                // This text uses the raw to date. selectDeliveryRegion below overwrites it right
                // away with the date for the first region.
                binding.tvDeliverySubtitle.text = binding.root.context.getString(
                        R.string.PRODUCT_DETAIL_DELIVERY_DATE,
                        DateUtils.getDeliveryDate(time.to)
                )
                binding.tvShipping.setOnClickListener {
                    showRegionsDialog(time)
                }

                val date = time.to ?: time.from
                // The branch condition already ruled out null and empty regions, so regions[0]
                // exists.
                val regions = time.regions!!

                selectDeliveryRegion(date, regions[0], time.holidays)
            } else {
                binding.tvDeliveryTitle.gone()
                binding.tvDeliverySubtitle.gone()
                binding.tvShipping.gone()
            }
        }


        private fun setPrice(binding: ConfigurableItemLayoutBinding, product: Product) {

            if (product.hasOffer()) {
                binding.tvOffer.visible()
                binding.tvOldPrice.gone()
                binding.tvOffer.text = binding.root.context.getString(R.string.PRODUCT_DETAIL_DISCOUNT_TEXT, product.calculateDiscount().toString())
                // The strike-through flag is ORed in, so it stays set across repeated binds.
                binding.tvOldPrice.paintFlags = binding.tvOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                // A non-positive originalPrice falls back to price.
                val originalPrice = if (product.originalPrice > 0) product.originalPrice else product.price
                binding.tvOldPrice.text = originalPrice.toCurrency(binding.root.context)
                binding.tvRealPrice.setTextColor(ContextCompat.getColor(binding.root.context, R.color.red))
            } else {
                binding.tvOffer.gone()
                binding.tvOldPrice.gone()
                binding.tvRealPrice.setTextColor(ContextCompat.getColor(binding.root.context, R.color.textColorPrimary))
            }
            // displayPrice is shown in both branches. Only its colour depends on the offer.
            val displayPrice = product.displayPrice
            binding.tvRealPrice.text = displayPrice.toCurrency(binding.root.context)



        }

        private fun showRegionsDialog(time: DeliveryTime) {
            // The dialog labels each region by defaultName. Picking one recomputes the date from
            // the same base date and holidays, and a null pick is ignored.
            OptionsDialog(binding.root.context, time.regions!!,
                    object : OptionsDialog.DialogSelectHandler<DeliveryTime.RegionForDelivery> {
                        override fun onSelect(o: DeliveryTime.RegionForDelivery?, position: Int) {
                            o?.let {
                                selectDeliveryRegion(time.to ?: time.from, o, time.holidays)
                            }
                        }
                    },
                    object : OptionsDialog.OptionsDialogRenderer<DeliveryTime.RegionForDelivery> {
                        override fun onRender(o: DeliveryTime.RegionForDelivery?): String? {
                            return o!!.defaultName
                        }
                    }).show()
        }

        /**
         * Example: the base date is a Monday and deliveryDays is 2, so the date becomes Wednesday.
         * If Wednesday is a holiday, getNextAvailableDeliveryDate moves it to Thursday. A null
         * base date starts from the result of DateUtils.addDayToDate applied to now.
         */
        fun selectDeliveryRegion(date: Date?, delivery: DeliveryTime.RegionForDelivery,
                                 holidays: List<String>) {
            binding.tvShipping.text = delivery.defaultName
            var deliveryDate = date ?: DateUtils.addDayToDate(Date())
            deliveryDate = DateUtils.addDaysToDate(deliveryDate, delivery.deliveryDays)
            deliveryDate = getNextAvailableDeliveryDate(deliveryDate, holidays)
            val deliveryDateString = DateUtils.getDeliveryDate(deliveryDate)

            val str = SpannableString(binding.root.context.getString(
                    R.string.PRODUCT_DETAIL_DELIVERY_DATE,
                    deliveryDateString
            ))
            // Finding the formatted date inside the full sentence lets the green span cover only
            // the date, not the template text.
            val startIndex = str.indexOf(deliveryDateString!!)
            str.setSpan(
                    ForegroundColorSpan(
                            ContextCompat.getColor(
                                    binding.root.context,
                                    R.color.greenColor
                            )
                    ), startIndex, startIndex + deliveryDateString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvDeliverySubtitle.text = str

        }

        // Moves the date forward one day at a time while it falls on a holiday
        private fun getNextAvailableDeliveryDate(date: Date, holidays: List<String>): Date {
            // Holidays must be "yyyy-MM-dd" strings. Locale.ENGLISH keeps the formatted digits
            // matching them whatever the device locale, including Arabic.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            val dateString = simpleDateFormat.format(date)

            // Each consecutive holiday adds one recursive step.
            if (holidays.contains(dateString)) {
                val updatedDate = DateUtils.addDayToDate(date)
                return getNextAvailableDeliveryDate(updatedDate, holidays)
            }
            return date
        }
    }

    // Replaces region names with the localized names from the bundled regions JSON
    fun readArabicRegions(time: DeliveryTime?) : DeliveryTime? {
        // A null or empty JSON string returns time unchanged.
        loadJSONFromAsset?.let {
            if(it.isNotEmpty())  {
                val json = it
                // The JSON is parsed again on every call, which means on every bind while the
                // language is Arabic.
                val deliveryLocal: DeliveryLocal = Gson().fromJson(json, DeliveryLocal::class.java)
                time?.regions?.forEach {
                    // A region is matched when regionCode equals the region's current defaultName,
                    // ignoring case. The first match's region string replaces the name only if it
                    // is non-empty.
                    deliveryLocal.availableRegions.firstOrNull { itt -> itt.regionCode.lowercase() == it.defaultName.lowercase() }?.region?.let { tt ->
                        if(tt.isNotEmpty()) {
                            it.defaultName= tt
                        }
                    }
                }
                return time
            }
        }
        return time
    }

    fun addCartItemsData(cartItems: List<CartItem>) {
        // An empty cart clears the snapshot and refreshes every row with no payload, which takes
        // the two-argument bind path.
        if (cartItems.isEmpty()) {
            cartItemList.clear()
            if(items.isNotEmpty()){
                notifyItemRangeChanged(0,itemCount)
            }
            return
        }

        // needUpdate keeps the incoming items whose sku already existed with the same qty.
        // Example: old {A qty 1, B qty 2} and new {A qty 1, B qty 3, C qty 1} gives {A}.
        val needUpdate = cartItems.filter { currentItem ->
                cartItemList.find { it1 -> it1.sku == currentItem.sku }
                        ?.let {
                            it.qty == currentItem.qty
                        } == true

        }
        // The snapshot is replaced only after the comparison, because needUpdate reads the old
        // contents.
        cartItemList.clear()
        cartItemList.addAll(cartItems)
        // Rows whose sku is in needUpdate get a payload notification, which rebinds them and
        // reverts their add-to-cart animation.
        items.forEachIndexed { index, configurable ->
            if (needUpdate.any { it.sku == configurable.sku}) {
                notifyItemChanged(index,configurable)
            }
        }


    }
    /**
     * Only the first row with a matching id is notified.
     */
    fun updateItem(productId: String) {
        items.forEachIndexed { index, product ->
            if (product.id == productId) {
                notifyItemChanged(index, product)
                return
            }
        }
    }
    /**
     * A null item does nothing. Otherwise only the first row with a matching sku is notified.
     */
    fun updateCartItem(item: CartItem?) {
        if (item != null) {
            items.forEachIndexed { index, product ->
                if (product.sku == item.sku) {
                    notifyItemChanged(index, product)
                    return
                }
            }
        }
    }

}
