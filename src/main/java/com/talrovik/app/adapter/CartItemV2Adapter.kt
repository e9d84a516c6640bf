/*
 * Shows cart items in a RecyclerView, picking one row layout for the whole list from
 * cartItemsTypeEnum: CHECKOUT rows use OrderItemViewHolder, and any other value, null included,
 * uses CartItemViewHolder with quantity buttons. onBindViewHolder fills in name, prices, offer
 * styling and stock hints, looking up outOfStockItems by sku or by id text. A quantity tap changes
 * the bound CartItem, rebuilds items through addData(data, position), and posts a delayed edit
 * callback on that holder's handler, so a run of taps ends in one onCartItemEditHandler call. Call
 * addOutOfStockItems after the items are loaded, because the replacing addData clears the
 * out-of-stock state.
 */
package com.talrovik.app.adapter

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.R
import com.talrovik.app.databinding.CartitemItemForOrderBinding
import com.talrovik.app.databinding.CartitemItemV2Binding
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Product
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.handler.ClickHandler
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.utils.loadProductImage
import com.talrovik.app.utils.toCurrency
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible

/**
 * cartItemsTypeEnum is fixed for the adapter's lifetime and selects the holder type for every row
 * in both onCreateViewHolder and onBindViewHolder. editable only affects which controls the
 * holders show when they are created.
 */
