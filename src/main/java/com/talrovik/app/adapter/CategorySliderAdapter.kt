/*
 * Feeds a horizontal strip of exactly ten category cells, each sized to the given itemWidth. While
 * items is empty every cell is a skeleton placeholder. Once data arrives, all ten cells use the
 * real layout and bind items by index. Each image loads through Glide behind a skeleton, and the
 * tenth cell and the last item's index become an all-categories entry. Taps go to
 * onAllCategoriesClick or onCategoryClick. Every mutation refreshes the whole adapter, because the
 * view type and the last-item index depend on the entire list.
 */
package com.talrovik.app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.talrovik.app.R
import com.talrovik.app.databinding.CategorySliderItemBinding
import com.talrovik.app.databinding.SkeletonCategorySliderItemBinding
import com.talrovik.app.domain.SliderItem
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.handler.ClickHandler
import com.talrovik.app.service.ServiceConstants

class CategorySliderAdapter(
    val context: Context, val itemWidth: Int, var items: MutableList<SliderItem> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the tapped SliderItem, only for cells that hold an item and are not the
     * all-categories entry.
     */
    var onCategoryClick: ClickDataHandler<SliderItem>? = null
    var onAllCategoriesClick: ClickHandler? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // View type 0 is the real cell and any other type is the skeleton; both get a fixed width
        // of itemWidth so placeholders take the same space as loaded cells.
        return if (viewType == 0) {
            val binding = CategorySliderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            binding.root.layoutParams = RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT)
            ViewHolder(binding)
        } else {
            val binding = SkeletonCategorySliderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            binding.root.layoutParams = RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT)
            SkeletonViewHolder(binding)
        }

    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (this.getItemViewType(position) == 0) {
            val obj = this.getItem(position)
            val holder1 = holder as ViewHolder
            // The tenth slot or the last item acts as the "all categories" entry
            if (position == 9 || position == items.size - 1) {
                holder1.imgCategory.setImageResource(R.drawable.ic_all_categories)
                holder1.categoryText.text = context.getString(R.string.ALL_CATEGORIES_HINT)
            } else {
                // The skeleton covers the image until Glide reports either outcome, so a failed
                // load still reveals the error drawable.
                holder1.binding.skeletonImage.showSkeleton()
                val url = "${ServiceConstants.mediaImageUrl}${obj?.imageSmall ?: obj?.image.orEmpty()}".run {
                    if (startsWith("http://")) replace("http://", "https://") else this
                }
                Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                        ): Boolean {
                            holder1.binding.skeletonImage.showOriginal()
                            // Returning false lets Glide go on to put the error drawable into the
                            // target.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
                        ): Boolean {
                            holder1.binding.skeletonImage.showOriginal()
                            return false
                        }
                    }).centerInside().placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).fallback(R.drawable.ic_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(holder1.imgCategory)
                holder1.categoryText.text = obj?.title.orEmpty()
            }
        } else {
            (holder as SkeletonViewHolder).binding.skeletonImageBg.showSkeleton()
            holder.binding.skeletonText.showSkeleton()
        }
    }

    /**
     * An insert shifts which index is last, so the whole list is rebound rather than one inserted
     * row.
     */
    fun addData(data: SliderItem, position: Int) {
        items.add(position, data)
        notifyDataSetChanged()
    }

    fun addData(list: List<SliderItem>) {
        addData(list, false)
    }

    /**
     * With clearItems true the list is replaced, otherwise appended; items past index 9 are never
     * shown because the count is fixed.
     */
    fun addData(list: List<SliderItem>, clearItems: Boolean) {
        if (clearItems) items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Always ten cells whatever items.size is; positions past the list bind with a null item
        // from getItem.
        return 10
    }

    fun getItem(position: Int): SliderItem? {
        // Bounds-checked lookup: with 4 items, position 6 returns null instead of throwing.
        return if (items.size > position) items[position] else null
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type, so the strip switches from all skeletons to all real
        // cells in one step.
        return if (items.isEmpty()) 1 else 0
    }

    inner class ViewHolder : RecyclerView.ViewHolder {

        val imgCategory: AppCompatImageView
        val categoryText: AppCompatTextView
        val binding: CategorySliderItemBinding

        constructor(binding: CategorySliderItemBinding) : super(binding.root) {
            this.binding = binding
            this.imgCategory = binding.imgCategory
            this.categoryText = binding.tvCategoryName
            binding.root.setOnClickListener {

                // layoutPosition matches what the user tapped. The last item or tenth cell opens
                // all categories, and any other cell with no item ignores the tap.
                var obj = getItem(layoutPosition)
                if (layoutPosition == 9 || layoutPosition == items.size - 1)
                    onAllCategoriesClick?.onClick()
                else obj?.let {
                    onCategoryClick?.onClick(it)


                }
            }

        }
    }

    /**
     * Holds the placeholder binding so onBindViewHolder can start the skeleton on both the image
     * and the text.
     */
    inner class SkeletonViewHolder : RecyclerView.ViewHolder {
        val binding: SkeletonCategorySliderItemBinding

        constructor(binding: SkeletonCategorySliderItemBinding) : super(binding.root) {
            this.binding = binding
        }
    }
}
