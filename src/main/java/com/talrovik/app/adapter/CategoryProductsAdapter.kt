/*
 * Binds a list of products into fixed-width product cards for a RecyclerView, with an optional
 * image-only mode. Lists of products and cart entries are supplied through the addData methods and
 * addCartItemsData. onBindViewHolder fills text, price and stock state straight away. The discount
 * badge and in-cart quantity are filled only from Glide's callbacks, once the thumbnail load
 * finishes or fails. The ViewHolder looks up the product by its current layout position at click
 * time and reports it through the public click handlers.
 */
package com.talrovik.app.adapter

import android.graphics.Bitmap
import android.graphics.Paint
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
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.talrovik.app.R
import com.talrovik.app.databinding.ProductItemBinding
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Product
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.handler.ClickHandler
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.ui.custom.StarRatingLayout
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.utils.toCurrency
import kotlin.math.min

/**
 * onlyImage is fixed for the adapter's lifetime, so each holder sets its text and button
 * visibility once at creation. itemWidth becomes the width of every card.
 */
class CategoryProductsAdapter(val onlyImage: Boolean = false, val itemWidth: Int = RecyclerView.LayoutParams.MATCH_PARENT) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onProductClick: ClickDataHandler<Product>? = null
    var onAddToCartClick: ClickDataHandler<Product>? = null
    var onViewAllClick: ClickHandler? = null

    /**
     * Used only to look up the quantity of the bound product by sku. Replaced by addData(list,
     * replace, cartItems) and by addCartItemsData.
     */
    private var cartItemList: MutableList<CartItem> = ArrayList()
    var items: MutableList<Product> = ArrayList()

    /**
     * Every row uses the same view type.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val binding = ProductItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Width comes from the constructor. Height wraps the content, so every card in a
        // horizontal list can share the same width.
        binding.root.layoutParams = RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val viewHolder = holder as ViewHolder

        viewHolder.tvProductName.text = item.name

        // Caps the star count at five. For example, a ratingsValue of 7 draws 5 stars.
        viewHolder.starRating.setData(min(5, item.ratingsValue))


        // Hidden up front so a recycled card never shows another product's badge. It is shown
        // again only from the Glide callbacks below.
        viewHolder.discountTv.gone()

        var url = ServiceConstants.imageUrl + item.thumbnailImage

        if (url.startsWith("http://")) {
            url = url.replace("http://", "https://")
        }


        // The first cart entry with the same sku, or null when the product is not in the cart.
        val itemInCart = cartItemList.find { it.sku == item.sku }

        Glide.with(viewHolder.imgProduct.context)
                .asBitmap()
                .load(url)
                .thumbnail(0.25f)
                .listener(object : RequestListener<Bitmap> {
                    // Runs the same badge and quantity logic as onResourceReady, so both still
                    // appear when the image cannot be loaded.
                    override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                    ): Boolean {
                        if (item.hasOffer()) {
                            // The percentage drop from originalPrice to displayPrice, truncated to
                            // a whole number.
                            val discount = ((item.originalPrice - item.displayPrice) / item.originalPrice * 100).toUInt().toInt()
                            viewHolder.discountTv.text = String.format(
                                viewHolder.itemView.context.getString(R.string.SAVE_PERCENTAGE),
                                discount.toUInt()
                            ) + "%"

                            // The badge is shown only when the percentage is at most 100.
                            // Otherwise it stays hidden.
                            if (discount.toUInt() in 0u..100u) {
                                viewHolder.discountTv.visible()
                            } else {
                                viewHolder.discountTv.gone()
                            }
                        } else {
                            viewHolder.discountTv.gone()
                        }
                        // Shows the quantity badge only for a positive cart quantity. A missing
                        // entry or a quantity of zero hides it.
                        if (itemInCart != null && itemInCart.qty > 0) {
                            viewHolder.quantityInCartTv.text = itemInCart.qty.toString()
                            viewHolder.quantityInCartTv.visible()
                        } else {
                            viewHolder.quantityInCartTv.gone()
                        }
                        // Returning false lets Glide carry on and apply its normal failure
                        // handling to the target.
                        return false
                    }

                    override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                    ): Boolean {
                        if (item.hasOffer()) {
                            val discount = ((item.originalPrice - item.displayPrice) / item.originalPrice * 100).toUInt().toInt()
                            viewHolder.discountTv.text = String.format(
                                viewHolder.itemView.context.getString(R.string.SAVE_PERCENTAGE),
                                discount.toUInt()
                            ) + "%"

                            if (discount.toUInt() in 0u..100u) {
                                viewHolder.discountTv.visible()
                            } else {
                                viewHolder.discountTv.gone()
                            }
                        } else {
                            viewHolder.discountTv.gone()
                        }
                        if (itemInCart != null && itemInCart.qty > 0) {
                            viewHolder.quantityInCartTv.text = itemInCart.qty.toString()
                            viewHolder.quantityInCartTv.visible()
                        } else {
                            viewHolder.quantityInCartTv.gone()
                        }
                        // Returning false lets Glide put the bitmap into imgProduct as usual.
                        return false
                    }
                }).centerInside().diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(550, 550).dontAnimate().into(viewHolder.imgProduct)
        // Overridden below. In the end the old price is visible only when the product has an offer
        // and the adapter is not image-only.
        if (!onlyImage) {
            viewHolder.tvOldPrice.visible()
        } else {
            viewHolder.tvOldPrice.gone()
        }
        if (item.hasOffer()) {

            viewHolder.tvOldPrice.visible()

            // Re-applies the strike-through flag in case the view's flags were changed since the
            // holder was created.
            viewHolder.tvOldPrice.paintFlags =
                    viewHolder.tvOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            viewHolder.tvOldPrice.text = item.originalPrice.toCurrency(viewHolder.binding.root.context)
            // Offer prices are drawn in red. The else branch restores the primary text color, so
            // recycled views don't stay red.
            viewHolder.tvPrice.setTextColor(
                    ContextCompat.getColor(viewHolder.tvPrice.context, R.color.red)
            )

            if (!onlyImage) {
                viewHolder.tvOldPrice.visible()
            } else {
                viewHolder.tvOldPrice.gone()
            }
        } else {
            viewHolder.discountTv.gone()
            viewHolder.tvOldPrice.gone()
            viewHolder.tvPrice.setTextColor(
                    ContextCompat.getColor(
                            viewHolder.tvPrice.context,
                            R.color.textColorPrimary
                    )
            )
        }
        viewHolder.tvPrice.text = item.displayPrice.toCurrency(viewHolder.binding.root.context)

        // Only an explicit false disables the button. A null stock or a null isInStock is treated
        // as in stock.
        if (item.stock?.isInStock == false) {
            viewHolder.btnAddToCart.isEnabled = false
            viewHolder.btnAddToCart.setText(R.string.PRODUCT_DETAIL_OUT_OF_STOCK)
        } else {
            viewHolder.btnAddToCart.isEnabled = true
            // Only the "simple" type gets the add-to-cart label. Any other or null type_id gets
            // the view-product label.
            if (item.type_id?.equals("simple") == true) {
                viewHolder.btnAddToCart.setText(R.string.PRODUCT_CELL_ADD_TO_CART)

            } else {
                viewHolder.btnAddToCart.setText(R.string.PRODUCT_CELL_VIEW_PRODUCT)
            }
        }
    }

    /**
     * Inserts at a single position and animates only that row. index must lie between 0 and
     * items.size.
     */
    fun addData(data: Product, index: Int) {
        items.add(index, data)
        notifyItemInserted(index)
    }

    /**
     * Appends without clearing products. Because cartItems is null, it also empties the cart
     * lookup.
     */
    fun addData(list: List<Product>) {
        addData(list, false)
    }

    /**
     * The cart list is always replaced, even when only appending products. A null or empty
     * cartItems clears every quantity badge on the next bind.
     */
    fun addData(list: List<Product>, replace: Boolean, cartItems: List<CartItem>? = null) {
        if (replace) {
            items.clear()
        }
        items.addAll(list)
        if (cartItems.isNullOrEmpty()) {
            cartItemList.clear()
        } else {
            cartItemList.clear()
            cartItemList.addAll(cartItems)
        }
        notifyDataSetChanged()
    }

    /**
     * Leaves cartItemList untouched, so quantities come back if the same products are added again.
     */
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Whole-row click forwards to onViewAllClick. Nothing happens if no handler is set.
     */
    inner class ViewAllViewHolder(val view: View) :
            RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                onViewAllClick?.onClick()
            }
        }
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
         * Listeners read layoutPosition at click time rather than capturing a position at bind, so
         * they follow later inserts and removals.
         */
        init {
            binding.root.setOnClickListener {
                if (this.layoutPosition != RecyclerView.NO_POSITION) {
                    onProductClick?.onClick(getItem(this.layoutPosition))
                }
            }
            tvOldPrice.paintFlags = tvOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The visibility set here persists across rebinds, except tvOldPrice, which
            // onBindViewHolder recomputes on every bind.
            if (!onlyImage) {

                starRating.visible()
                tvProductName.visible()
                tvPrice.visible()
                btnAddToCart.visible()
            } else {
                starRating.visibility = View.GONE
                tvProductName.visibility = View.GONE
                tvPrice.visibility = View.GONE
                tvOldPrice.visibility = View.GONE
                btnAddToCart.visibility = View.GONE
            }
            btnAddToCart.setOnClickListener {
                if (this.layoutPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = getItem(this.layoutPosition)
                // Parent configurable products open through onProductClick instead of being added
                // to the cart directly.
                if (item.isParentConfigurableProduct()) {
                    onProductClick?.onClick(item)
                } else {
                    onAddToCartClick?.onClick(item)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Same result as items.size in both cases.
        return if (items.isEmpty()) 0 else items.size
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside items.
     */
    fun getItem(position: Int): Product {
        return items[position]
    }

    companion object {
        private const val TYPE_ITEM = 0
    }

    /**
     * Swaps the list without notifying the adapter, so new quantities appear only when rows are
     * next bound. A null list clears them.
     */
    fun addCartItemsData(list: List<CartItem>?) {
        cartItemList = list?.toMutableList() ?: ArrayList()
    }
}
