/*
 * Shows categories in a RecyclerView as name-and-image cells. When isSubCategory is true or null,
 * it adds one trailing "view all" cell after them. getItemCount and getItemViewType decide where
 * that extra position is, onCreateViewHolder inflates the matching binding, and onBindViewHolder
 * fills only category cells. Taps go out through onCategoryClick, which gets the tapped Category,
 * or through onViewAllClick. The addData overloads change the public items list and notify the
 * adapter after each change.
 */
package com.talrovik.app.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.talrovik.app.databinding.MenuCategoryItemBinding
import com.talrovik.app.databinding.ViewAllItemMiniBinding
import com.talrovik.app.domain.Category
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.handler.ClickHandler
import com.talrovik.app.service.ServiceConstants

class CategoryMenuAdapter(
    private val isSubCategory: Boolean? = false,
    val itemWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    var items: MutableList<Category> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_VIEW_ALL = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ITEM) {
            val binding = MenuCategoryItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            ViewHolder(binding)
        } else {
            val binding = ViewAllItemMiniBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            // Replaces the layout params set during inflation, so the "view all" cell spans the
            // full list width and wraps its height.
            binding.root.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            ViewAllViewHolder(binding)
        }
    }
    var onCategoryClick: ClickDataHandler<Category>?=null
    var onViewAllClick: ClickHandler?=null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // "View all" cells need no per-position binding, because their click listener is set once
        // in ViewAllViewHolder's init.
        if (getItemViewType(position) == TYPE_ITEM) {
            val item = getItem(position)
            val holder = holder as ViewHolder
            // The skeleton is shown before every load. Both listener callbacks call showOriginal,
            // so it is hidden whether the image loads or fails. Returning false lets Glide carry
            // on with its own handling of the result.
            holder.binding.skeletonImage.showSkeleton()
            holder.tvName.text = item?.name?.trim()
            val request = Glide.with(holder.categoryImage.context)
                .load("${ServiceConstants.storeUrl}img/60/60/resize/catalog/category/${item?.image}")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        holder.binding.skeletonImage.showOriginal()
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        holder.binding.skeletonImage.showOriginal()
                        return false
                    }
                })
                .format(DecodeFormat.PREFER_RGB_565)
            // PREFER_RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. dontAnimate stops
            // recycled cells from fading in.
            request.centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(holder.categoryImage)
        }
    }

    inner class ViewAllViewHolder(val binding: ViewAllItemMiniBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                onViewAllClick?.onClick()
            }
        }
    }

    inner class ViewHolder(val binding: MenuCategoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val tvName = binding.tvCategory
        val categoryImage = binding.categoryImage

        init {
            binding.root.setOnClickListener {
                // The position is read when the tap happens, not when the holder is bound. getItem
                // returns null past the end of items, so no category callback fires for such a
                // position.
                getItem(layoutPosition)?.let { item ->
                    onCategoryClick?.onClick(item)
                }
            }
        }
    }

    /**
     * Position must be between 0 and items.size, or MutableList.add throws.
     */
    fun addData(data: Category, position: Int) {
        items.add(position, data)
        notifyItemInserted(position)
    }

    fun addData(list: List<Category>) {
        addData(list, false)
    }

    /**
     * With clear set to false, the list is appended to. notifyDataSetChanged rebinds every visible
     * cell, including the "view all" cell.
     */
    fun addData(list: List<Category>, clear: Boolean) {
        if (clear) {
            items.clear()
        }
        items.addAll(list)
        notifyDataSetChanged()
    }

    // Unless this is explicitly not a sub-category list, one extra "view all" item is appended.
    override fun getItemCount(): Int =
        if (isSubCategory == false) items.size else items.size.plus(1)

    /**
     * Returns null for the "view all" slot. For example, with 3 items, position 3 gives null.
     */
    fun getItem(position: Int): Category? {
        if (position >= items.size)
            return null

        return items[position]
    }

    override fun getItemViewType(position: Int): Int {
        // For example, with isSubCategory true and 3 items, positions 0 to 2 are TYPE_ITEM and
        // position 3 is TYPE_VIEW_ALL.
        return if (isSubCategory == false || position <= items.lastIndex) TYPE_ITEM else TYPE_VIEW_ALL
    }
}
