/*
 * Feeds a RecyclerView with slider entries, and shows a single skeleton placeholder cell while the
 * list is empty. getItemViewType returns 0 when there is data and 1 when the list is empty.
 * onCreateViewHolder and onBindViewHolder branch on that value to inflate and fill the matching
 * holder. setItem replaces the whole list and forces a full rebind. Each real item calls
 * showSkeleton, loads its image through Glide, calls showOriginal once the load ends in success or
 * failure, and forwards taps to clickDataHandler.
 */
package com.talrovik.app.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.talrovik.app.databinding.SliderItemBinding
import com.talrovik.app.databinding.SliderSkeletonItemBinding
import com.talrovik.app.domain.SliderItem
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.service.ServiceConstants

/**
 * The empty default means a new adapter starts in the placeholder state until setItem supplies
 * data.
 */
class SlideAdapter(private var sliderList: List<SliderItem> = emptyList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Taps are ignored while this is null, because the click path uses a safe call.
     */
    var clickDataHandler: ClickDataHandler<SliderItem>? = null

    /**
     * Type 0 inflates a real slide, and any other type inflates the skeleton layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == 0) {
        val binding = SliderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        SliderItemViewHolder(binding)
    } else {
        val binding = SliderSkeletonItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        SkeletonSliderItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type depends on the list being empty, the same test used at creation, so each cast
        // matches the holder built for that type.
        if (getItemViewType(position) == 0)
            (holder as SliderItemViewHolder).bind(sliderList[position])
        else
            (holder as SkeletonSliderItemViewHolder).binding.skeletonImageBg.showSkeleton()
    }

    /**
     * A full notify is used because the count can jump between the single placeholder and the real
     * size, for example from 1 skeleton to 5 slides.
     */
    fun setItem(list: List<SliderItem>) {
        sliderList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // An empty list still reports one row so the placeholder is visible. A one-item list also
        // reports 1, and only the view type tells the two apart.
        return if (sliderList.isEmpty()) 1
        else sliderList.size
    }

    /**
     * The position is ignored, so every row is real or every row is a placeholder, never a mix.
     */
    override fun getItemViewType(position: Int): Int {
        return if (sliderList.isEmpty()) 1
        else 0
    }

    inner class SkeletonSliderItemViewHolder(val binding: SliderSkeletonItemBinding) : RecyclerView.ViewHolder(binding.root)

    inner class SliderItemViewHolder(val binding: SliderItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SliderItem) {
            binding.skeletonImage.showSkeleton()
            val sliderImg = binding.sliderImg
            // imageSmall is preferred, and image is used only when imageSmall is null.
            val image = ServiceConstants.mediaImageUrl + (item.imageSmall ?: item.image)
            // Plain http image URLs are upgraded to https before loading
            val url = if (image.startsWith("http://")) image.replace("http://", "https://") else image
            Glide.with(sliderImg.context)
                .asBitmap()
                .load(url)
                .transform(RoundedCorners(32))
                .apply(RequestOptions.bitmapTransform(RoundedCorners(32)))
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        binding.skeletonImage.showOriginal()
                        // Returning false lets Glide go on with its normal failure handling on the
                        // target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        binding.skeletonImage.showOriginal()
                        // Returning false lets Glide place the bitmap into sliderImg itself.
                        return false
                    }
                })
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(RoundedCorners(32))
                .dontAnimate()
                .into(sliderImg)
            // The listener is set again on every bind so a recycled view reports its current item,
            // not an earlier one.
            itemView.setOnClickListener {
                clickDataHandler?.onClick(item)
            }
        }
    }

}
