/*
 * Binds a paged grid or list of products to RecyclerView cells, each showing an image, name,
 * capped star rating, prices, an optional discount label, an in-cart quantity badge and an
 * add-to-cart button. The adapter owns two mutable lists that the caller feeds: items, which
 * drives positions, and cartItemList, which each bind reads by sku for the badge. addData and
 * clear rebind everything, while addCartItemsData, updateItem and updateCartItem call
 * notifyItemChanged with a payload. That payload bind resets the add-to-cart button's progress
 * animation, which a click starts. Clicks are reported through two optional ClickDataHandler
 * callbacks.
 */
package com.talrovik.app.adapter

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.apachat.loadingbutton.core.customViews.CircularProgressButton
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.talrovik.app.R
import com.talrovik.app.databinding.ProductItemBinding
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Product
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.ui.custom.StarRatingLayout
import com.talrovik.app.utils.toCurrency
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible

/**
 * The items and cartItemList passed in are used directly, not copied, so clear, addData and
 * addCartItemsData mutate the caller's lists. When onlyImage is true, every ViewHolder hides all
 * text, the rating and the button.
 */
abstract class CategoryProductsAdapterPaged(val onlyImage: Boolean = false, val itemWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT, var items: MutableList<Product> =  ArrayList(),  var cartItemList : MutableList<CartItem> = ArrayList()) : PaginatedAdapter() {

