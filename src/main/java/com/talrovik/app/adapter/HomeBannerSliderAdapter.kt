/*
 * Shows home banner slides in a RecyclerView, one image per entry of items. onCreateViewHolder
 * inflates a binding, and onBindViewHolder turns the skeleton on and starts a Glide load. The
 * load's listener calls showOriginal on success and on failure. Each ViewHolder passes taps to
 * clickDataHandler with the item it shows at tap time. The adapter only reads items, so whoever
 * changes or replaces the list must notify the adapter.
 */
package com.talrovik.app.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.talrovik.app.R
import com.talrovik.app.databinding.HomeBannerSliderItemBinding
import com.talrovik.app.domain.HomeBannerItem
import com.talrovik.app.handler.ClickDataHandler

class HomeBannerSliderAdapter(var items: ArrayList<HomeBannerItem> = arrayListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional; while it is null, taps on a banner do nothing.
     */
    var clickDataHandler: ClickDataHandler<HomeBannerItem>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            HomeBannerSliderItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = getItem(position)

        // The cast holds because onCreateViewHolder only creates this ViewHolder type.
        val viewHolder = holder as ViewHolder

        viewHolder.binding.skeletonImage.showSkeleton()

        val imgSrc = if (currentItem.image?.src?.startsWith("http://") == true) {
            currentItem.image?.src?.replace("http://", "https://")
        } else {
            currentItem.image?.src
        }

        Glide.with(viewHolder.itemView.context)
            .load(imgSrc)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(object : RequestListener<Drawable> {
                // Returning false lets Glide go on and show the error drawable, while the skeleton
                // is still switched back.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    viewHolder.binding.skeletonImage.showOriginal()

                    return false
                }

                // Returning false lets Glide set the drawable on the target as usual.
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    viewHolder.binding.skeletonImage.showOriginal()

                    return false
                }
            })
            .format(DecodeFormat.PREFER_RGB_565)
            .run {
                centerInside() // scale type
                placeholder(R.drawable.ic_placeholder)
                error(R.drawable.ic_placeholder)
                fallback(R.drawable.ic_placeholder)
                diskCacheStrategy(DiskCacheStrategy.ALL)
                dontAnimate()
            }
            .into(viewHolder.imgBannerSliderItem)
    }

    fun getItem(position: Int): HomeBannerItem {
        return items[position]
    }

    override fun getItemCount() = items.size

    inner class ViewHolder(val binding: HomeBannerSliderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        val imgBannerSliderItem: AppCompatImageView = binding.imgBannerSliderItem

        init {
            // Set once per holder, not on every bind. layoutPosition is read at tap time, so the
            // handler gets the item this holder currently shows.
            binding.root.setOnClickListener {
                clickDataHandler?.onClick(getItem(layoutPosition))
            }
        }
    }
}
