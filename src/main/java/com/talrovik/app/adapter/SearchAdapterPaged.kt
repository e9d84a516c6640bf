/*
 * Drives a paged product list in which adapter position 0 is a category filter header and every
 * later position shows one entry of items, shifted by one. onCreateViewHolder and onBindViewHolder
 * choose the row kind from getItemViewType, and getItem turns an adapter position back into an
 * index into items. A single FilterCategoryItemAdapter is shared by the header row, which forwards
 * its selections to onCategoryClick; setSelections and getSelectionList read and write that
 * adapter's selectionList. The addData overloads, addCategories and clear change the backing lists
 * and then send notify calls offset by one for the header.
 */
package com.talrovik.app.adapter

import android.graphics.Bitmap
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.talrovik.app.R
import com.talrovik.app.databinding.ProductItemBinding
import com.talrovik.app.databinding.SearchCategoriesItemBinding
import com.talrovik.app.domain.CategoryFilter
import com.talrovik.app.domain.Product
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.handler.SelectionDataHandler
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.utils.setVisibility
import com.talrovik.app.utils.toCurrency

/**
 * itemWidth sets the width of both row kinds; the default -1 is RecyclerView's MATCH_PARENT value.
 */
abstract class SearchAdapterPaged (
    val itemWidth : Int = -1,
    var items : MutableList<Product> = mutableListOf(),
    var categories : List<CategoryFilter> = mutableListOf()
) : PaginatedAdapter() {
    companion object{
        const val TYPE_CATEGORY = 0
        const val TYPE_ITEM = 1
    }
    /**
     * Created once per adapter and attached to each CategoryViewHolder, so chip selections survive
     * the header row being rebound.
     */
    val filterCategoryAdapter = FilterCategoryItemAdapter()
    var onAddToCartClick: ClickDataHandler<Product>? = null
    var onProductClick: ClickDataHandler<Product>? = null
    var onCategoryClick: SelectionDataHandler<List<CategoryFilter>>? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            TYPE_ITEM ->{
                ViewHolder(ProductItemBinding.inflate(LayoutInflater.from(parent.context) ,parent ,false).apply {
                    // -2 is WRAP_CONTENT, so the height follows the content while the width comes
                    // from itemWidth.
                    root.layoutParams = RecyclerView.LayoutParams(itemWidth,-2)
                })
            }
            else ->{
                CategoryViewHolder(SearchCategoriesItemBinding.inflate(LayoutInflater.from(parent.context) ,parent ,false).apply {
                    root.layoutParams = RecyclerView.LayoutParams(itemWidth,-2)
                })
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if(getItemViewType(position) == TYPE_ITEM){
            // getItem returns null for positions beyond items, and in that case nothing below is
            // bound.
            val item = getItem(position)
            holder as ViewHolder
            item?.apply {
                // Hidden first so a recycled holder never keeps the previous product's badge; the
                // Glide callbacks decide whether to show it again.
                gone(holder.discountTv)
                val imageUrl = ServiceConstants.imageUrl + thumbnailImage

                val fixImageUrl =
                    if (imageUrl.startsWith("http://")) imageUrl.replace("http://", "https://") else imageUrl
                Glide.with(holder.imgProduct.context)
                    .asBitmap()
                    .load(fixImageUrl)
                    .thumbnail(0.25f)
                    .listener(object : RequestListener<Bitmap> {
                        // The badge logic sits in both callbacks, so the saving is shown whether
                        // or not the image loads; returning false lets Glide go on with its own
                        // handling of the target.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean {
                            if (hasOffer()) {

                                // The drop from originalPrice to displayPrice as a share of
                                // originalPrice, scaled to percent and made unsigned.
                                val percentage = (((originalPrice - displayPrice)/originalPrice)*100).toUInt()
                                // The percent sign is appended after formatting instead of being
                                // part of the string resource.
                                holder.discountTv.text = String.format(holder.itemView.context.getString(R.string.SAVE_PERCENTAGE),percentage.toString())+"%"
                                // A UInt is never below 0, so in effect only values above 100 hide
                                // the badge.
                                if(percentage in 0u..100u){
                                    visible(holder.discountTv)
                                }else{
                                    gone(holder.discountTv)
                                }
                            }else{
                                gone(holder.discountTv)
                            }

                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            if (hasOffer()) {
                                val percentage = (((originalPrice - displayPrice)/originalPrice)*100).toUInt()
                                holder.discountTv.text = String.format(holder.itemView.context.getString(R.string.SAVE_PERCENTAGE),percentage.toString())+"%"
                                if(percentage in 0u..100u){
                                    visible(holder.discountTv)
                                }else{
                                    gone(holder.discountTv)
                                }

                            }else{
                                gone(holder.discountTv)
                            }
                            return false
                        }

                    })
                    .centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(550, 550)
                    .dontAnimate()
                    .into(holder.imgProduct)
                holder.tvProductName.text = name
                // Ratings above 5 are capped at 5 before they reach the rating view.
                holder.starRating.setData(minOf(5, ratingsValue));
                // The struck-through old price appears only for offers; the discount badge is
                // handled separately by the Glide callbacks above.
                if(hasOffer()){
                    holder.tvOldPrice.visibility = View.VISIBLE
                    holder.tvOldPrice.text = originalPrice.toCurrency(holder.btnAddToCart.context)
                    holder.tvPrice.text = this.displayPrice.toCurrency(holder.btnAddToCart.context)
                }else{
                    gone(holder.discountTv)
                    holder.tvOldPrice.visibility = View.GONE
                    holder.tvPrice.text = this.displayPrice.toCurrency(holder.btnAddToCart.context)
                }
                // A product with no stock object is treated as purchasable.
                if(stock == null){
                    holder.btnAddToCart.isEnabled = true
                    holder.btnAddToCart.setText(R.string.PRODUCT_CELL_ADD_TO_CART)
                }else if(stock?.isInStock == false){
                    holder.btnAddToCart.isEnabled = false
                    holder.btnAddToCart.setText(R.string.PRODUCT_DETAIL_OUT_OF_STOCK)

                }else{
                    holder.btnAddToCart.isEnabled = true
                    // A "simple" type gets the add-to-cart label and any other type gets the
                    // view-product label; a null type_id makes the !! throw a
                    // NullPointerException.
                    if(type_id?.equals("simple")!!)
                        holder.btnAddToCart.setText(R.string.PRODUCT_CELL_ADD_TO_CART)
                    else
                        holder.btnAddToCart.setText(R.string.PRODUCT_CELL_VIEW_PRODUCT)
                }
            }
        }else{
            holder as CategoryViewHolder
            // The header title is hidden while there are no categories; the chips are replaced
            // with the current list on each bind.
            holder.tvTitle.setVisibility(categories.isNotEmpty())
            (holder.rvCategories.adapter as FilterCategoryItemAdapter).addData(categories,true)
        }
    }
    /**
     * Replaces the shared adapter's selections and redraws every chip.
     */
    fun setSelections(selectionList:List<CategoryFilter>){
        filterCategoryAdapter.selectionList.clear()
        filterCategoryAdapter.selectionList.addAll(selectionList)
        filterCategoryAdapter.notifyDataSetChanged()
    }

    fun addData(data:Product, index: Int){
        items.add(index,data)
        // Adapter rows sit one after the list index because of the header, so inserting at index 0
        // notifies row 1.
        notifyItemInserted(index + 1)
    }
    fun addCategories(categories : List<CategoryFilter>){
        this.categories = categories
        // The header is always row 0; rebinding it pushes the new categories into the chip
        // adapter.
        notifyItemChanged(0)
    }
    fun addData(list : List<Product>,replace : Boolean){
        if(replace){
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }else{
            val start = items.size
            items.addAll(list)
            // The notified range starts after the header: with 10 items, appending 5 notifies rows
            // 11 to 15.
            notifyItemRangeInserted(start + 1,list.size)
        }

    }
    /**
     * Returns the selection list held by the shared filter adapter, which setSelections fills.
     */
    fun getSelectionList():List<CategoryFilter>{
        return filterCategoryAdapter.selectionList;
    }
    fun addData(list : List<Product>){
        addData(list,false)
    }
    fun clear(){
        items.clear()
        notifyDataSetChanged()
    }

    // One extra row for the category header at position 0
    override fun getItemCount(): Int {
        return (items.size + 1)
    }
    /**
     * Adapter position p maps to items[p - 1], so position 0 (the header) and positions past the
     * end throw and return null.
     */
    fun getItem(position: Int): Product? {
        try {
            return items[position - 1]

        } catch (e: IndexOutOfBoundsException) {
            return null
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if(position == 0) TYPE_CATEGORY else TYPE_ITEM
    }
    inner class CategoryViewHolder(val binding:SearchCategoriesItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvTitle = binding.tvTitle
        val rvCategories = binding.rvCategories
        init {
            configureRecycler()
        }
        private fun configureRecycler() {

            rvCategories.layoutManager = LinearLayoutManager(
                binding.root.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            rvCategories.adapter = filterCategoryAdapter
            // Each new header holder reassigns this handler on the shared adapter; onCategoryClick
            // is read when a selection happens, so a handler set later is still used.
            filterCategoryAdapter.onSelection = object : SelectionDataHandler<List<CategoryFilter>> {
                override fun onSelect(data: List<CategoryFilter>) {
                    onCategoryClick?.onSelect(data)
                }
            }
        }

    }
    inner class ViewHolder(val binding: ProductItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val imgProduct = binding.imgProduct
        val starRating = binding.ratingView
        val tvProductName = binding.tvProductName
        val tvPrice = binding.tvProductPrice
        val tvOldPrice = binding.tvProductOldprice
        val btnAddToCart = binding.btnAddToCart
        val discountTv = binding.discountTv

        init {
            // layoutPosition is read at click time, so the product matches the row as it is
            // currently laid out.
            binding.root.setOnClickListener {
                getItem(layoutPosition)?.apply {
                    onProductClick?.onClick(this)
                }
            }
            // The strike-through flag is set once per holder and stays on through recycling.
            tvOldPrice.paintFlags = tvOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            btnAddToCart.setOnClickListener {


                getItem(layoutPosition)?.apply {
                    // Parent configurable products open the product through onProductClick instead
                    // of being added to the cart directly.
                    if(isParentConfigurableProduct()){
                        onProductClick?.onClick(this)
                    }else{
                        onAddToCartClick?.onClick(this)
                    }
                }
            }
        }
    }
}