class CartItemV2Adapter(
    private val cartItemsTypeEnum: CartItemsTypeEnum? = CartItemsTypeEnum.CART,
    val editable: Boolean = true,
    var items: MutableList<CartItem> = mutableListOf(),
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keys are either a product sku or CartItem.id as a string. The value's qty is used as the
     * stock count that is still available, not as the cart quantity.
     */
    var outOfStockItems: MutableMap<String, CartItem> = mutableMapOf()
    /**
     * Only the row whose sku or id string equals this key shows availabilityTv. It is reset to
     * null whenever the map is emptied or replaced through addData with replace.
     */
    private var firstOutOfStockKey: String? = null

    /**
     * Receives row taps. The minus button also sends the item here when the bound quantity is
     * below 1.
     */
    var onCartItemHandler: ClickDataHandler<CartItem>? = null
    /**
     * The remove buttons call this with a second argument of true. The minus button calls it with
     * the item alone when the quantity is exactly 1.
     */
    var onCartItemRemoveHandler: ClickDataHandler<CartItem>? = null
    var onCartItemEditHandler: ClickDataHandler<CartItem>? = null
    var onStockErrorHandler: ClickDataHandler<Int>? = null

    /**
     * Called with no data on every accepted plus or minus tap. It runs at once and is not delayed
     * like the edit callback.
     */
    var onCartItemActionHandler: ClickHandler? = null

    /**
     * Row holder for every mode except CHECKOUT. It caches the binding's views so onBindViewHolder
     * does not look them up on each bind.
     */
    inner class CartItemViewHolder(val binding: CartitemItemV2Binding) : RecyclerView.ViewHolder(binding.root) {
        val imgCartItem: AppCompatImageView = binding.imgCartitem
        val tvCartItemName: AppCompatTextView = binding.tvName
        val tvPrice: AppCompatTextView = binding.tvPrice
        val tvOriginalPrice: AppCompatTextView = binding.tvOriginalPrice
        val tvQty: AppCompatTextView = binding.tvQuantity
        val btnRemove: AppCompatImageView = binding.btnRemoveCart
        val btnQuantityMinus: ImageButton = binding.btnQuantityMinus
        val btnQuantityPlus: ImageButton = binding.btnQuantityPlus
        val quantitySelectorContainer: LinearLayout = binding.quantitySelectorContainer
        val tvStockQuantity: AppCompatTextView = binding.tvStockQuantity

        var lastClickTime: Long = 0
        /**
         * Keeps the pending edit callback so the next quantity tap can cancel it before posting a
         * new one.
         */
        var debounceRunnable: Runnable? = null
        val handler = Handler(Looper.getMainLooper())
        /**
         * The edit callback fires 7000 ms after the last tap. For example, taps at 0 s and 3 s
         * give a single callback at about 10 s.
         */
        val debounceDelay: Long = 7000

        init {

            // This runs once per holder. That is enough because editable and cartItemsTypeEnum
            // never change. The remove button and quantity selector show only for an editable CART
            // list, and are gone otherwise.
            if (editable)
            {
                if(cartItemsTypeEnum == CartItemsTypeEnum.CART){
                    btnRemove.visibility = View.VISIBLE
                    quantitySelectorContainer.visible()
                }else{
                    btnRemove.gone()
                    quantitySelectorContainer.gone()
                }
            }
            else
            {
                btnRemove.gone()
                quantitySelectorContainer.gone()
            }
            binding.root.setOnClickListener {
                // layoutPosition is read at click time, so the item comes from the current items
                // list rather than from the list as it was at bind time.
                onCartItemHandler?.onClick(getItem(layoutPosition))
            }

            //Added debouncing to handle multiple clicks
            val enableButton = Runnable {
                btnRemove.isEnabled = true
            }

            // The button is disabled before the callback runs, so more taps in the next 500 ms are
            // ignored. The posted runnable then turns it back on.
            btnRemove.setOnClickListener {
                if (btnRemove.isEnabled){
                    btnRemove.isEnabled = false
                    btnRemove.postDelayed(enableButton, 500)
                    onCartItemRemoveHandler?.onClick(getItem(layoutPosition), true)
                }
            }
        }
    }

    /**
     * Row holder for CHECKOUT lists. It shows quantity as read-only text instead of plus and minus
     * buttons.
     */
    inner class OrderItemViewHolder(val binding: CartitemItemForOrderBinding) : RecyclerView.ViewHolder(binding.root) {
        val imgCartItem: AppCompatImageView = binding.imgCartitem
        val tvCartItemName: AppCompatTextView = binding.tvName
        val tvPrice: AppCompatTextView = binding.tvPrice
        val tvOriginalPrice: AppCompatTextView = binding.tvOriginalPrice
        val tvQtyReview: AppCompatTextView = binding.tvQuantityReview
        val btnRemove: AppCompatImageView = binding.btnRemoveCart
        val quantitySelectorContainerReview: LinearLayout = binding.quantitySelectorContainerReview
        val tvStockQuantity: AppCompatTextView = binding.tvStockQuantity

        var lastClickTime: Long = 0
        var debounceRunnable: Runnable? = null
        val handler = Handler(Looper.getMainLooper())
        val debounceDelay: Long = 3000

        init {
            // This is the reverse of the cart holder. The read-only quantity container is hidden
            // only in an editable CART list, where the remove button shows instead. In every other
            // case the container shows and the remove button is gone.
            if (editable)
            {
                if(cartItemsTypeEnum == CartItemsTypeEnum.CART){
                    btnRemove.visibility = View.VISIBLE
                    quantitySelectorContainerReview.gone()
                }else{
                    btnRemove.gone()
                    quantitySelectorContainerReview.visible()
                }
            }
            else
            {
                btnRemove.gone()
                quantitySelectorContainerReview.visible()
            }

            binding.root.setOnClickListener {
                onCartItemHandler?.onClick(getItem(layoutPosition))
            }

            val enableButton = Runnable {
                btnRemove.isEnabled = true
            }

            // Same 500 ms lockout as the cart holder's remove button.
            btnRemove.setOnClickListener {
                if (btnRemove.isEnabled){
                    btnRemove.isEnabled = false
                    btnRemove.postDelayed(enableButton, 500)
                    onCartItemRemoveHandler?.onClick(getItem(layoutPosition), true)
                }
            }
        }

    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        if (cartItemsTypeEnum == CartItemsTypeEnum.CHECKOUT) {
            val viewHolderOrder = viewHolder as OrderItemViewHolder
            viewHolderOrder.imgCartItem.loadProductImage(ServiceConstants.imageUrl + data.product?.thumbnailImage)
            // Uses the product's trimmed name, and falls back to the item's own name when the
            // product or its name is null.
            viewHolderOrder.tvCartItemName.text = (data.product?.name?.trim() ?: data.name?.trim())

            // An offer shows the struck-through original price and turns the current price red.
            // Without an offer the original price is hidden.
            if (data.product?.hasOffer() == true) {
                viewHolderOrder.tvOriginalPrice.visible()
                viewHolderOrder.tvOriginalPrice.paintFlags = viewHolderOrder.tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                // The product's originalPrice is used when a product is attached, and the item's
                // price otherwise. A null result is shown as 0.0 in currency form.
                viewHolderOrder.tvOriginalPrice.text = (if (data.product != null) data.product?.originalPrice else data.price)?.toCurrency(viewHolderOrder.tvCartItemName.context)
                    ?: 0.0.toCurrency(viewHolderOrder.tvCartItemName.context)
                viewHolderOrder.tvPrice.setTextColor(ContextCompat.getColor(viewHolderOrder.tvPrice.context, R.color.red))
            } else {
                viewHolderOrder.tvOriginalPrice.gone()
                viewHolderOrder.tvPrice.setTextColor(ContextCompat.getColor(viewHolderOrder.tvPrice.context, R.color.textColorPrimary))
            }
            // The current price follows the same rule with displayPrice. For example, with no
            // product and price 12.5, the text is 12.5 in currency form.
            viewHolderOrder.tvPrice.text = (if (data.product != null) data.product?.displayPrice else data.price)?.toCurrency(viewHolderOrder.tvCartItemName.context)
                ?: 0.0.toCurrency(viewHolderOrder.tvCartItemName.context)
            viewHolderOrder.tvQtyReview.text = data.qty.toString()

            // Looks up the sku first and then the id string. The !! below depends on this
            // containsKey check having matched one of the two keys.
            if (outOfStockItems.isNotEmpty() && (outOfStockItems.containsKey(data.sku) || outOfStockItems.containsKey(data.id.toString()))) {
                val outItem = outOfStockItems[data.sku] ?: outOfStockItems[data.id.toString()]!!
                // The row counts as available when the product is not marked out of stock (a null
                // stock counts as in stock), the cart quantity is nonzero and the listed qty is
                // nonzero. A positive listed qty, such as 3, fills the stock hint with 3. A
                // negative one hides the hint.
                if (data.product?.stock?.isInStock != false && data.qty != 0 && outItem.qty != 0) {
                    if (outItem.qty > 0) {
                        viewHolderOrder.tvStockQuantity.visible()
                        viewHolderOrder.tvStockQuantity.text = String.format(viewHolderOrder.binding.root.context.getString(R.string.AVAILABLE_STOCK_NUMBER_HINT), outItem.qty)
                        if (data.product?.hasOffer() == true) {
                            viewHolderOrder.tvPrice.setTextColor(ContextCompat.getColor(viewHolderOrder.tvPrice.context, R.color.red))
                        } else {
                            viewHolderOrder.tvPrice.setTextColor(ContextCompat.getColor(viewHolderOrder.tvPrice.context, R.color.textColorPrimary))
                        }
                    } else {
                        viewHolderOrder.tvStockQuantity.gone()
                    }
                } else {
                    // Out of stock: shows the out-of-stock hint and greys the price.
                    viewHolderOrder.tvStockQuantity.visible()
                    viewHolderOrder.tvStockQuantity.text = viewHolderOrder.binding.root.context.getString(R.string.OUT_OF_STOCK_HINT)
                    viewHolderOrder.tvPrice.setTextColor(ContextCompat.getColor(viewHolderOrder.itemView.context, R.color.grey_dc))
                }
            } else {
                // Unlisted rows reset the price colour and hide the hint, because a recycled
                // holder may still carry the styling of an earlier out-of-stock row.
                if (data.product?.hasOffer() == true) {
                    viewHolderOrder.tvPrice.setTextColor(ContextCompat.getColor(viewHolderOrder.tvPrice.context, R.color.red))
                } else {
                    viewHolderOrder.tvPrice.setTextColor(ContextCompat.getColor(viewHolderOrder.tvPrice.context, R.color.textColorPrimary))
                }
                viewHolderOrder.tvStockQuantity.gone()
            }
        } else {
            val viewHolderProduct = viewHolder as CartItemViewHolder
            viewHolderProduct.imgCartItem.loadProductImage(ServiceConstants.imageUrl + data.product?.thumbnailImage)
            viewHolderProduct.tvCartItemName.text = (data.product?.name?.trim() ?: data.name?.trim())

            if (data.product?.hasOffer() == true) {
                viewHolderProduct.tvOriginalPrice.visible()
                viewHolderProduct.tvOriginalPrice.paintFlags = viewHolderProduct.tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                viewHolderProduct.tvOriginalPrice.text = (if (data.product != null) data.product?.originalPrice else data.price)?.toCurrency(viewHolderProduct.tvCartItemName.context)
                    ?: 0.0.toCurrency(viewHolderProduct.tvCartItemName.context)
                viewHolderProduct.tvPrice.setTextColor(ContextCompat.getColor(viewHolderProduct.tvPrice.context, R.color.red))
            } else {
                viewHolderProduct.tvOriginalPrice.gone()
                viewHolderProduct.tvPrice.setTextColor(ContextCompat.getColor(viewHolderProduct.tvPrice.context, R.color.textColorPrimary))
            }
            viewHolderProduct.tvPrice.text = (if (data.product != null) data.product?.displayPrice else data.price)?.toCurrency(viewHolderProduct.tvCartItemName.context)
                ?: 0.0.toCurrency(viewHolderProduct.tvCartItemName.context)
            // The click listeners below capture this bind-time value. Each tap therefore works
            // from it until addData triggers a rebind, which attaches listeners holding the new
            // quantity. For example, qty 2 plus one tap gives data.qty 3, and the rebind captures
            // 3.
            val qty = data.qty
            viewHolderProduct.tvQty.text = qty.toString()

            // At quantity 1 the minus icon changes, because a minus tap at that point asks for
            // removal rather than a decrement.
            if (qty > 1) {
                viewHolderProduct.btnQuantityMinus.setImageResource(R.drawable.ic_round_remove_v2)
            } else {
                viewHolderProduct.btnQuantityMinus.setImageResource(R.drawable.ic_remove_cart_blue_v2)
            }

            viewHolderProduct.btnQuantityPlus.setOnClickListener {
                val currentQuantity = qty

                // Only "simple" products get the new number written straight away. For other types
                // the text changes only when the rebind from addData runs.
                if (data.productType == "simple"){
                    viewHolderProduct.tvQty.text = (currentQuantity+1).toString()
                }
                data.qty = currentQuantity+1

                // This goes through the replacing addData, so it also clears outOfStockItems and
                // firstOutOfStockKey. Stock hints disappear after any quantity change.
                this.addData(data, viewHolderProduct.layoutPosition)

                // Cancelling the previous runnable before posting the new one is what merges quick
                // taps into one edit call. That call reads layoutPosition when it runs, not when
                // the tap happened.
                viewHolderProduct.debounceRunnable?.let { viewHolderProduct.handler.removeCallbacks(it) }
                viewHolderProduct.debounceRunnable = Runnable {
                    onCartItemEditHandler?.onClick(data, viewHolderProduct.layoutPosition)
                }

                viewHolderProduct.handler.postDelayed(viewHolderProduct.debounceRunnable!!, viewHolderProduct.debounceDelay)
                onCartItemActionHandler?.onClick()
            }


            viewHolderProduct.btnQuantityMinus.setOnClickListener {
                val currentQuantity = qty

                // Above 1 the item is decremented and a delayed edit callback is posted, as with
                // plus. Exactly 1 sends the item to the remove handler. Anything lower goes to the
                // row tap handler.
                if (currentQuantity > 1) {
                    if (data.productType == "simple"){
                        viewHolderProduct.tvQty.text = (currentQuantity-1).toString()
                    }
                    data.qty = currentQuantity-1

                    viewHolderProduct.debounceRunnable?.let { viewHolderProduct.handler.removeCallbacks(it) }

                    this.addData(data, viewHolderProduct.layoutPosition)

                    viewHolderProduct.debounceRunnable = Runnable {
                        onCartItemEditHandler?.onClick(data, viewHolderProduct.layoutPosition)
                    }
                    viewHolderProduct.handler.postDelayed(viewHolderProduct.debounceRunnable!!, viewHolderProduct.debounceDelay)
                    onCartItemActionHandler?.onClick()
                }else if(currentQuantity == 1){
                    onCartItemRemoveHandler?.onClick(data)
                }
                else{
                    onCartItemHandler?.onClick(data)
                }
            }

            // availabilityTv shows only on the row matching firstOutOfStockKey, so a group of
            // listed rows gets one heading.
            if (outOfStockItems.isNotEmpty() && (outOfStockItems.containsKey(data.sku) || outOfStockItems.containsKey(data.id.toString()))) {
                val outItem = outOfStockItems[data.sku] ?: outOfStockItems[data.id.toString()]!!
                if (data.sku == firstOutOfStockKey || data.id.toString() == firstOutOfStockKey) {
                    viewHolderProduct.binding.availabilityTv.visible()
                } else {
                    viewHolderProduct.binding.availabilityTv.gone()
                }
                if (data.product?.stock?.isInStock != false && data.qty != 0 && outItem.qty != 0) {
                    // Partly available: the hint shows the remaining count, and plus is disabled
                    // and greyed while minus stays enabled, so the user can only lower the
                    // quantity.
                    if (outItem.qty > 0) {
                        viewHolderProduct.binding.notAvailableLayout.gone()
                        viewHolderProduct.tvStockQuantity.visible()
                        viewHolderProduct.tvStockQuantity.text = String.format(viewHolderProduct.binding.root.context.getString(R.string.AVAILABLE_STOCK_NUMBER_HINT), outItem.qty)
                        viewHolderProduct.btnQuantityPlus.setColorFilter(ContextCompat.getColor(viewHolderProduct.itemView.context, R.color.grey_dc))
                        viewHolderProduct.btnQuantityMinus.isEnabled = true
                        viewHolderProduct.btnQuantityPlus.isEnabled = false
                        if (data.product?.hasOffer() == true) {
                            viewHolderProduct.tvPrice.setTextColor(ContextCompat.getColor(viewHolderProduct.tvPrice.context, R.color.red))
                        } else {
                            viewHolderProduct.tvPrice.setTextColor(ContextCompat.getColor(viewHolderProduct.tvPrice.context, R.color.textColorPrimary))
                        }
                    } else {
                        viewHolderProduct.binding.notAvailableLayout.gone()
                        viewHolderProduct.tvStockQuantity.gone()
                    }
                } else {
                    // Unavailable: both buttons are disabled and greyed, notAvailableLayout is
                    // shown, and the quantity text is replaced by the listed qty rather than the
                    // cart quantity.
                    viewHolderProduct.binding.notAvailableLayout.visible()
                    viewHolderProduct.tvStockQuantity.visible()
                    viewHolderProduct.tvStockQuantity.text = viewHolderProduct.binding.root.context.getString(R.string.OUT_OF_STOCK_HINT)

                    viewHolderProduct.btnQuantityMinus.setColorFilter(ContextCompat.getColor(viewHolderProduct.itemView.context, R.color.grey_dc))
                    viewHolderProduct.btnQuantityPlus.setColorFilter(ContextCompat.getColor(viewHolderProduct.itemView.context, R.color.grey_dc))
                    viewHolderProduct.tvQty.setTextColor(ContextCompat.getColor(viewHolderProduct.itemView.context, R.color.grey_dc))
                    viewHolderProduct.tvPrice.setTextColor(ContextCompat.getColor(viewHolderProduct.itemView.context, R.color.grey_dc))
                    viewHolderProduct.btnQuantityMinus.isEnabled = false
                    viewHolderProduct.btnQuantityPlus.isEnabled = false
                    viewHolderProduct.tvQty.text = outItem.qty.toString()
                }
            } else {
                // Restores the default colours and enabled states, because a recycled holder may
                // still carry the grey filters and disabled buttons from an earlier row.
                viewHolderProduct.tvQty.text = data.qty.toString()
                viewHolderProduct.btnQuantityMinus.setColorFilter(ContextCompat.getColor(viewHolderProduct.itemView.context, R.color.colorPrimary))
                viewHolderProduct.btnQuantityPlus.setColorFilter(ContextCompat.getColor(viewHolderProduct.itemView.context, R.color.colorPrimary))
                viewHolderProduct.tvQty.setTextColor(ContextCompat.getColor(viewHolderProduct.itemView.context, R.color.textColorPrimary))
                viewHolderProduct.btnQuantityMinus.isEnabled = true
                viewHolderProduct.btnQuantityPlus.isEnabled = true
                if (data.product?.hasOffer() == true) {
                    viewHolderProduct.tvPrice.setTextColor(ContextCompat.getColor(viewHolderProduct.tvPrice.context, R.color.red))
                } else {
                    viewHolderProduct.tvPrice.setTextColor(ContextCompat.getColor(viewHolderProduct.tvPrice.context, R.color.textColorPrimary))
                }
                viewHolderProduct.binding.notAvailableLayout.gone()
                viewHolderProduct.tvStockQuantity.gone()
            }
        }
    }

    /**
     * A member extension, so it can be called only from within the adapter. After each accepted
     * click the view is disabled for delay ms, which defaults to 500, and is then re-enabled by a
     * posted runnable.
     */
    fun View.onDebouncedListener(delay: Long = 500L, listener: (View) -> Unit) {
        val enableButton = Runnable {
            isEnabled = true
        }

        setOnClickListener { view ->
            if (isEnabled) {
                isEnabled = false
                postDelayed(enableButton, delay)
                listener(view)
            }
        }
    }


    /**
     * myRunnable, myHandler and TIME_TO_WAIT make a 500 ms restartable timer. Calling restart
     * repeatedly runs the runnable once, 500 ms after the last call. stop and restart remove only
     * the current runnable reference, so swapping it with setMyRunnable while a post is pending
     * leaves the old post queued.
     */
    private var myRunnable: Runnable = Runnable {}
    var myHandler: Handler = Handler(Looper.getMainLooper())
    private val TIME_TO_WAIT:Long = 500L

    fun getMyRunnable() : Runnable {
        return this.myRunnable
    }

    fun setMyRunnable(r: Runnable) {
        this.myRunnable = r
    }

    fun start() {
        myHandler.postDelayed(myRunnable, TIME_TO_WAIT)
    }

    fun stop() {
        myHandler.removeCallbacks(myRunnable);
    }

    fun restart() {
        myHandler.removeCallbacks(myRunnable);
        myHandler.postDelayed(myRunnable, TIME_TO_WAIT)
    }

    /**
     * Works on a copy: the item at position is replaced, then the whole list goes through the
     * replacing addData. removeAt throws for any position outside 0 until items.size, such as -1.
     */
    fun addData(data: CartItem, position: Int) {
        val mutableList: MutableList<CartItem> = this.items.toMutableList()
        mutableList.removeAt(position)
        mutableList.add(position, data)

        addData(mutableList, true)
    }

    /**
     * Appends to the current items and keeps the out-of-stock state.
     */
    fun addData(list: List<CartItem>) {
        addData(list, false)
    }

    /**
     * With replace, the items and all out-of-stock state are cleared before adding. The
     * notification then covers positions 0 until the new size as changed rows.
     */
    fun addData(list: List<CartItem>, replace: Boolean) {
        if (replace) {
            items.clear()
            outOfStockItems.clear()
            firstOutOfStockKey = null
        }
        items.addAll(list)
        notifyItemRangeChanged(0, items.size)
    }

    /**
     * Removes the first element equal to Item under CartItem's equality, then redraws the whole
     * list.
     */
    fun deleteItem(Item: CartItem) {
        items.remove(Item)
        notifyDataSetChanged()
    }

    /**
     * For each product, only the first item with the same sku gets the thumbnail. Only that row is
     * redrawn, at the index indexOf finds.
     */
    fun addImages(products: List<Product>) {
        products.forEach { product ->
            items.firstOrNull { it.sku == product.sku }?.also {
                it.image = product.thumbnailImage
                notifyItemChanged(items.indexOf(it))
            }
        }
    }


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Throws when position is outside the current items list.
     */
    fun getItem(position: Int): CartItem {
        return items[position]
    }

    /**
     * Stores the given map as the field itself, so the caller's map and the adapter share it. The
     * first key follows HashMap iteration order, which need not be insertion order. sortBy is
     * stable and puts false before true, so listed items move to the end: [A listed, B, C] becomes
     * [B, C, A].
     */
    fun addOutOfStockItems(itemsOutOfStock: HashMap<String, CartItem>) {
        outOfStockItems = itemsOutOfStock
        if (itemsOutOfStock.isNotEmpty()) {
            firstOutOfStockKey = outOfStockItems.keys.first()
            items.sortBy {
                outOfStockItems.containsKey(it.sku) || outOfStockItems.containsKey(it.id.toString())
            }
        } else
            firstOutOfStockKey = null
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // viewType is not used; the holder kind comes only from cartItemsTypeEnum, matching the
        // casts in onBindViewHolder.
        val viewHolder: RecyclerView.ViewHolder?
        val layoutInflater = LayoutInflater.from(parent.context)
        viewHolder = if (cartItemsTypeEnum == CartItemsTypeEnum.CHECKOUT) {
            val binding = CartitemItemForOrderBinding.inflate(layoutInflater, parent, false)
            OrderItemViewHolder(binding)
        } else {
            val binding = CartitemItemV2Binding.inflate(layoutInflater, parent, false)
            CartItemViewHolder(binding)
        }

        return viewHolder
    }
}
