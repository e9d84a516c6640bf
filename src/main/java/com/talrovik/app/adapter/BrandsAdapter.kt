/*
 * Shows Brand objects as identical rows, each with a remote logo and a title. Every position
 * reports one view type, so a single binding layout and a single bind branch cover all rows.
 * Binding puts the row's skeleton into its loading state and starts a Glide load; the request
 * listener restores the skeleton whether the load succeeds or fails. A tap looks up the Brand at
 * the holder's current position and passes it to the optional click handler.
 */
package com.talrovik.app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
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
import com.talrovik.app.databinding.BrandItemForAllBinding
import com.talrovik.app.domain.Brand
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.handler.ClickHandler
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.utils.extensions.visible
import android.graphics.drawable.Drawable

class BrandsAdapter(
    var items: MutableList<Brand> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * The only view type; getItemViewType returns it for every position.
         */
        private const val TYPE_ITEM = 0
    }

    /**
     * Receives the tapped Brand; while it is null, taps do nothing.
     */
    var onBrandClickHandler: ClickDataHandler<Brand>? = null
    var onViewAllClick: ClickHandler? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflated without attaching to the parent, because RecyclerView attaches the row itself.
        val binding = BrandItemForAllBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_ITEM -> {
                val item = getItem(position)
                (holder as ViewHolder).apply {
                    binding.skeletonImage.showSkeleton()

                    // The item's image path is appended to the shared base URL.
                    var imageUrl = ServiceConstants.brandImageUrl + item.image

                    // Always load images over HTTPS
                    if (imageUrl.startsWith("http://")) {
                        imageUrl = imageUrl.replace("http://", "https://")
                    }

                    // RGB_565 decoding uses 16 bits per pixel and drops alpha, and dontAnimate
                    // shows the result without a crossfade.
                    Glide.with(itemView.context)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(object : RequestListener<Drawable> {
                            // Returning false lets Glide still show the error drawable after the
                            // skeleton is restored.
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                binding.skeletonImage.showOriginal()
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false leaves Glide to put the drawable into imgBrand
                                // as usual.
                                binding.skeletonImage.showOriginal()
                                return false
                            }
                        })
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerInside()
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .fallback(R.drawable.ic_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into(imgBrand)

                    binding.brandTitleTv.visible()
                    // A null title becomes empty text, so a recycled row never keeps the previous
                    // brand's title.
                    binding.brandTitleTv.text = item.title ?: ""
                }
            }
        }
    }

    inner class ViewHolder(val binding: BrandItemForAllBinding) : RecyclerView.ViewHolder(binding.root) {
        val imgBrand: AppCompatImageView = binding.imgBrand
        val brandTitle: AppCompatTextView = binding.brandTitleTv

        init {
            // The listener is set once per holder and reads layoutPosition at tap time, so it
            // follows the row after inserts.
            binding.root.setOnClickListener {
                onBrandClickHandler?.onClick(getItem(layoutPosition))
            }
        }
    }

    /**
     * The index must be within 0..items.size or add throws; for example, with three items, index 3
     * appends and index 0 puts the brand first.
     */
    fun addData(data: Brand, index: Int) {
        this.items.add(index, data)
        notifyItemInserted(index)
    }

    fun addData(list: List<Brand>) {
        addData(list, false)
    }

    /**
     * With clear false the list is appended, but every row is still rebound because
     * notifyDataSetChanged is used.
     */
    fun addData(list: List<Brand>, clear: Boolean) {
        if (clear) this.items.clear()
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (this.items.isEmpty()) 0 else this.items.size
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside items.
     */
    fun getItem(position: Int): Brand {
        return this.items[position]
    }

    override fun getItemViewType(position: Int): Int {
        return TYPE_ITEM
    }
}
