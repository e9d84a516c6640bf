/*
 * Lays out products as fixed-width cells showing an image and a name, loading each image from a
 * resize URL under the store address. onCreateViewHolder sizes every cell from itemWidth and adds
 * a bottom gap. onBindViewHolder turns the skeleton on, loads the image with Glide and fills in
 * the text. The Glide listener calls showOriginal on success and on failure. Taps on a cell go to
 * clickDataHandler with the item the holder shows at that moment.
 */
package com.talrovik.app.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.talrovik.app.R
import com.talrovik.app.databinding.HomeProductGrid4ItemBinding
import com.talrovik.app.domain.Product
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.utils.toCurrency
import com.talrovik.app.service.ServiceConstants

/**
 * itemWidth is used as the width of each cell, either in pixels or as a LayoutParams constant. The
 * default MATCH_PARENT makes a cell as wide as the list.
 */
class HomeProductGrid4Adapter(
    val itemWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    var items: ArrayList<Product> = arrayListOf()
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    var clickDataHandler: ClickDataHandler<Product>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            HomeProductGrid4ItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).apply {
                // Replaces the inflated params with RecyclerView ones, so the width follows
                // itemWidth and the height wraps the content. The cast below holds because these
                // params were just assigned. gap_8 spaces the rows apart.
                root.layoutParams = RecyclerView.LayoutParams(
                    itemWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                (root.layoutParams as RecyclerView.LayoutParams).bottomMargin = parent.resources.getDimensionPixelSize(R.dimen.gap_8)
            }
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = getItem(position)

        val viewHolder = holder as ViewHolder

        viewHolder.binding.skeletonImage.showSkeleton()

        val imgSrc = "${ServiceConstants.storeUrl}img/310/300/resize/catalog/product/${currentItem.image}".let {
            if (it.startsWith("http://")) {
                it.replace("http://", "https://")
            } else {
                it
            }
        }

        Glide.with(viewHolder.productImage.context)
            .load(imgSrc)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(object : RequestListener<Drawable> {
                // Returning false keeps Glide's normal failure handling, while the skeleton is
                // switched back.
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
                diskCacheStrategy(DiskCacheStrategy.ALL)
                dontAnimate()
            }
            .into(viewHolder.productImage)

        viewHolder.name.text = currentItem.name

        // The price is formatted with toCurrency using the view's context, but the view is set to
        // GONE on every bind, so recycled holders stay hidden too.
        viewHolder.price.text = currentItem.displayPrice.toCurrency(
            viewHolder.price.context
        )
        viewHolder.price.visibility = View.GONE
    }

    fun getItem(position: Int): Product {
        return items[position]
    }

    override fun getItemCount() = items.size

    inner class ViewHolder(val binding: HomeProductGrid4ItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        val productImage: AppCompatImageView = binding.productImage

        val name: AppCompatTextView = binding.name

        val price: AppCompatTextView = binding.price

        init {
            // Set once per holder. layoutPosition is read at tap time, so the item matches what
            // the cell currently shows.
            binding.root.setOnClickListener {
                clickDataHandler?.onClick(getItem(layoutPosition))
            }
        }
    }
}
