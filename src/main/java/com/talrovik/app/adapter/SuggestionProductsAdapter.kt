/*
 * Shows products in a RecyclerView under one title row, so adapter position 0 is the title and
 * position n is items[n - 1]. getItemViewType, getItemCount and getItem all depend on that one-row
 * offset. The addData overloads change items and then send the matching notifications.
 * onCreateViewHolder builds a product or title holder by view type, and onBindViewHolder fills
 * only product rows with image, name, sku and price and wires their taps to
 * onSuggestionClickHandler.
 */
package com.talrovik.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.databinding.SuggestionProductItemBinding
import com.talrovik.app.databinding.SuggestionTitleItemBinding
import com.talrovik.app.domain.Product
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.handler.ClickHandler
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.utils.loadProductImage
import com.talrovik.app.utils.toCurrency

class SuggestionProductsAdapter(
    var title: String,
    var items: MutableList<Product> = ArrayList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read when a row is tapped, not when it is bound, so it can be set or replaced after rows
     * exist; while it is null, taps do nothing.
     */
    var onSuggestionClickHandler: ClickDataHandler<Product>? = null
    /**
     * Read on each tap of the title row's view-all button.
     */
    var onViewAllClick: ClickHandler? = null


    /**
     * Any view type other than TYPE_ITEM gets the title layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> {
                val v = SuggestionProductItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                return ViewHolder(v)
            }
            else -> {
                val v = SuggestionTitleItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                // Replaces the layout params from inflation, so the title row fills the parent's
                // width and wraps its content's height.
                v.root.layoutParams =
                    RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )

                return TitleViewHolder(v)
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The title row needs no binding here, because its holder sets its text when it is
        // created.
        if (getItemViewType(position) == TYPE_ITEM) {

            val item = getItem(position)
            val productHolder = holder as ViewHolder

            // The image address is ServiceConstants.imageUrl with the product's thumbnailImage
            // appended.
            productHolder.imgProduct.loadProductImage(ServiceConstants.imageUrl + item.thumbnailImage)
            productHolder.nameProduct.text = item.name
            productHolder.dataProduct.text = item.sku

            productHolder.suggestedProductLayout.setOnClickListener {
                onSuggestionClickHandler?.run {
                    // layoutPosition is read when the tap happens, so the product passed is the
                    // one shown in that row at that moment, even if rows moved after binding.
                    onClick(getItem(productHolder.layoutPosition))
                }
            }

            productHolder.suggestedProductLayout.setOnLongClickListener {
                onSuggestionClickHandler?.run {
                    onClick(getItem(productHolder.layoutPosition))
                }
                // Returning true consumes the long press, so it gives a single handler call and no
                // normal click after it.
                return@setOnLongClickListener true
            }

            // Holders are recycled, so both branches set the special-price visibility. Without
            // that, a row reused from an offer product could still show an old special price.
            if (item.hasOffer()) {

                productHolder.specialPriceProduct.visibility = View.VISIBLE

                // With an offer, the price view shows originalPrice and the special-price view
                // shows displayPrice.
                productHolder.priceProduct.text =
                    item.originalPrice.toCurrency(productHolder.priceProduct.context)
                productHolder.specialPriceProduct.text =
                    item.displayPrice.toCurrency(productHolder.specialPriceProduct.context)

            } else {
                productHolder.specialPriceProduct.visibility = View.GONE
                productHolder.priceProduct.text =
                    item.displayPrice.toCurrency(productHolder.specialPriceProduct.context)
            }
        }
    }

    /**
     * position is an index into items, and the row that changes is one lower because of the title.
     * For example, inserting at index 1 into two items notifies row 2.
     */
    fun addData(data: Product, position: Int) {
        this.items.add(position, data)
        // The first item also brings the title row above it.
        if (this.items.size == 1) notifyItemRangeInserted(0, 2) else notifyItemInserted(position + 1)
    }

    fun addData(list: MutableList<Product>) {
        addData(list, false)
    }

    /**
     * With shouldClear, the list is replaced; otherwise the products are appended. Either way the
     * whole list is redrawn.
     */
    fun addData(list: List<Product>, shouldClear: Boolean) {
        if (shouldClear) {
            this.items.clear()
        }
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    // Position 0 is the title row, so a non-empty list takes one extra row
    override fun getItemCount(): Int {
        return when {
            this.items.isEmpty() -> 0
            else -> this.items.size + 1
        }
    }

    /**
     * Turns an adapter position into a list index. For example, position 1 gives items[0].
     */
    fun getItem(position: Int): Product {
        return items[position - 1]
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_TITLE else TYPE_ITEM
    }

    inner class ViewHolder(val binding: SuggestionProductItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val imgProduct: AppCompatImageView = binding.imgProduct
        val nameProduct: AppCompatTextView = binding.tvProductName
        val dataProduct: AppCompatTextView = binding.tvProductData
        val specialPriceProduct: AppCompatTextView = binding.tvProductSpecialPrice
        val priceProduct: AppCompatTextView = binding.tvProductPrice
        val suggestedProductLayout: ConstraintLayout = binding.suggestedProductLayout
    }

    inner class TitleViewHolder(val binding: SuggestionTitleItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val viewAllBtn: AppCompatTextView = binding.btnViewAll
        private val titleView: AppCompatTextView = binding.tvTitle

        init {

            // title is read only when the holder is created, so a later change to title does not
            // reach a title row that already exists.
            titleView.text = title

            viewAllBtn.setOnClickListener {
                onViewAllClick?.run {
                    onClick()
                }
            }

        }
    }

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_TITLE = 1

    }
}