    /**
     * Both handlers are called through safe calls, so leaving either null makes the matching click
     * do nothing.
     */
    var onProductClick : ClickDataHandler<Product>? = null
    var onAddToCartClick : ClickDataHandler<Product>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ProductItemBinding.inflate(layoutInflater, parent, false)
        // Each cell gets the adapter's itemWidth (match-parent by default) with wrapped height and
        // a gap_8 bottom margin.
        binding.root.layoutParams = RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        (binding.root.layoutParams as RecyclerView.LayoutParams).bottomMargin = parent.resources
            .getDimensionPixelSize(R.dimen.gap_8)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Full bind: onBind handles the cart badge and listeners first, then the image, text,
        // prices and button state are set from the product.
        val product = getItem(position)
        val viewHolder = (holder as ViewHolder)
        viewHolder.onBind(product)
        // The skeleton is shown and the discount label hidden until one of the Glide callbacks
        // below runs, so the label only appears once the image has loaded or failed.
        viewHolder.binding.skeletonImage.showSkeleton()
        viewHolder.discountTv.gone()
        var imageUrl = ServiceConstants.imageUrl + product.thumbnailImage
        //Loads the image over https instead of http
        if (imageUrl.startsWith("http://")) {
            imageUrl = imageUrl.replace("http://", "https://")
        }
        Glide.with(viewHolder.imgProduct.context).load(imageUrl).diskCacheStrategy(
            DiskCacheStrategy.ALL).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean,
            ): Boolean {
                // The label's visibility depends on the computed percentage lying in 0..100, while
                // its text comes from calculateDiscount() with a "%" appended.
                if (product.hasOffer()) {
                    // discount calculation
                    val percentage =
                        ((product.originalPrice - product.displayPrice) / product.originalPrice * 100).toUInt()
                    viewHolder.discountTv.text =
                        String.format(
                            viewHolder.binding.root.context.getString(R.string.SAVE_PERCENTAGE),
                            product.calculateDiscount().toString()
                        ) + "%"
                    if (percentage in 0u..100u) {
                        viewHolder.discountTv.visible()
                    } else {
                        viewHolder.discountTv.gone()
                    }
                } else {
                    viewHolder.discountTv.gone()
                }
                viewHolder.binding.skeletonImage.showOriginal()
                // Returning false lets Glide still deliver the failure to the image view as usual.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean,
            ): Boolean {
                // Same discount logic as the failure callback, so the label is set whether or not
                // the image loads.
                if (product.hasOffer()) {
                    // discount calculation
                    val percentage =
                        ((product.originalPrice - product.displayPrice) / product.originalPrice * 100).toUInt()
                    viewHolder.discountTv.text =
                        String.format(
                            viewHolder.binding.root.context.getString(R.string.SAVE_PERCENTAGE),
                            product.calculateDiscount().toString()
                        ) + "%"
                    if (percentage in 0u..100u) {
                        viewHolder.discountTv.visible()
                    } else {
                        viewHolder.discountTv.gone()
                    }
                } else {
                    viewHolder.discountTv.gone()
                }
                viewHolder.binding.skeletonImage.showOriginal()
                // Returning false lets Glide set the loaded drawable on the image view itself.
                return false
            }

        }).format(DecodeFormat.PREFER_RGB_565).centerInside()
            .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
            .into(viewHolder.imgProduct)
        viewHolder.tvProductName.text = product.name
        // Ratings above 5 are clamped to 5 before being passed to the star layout.
        viewHolder.starRating.setData(Math.min(5, product.ratingsValue))
        // Products with an offer show the struck-through original price (unless onlyImage) and a
        // red current price; others hide the old price and discount label and use the primary text
        // color.
        if (product.hasOffer()) {
            if (!onlyImage) {
                viewHolder.tvOldPrice.setVisibility(View.VISIBLE)
            }
            if (!onlyImage) viewHolder.tvOldPrice.visible()
            viewHolder.tvOldPrice.paintFlags =
                viewHolder.tvOldPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG
            viewHolder.tvOldPrice.text =
                product.originalPrice.toCurrency(viewHolder.binding.root.context)
            viewHolder.tvPrice.setTextColor(
                ContextCompat.getColor(
                    viewHolder.tvPrice.context,
                    R.color.red
                )
            )
        } else {
            viewHolder.discountTv.gone()
            viewHolder.tvOldPrice.gone()
            viewHolder.tvPrice.setTextColor(
                ContextCompat.getColor(viewHolder.tvPrice.context, R.color.textColorPrimary)
            )
        }
        viewHolder.tvPrice.text =
            product.displayPrice.toCurrency(viewHolder.binding.root.context)
        // A null stock counts as in stock here; only an explicit false disables the button and
        // shows the out-of-stock text.
        if (product.stock?.isInStock == false) {
            viewHolder.btnAddToCart.isEnabled = false
            viewHolder.btnAddToCart.setText(R.string.PRODUCT_DETAIL_OUT_OF_STOCK)
        } else {
            viewHolder.btnAddToCart.isEnabled = true
            // A type_id of "simple" gets the add-to-cart label; any other value gets the
            // view-product label.
            if (product.type_id?.equals("simple")!!) viewHolder.btnAddToCart.setText(R.string.PRODUCT_CELL_ADD_TO_CART) else viewHolder.btnAddToCart.setText(
                R.string.PRODUCT_CELL_VIEW_PRODUCT)
        }
    }

    /**
     * Runs for notifyItemChanged calls that carry a payload, which addCartItemsData, updateItem
     * and updateCartItem all use. After the super call, it reverts the button's progress animation
     * and, once reverted, restores the secondary background.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        super.onBindViewHolder(holder, position, payloads)
        (holder as ViewHolder).binding.btnAddToCart.revertAnimation() {
            (holder as ViewHolder).binding.btnAddToCart.background = ContextCompat.getDrawable(
                (holder as ViewHolder).binding.root.context,
                R.drawable.button_secondary_color
            )
        }
    }

    /**
     * The cart list is always replaced: it is cleared, then refilled when _cartItemList is
     * non-empty. With replace the products overwrite items; otherwise they are appended, as for a
     * next page. Both paths rebind every row.
     */
    fun addData(
        products: List<Product>,
        replace: Boolean,
        _cartItemList : List<CartItem>?  =  null) {
        if (_cartItemList.isNullOrEmpty())
            cartItemList.clear()
        else{
            cartItemList.clear()
            cartItemList.addAll(_cartItemList)
        }
        if (replace) {
            items.clear()
            items.addAll(products)
            notifyDataSetChanged()
        } else {
            items.addAll(products)
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces the cart item list. If the adapter had no cart items yet, or the new list is empty,
     * the whole list is refreshed; otherwise only the products whose cart items were added, removed
     * or changed quantity are notified.
     *
     * @param _cartItemList - current list of CartItems that represents the current user shopping cart
     */
    fun addCartItemsData(_cartItemList : List<CartItem>? = null){
        if (_cartItemList.isNullOrEmpty()) {
            cartItemList.clear()
            notifyDataSetChanged()
            return
        }

        if (cartItemList.isNullOrEmpty()) {
            cartItemList.addAll(_cartItemList)
            notifyDataSetChanged()
            return
        }
        //collect the items that are new, removed or have a different quantity
        val existingItems = arrayListOf<CartItem>()
        // Example: the old cart is {A qty 1, B qty 2} and the new one is {A qty 1, B qty 3, C qty
        // 1}. This loop collects B (the quantity changed) and C (new), and skips A.
        _cartItemList.forEach {
            val matchedItem = cartItemList.find { cartItem -> cartItem.sku == it.sku }
            if (matchedItem == null || matchedItem.qty != it.qty) {
                existingItems.add(it)
            } else {
            }
        }
        // Old cart entries whose sku is absent from the new list are collected too, so their rows
        // can hide the badge.
        cartItemList.forEach {
            if (_cartItemList.none { newItem -> newItem.sku == it.sku }) existingItems.add(it)
        }
        // The new list must be stored before notifying, because the payload bind and onBind read
        // cartItemList.
        cartItemList.clear()
        cartItemList.addAll(_cartItemList)
        // update the cart visuals for each item individually, skip the others
        items.forEachIndexed { index, product ->
            if (existingItems.any { it.sku == product.sku || it.product?.sku == product.sku }) {
                notifyItemChanged(index, product)
            }
        }
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    inner class ViewHolder(val binding: ProductItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val imgProduct: AppCompatImageView = binding.imgProduct
        val starRating: StarRatingLayout = binding.ratingView
        val tvProductName: AppCompatTextView = binding.tvProductName
        val tvPrice: AppCompatTextView = binding.tvProductPrice
        val tvOldPrice: AppCompatTextView = binding.tvProductOldprice
        val btnAddToCart: CircularProgressButton = binding.btnAddToCart
        val discountTv: AppCompatTextView = binding.discountTv
        val quantityInCartTv: AppCompatTextView = binding.quantityInCartTv

        /**
         * The strike-through flag is set once per holder, and the onlyImage hiding also happens
         * once, at creation rather than per bind.
         */
        init {
            tvOldPrice.paintFlags = tvOldPrice.paintFlags or  Paint.STRIKE_THRU_TEXT_FLAG
            if (onlyImage) {
                starRating.visibility = View.GONE
                tvProductName.visibility = View.GONE
                tvPrice.visibility = View.GONE
                tvOldPrice.visibility = View.GONE
                btnAddToCart.visibility = View.GONE
            }
        }

        /**
         * Called at the start of every full bind with the product at that position.
         */
        fun onBind(product : Product) {
            //if this product is already stored in the cart as an item, show how many there are
            val existingCartItem = cartItemList.find { it.sku == product.sku }
            // The badge shows when a cart item has the same sku and a positive qty. Otherwise the
            // button's progress animation is reverted and the badge hidden.
            if (existingCartItem != null && (existingCartItem?.qty ?: 0) > 0) {
                quantityInCartTv.text = "${existingCartItem.qty}"
                quantityInCartTv.visible()
            } else {
                btnAddToCart.revertAnimation {
                    btnAddToCart.background = ContextCompat.getDrawable(
                        binding.root.context,
                        R.drawable.button_secondary_color
                    )
                }
                quantityInCartTv.gone()
            }
            // Both listeners look up the product by layoutPosition at click time instead of
            // capturing it, so a recycled holder reports its current item. NO_POSITION, for a
            // holder not currently laid out, is ignored.
            itemView.setOnClickListener { if (layoutPosition != RecyclerView.NO_POSITION) onProductClick?.onClick(getItem(layoutPosition)) }
            btnAddToCart.setOnClickListener {
                if (layoutPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val product = getItem(layoutPosition)
                // Parent configurable products are routed to the product-click handler with no
                // animation. Others start the button's progress animation, which the payload bind
                // or a later bind without a cart entry reverts.
                if (product.isParentConfigurableProduct()) {
                    onProductClick?.onClick(product)
                } else {
                    btnAddToCart.startAnimation()
                    onAddToCartClick?.onClick(product)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getItem(position: Int) : Product {
        return items[position]
    }

    /**
     * Calls notify with payload to update the quantity and etc that should indicate the item belongs to the cart.
     * Useful only for refreshing the quantity badge that appears on top of add to chart button
     *
     * @param productId - Unique id of the Product
     */
    fun updateItem(productId : String){
        // The return exits updateItem itself, so only the first product with this id is notified.
        items.forEachIndexed { index, product ->
            if (product.id == productId) {
                notifyItemChanged(index, product)
                return
            }
        }
    }

    /**
     * Checks to see if the provided item exists in the item list, and calls notify to update the
     * UI Elements so it can be consistent
     *
     * @param item - CartItem object
     */
    fun updateCartItem(
        item: CartItem?,
    ){
        // A null item is ignored; otherwise only the first product with the same sku is notified,
        // unlike addCartItemsData, which notifies every match.
        if (item == null) return
        items.forEachIndexed { index, product ->
            if (product.sku == item.sku) {
                notifyItemChanged(index, product)
                return
            }
        }
    }

    /**
     * Every row uses the single view type TYPE_ITEM.
     */
    override fun getItemViewType(position: Int): Int = TYPE_ITEM

    companion object {
        private const val TYPE_ITEM = 0
    }
}
