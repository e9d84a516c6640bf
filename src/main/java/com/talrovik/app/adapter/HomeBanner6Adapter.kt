/*
 * Renders banner items as image cards with a title, loading each image through Glide while a
 * skeleton overlay covers the image view. An optional itemWidth fixes each card's width when its
 * view is created, and clicks report the bound HomeBannerItem to clickDataHandler. The list passed
 * to the constructor is stored as is, so it is what getItemCount and getItem read.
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
import com.talrovik.app.R
import com.talrovik.app.databinding.HomeBanner6ItemBinding
import com.talrovik.app.domain.HomeBannerItem
import com.talrovik.app.handler.ClickDataHandler
import com.faltenreich.skeletonlayout.createSkeleton

class HomeBanner6Adapter(
    var items: ArrayList<HomeBannerItem> = arrayListOf(),
    val itemWidth: Int? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var clickDataHandler: ClickDataHandler<HomeBannerItem>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(
            HomeBanner6ItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).apply {
                // Only a positive width overrides the layout's own params: with itemWidth 300 each
                // card is 300 px wide and wraps its height, while null or 0 keeps the inflated
                // size.
                itemWidth?.let {
                    if (it > 0) {
                        root.layoutParams = RecyclerView.LayoutParams(it, ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
                }
            }
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as ViewHolder).also {
            it.bannerImage?.let { img ->
                val skeleton = img.createSkeleton()
                skeleton.showSkeleton()
                val imgUrl = item.image?.src?.let { str ->
                    if (str.startsWith("http://")) {
                        str.replace("http://", "https://")
                    } else {
                        str
                    }
                }
                Glide.with(img.context)
                    .asBitmap()
                    .load(imgUrl)
                    .transform(RoundedCorners(20))
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(20)))
                    .listener(object : RequestListener<Bitmap?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Hides the skeleton so the error drawable becomes visible; returning
                            // false lets Glide still apply that drawable to the target.
                            skeleton.showOriginal()
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap?>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false leaves Glide to set the loaded bitmap on the image
                            // view itself.
                            skeleton.showOriginal()
                            return false
                        }
                    })
                    .error(R.drawable.ic_placeholder).fallback(R.drawable.ic_placeholder)
                    .placeholder(R.drawable.skeleton_rounded_background)
                    .centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(RoundedCorners(20))
                    .dontAnimate()
                    .into(it.binding.bannerImage)
            }
            it.binding.name.text = item.title
        }
    }

    inner class ViewHolder(val binding: HomeBanner6ItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val bannerImage = binding.bannerImage
        val name = binding.name

        init {
            binding.root.setOnClickListener {
                // layoutPosition is the position as last laid out, so the click reports the item
                // the user sees.
                clickDataHandler?.onClick(getItem(layoutPosition))
            }
        }
    }

    fun getItem(position: Int): HomeBannerItem = items[position]
    override fun getItemCount(): Int = items.size
}
