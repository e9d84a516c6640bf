/*
 * Shows banner images from a Gson JsonArray in a RecyclerView. Each element is an object holding
 * image.src and an optional item_url. onCreateViewHolder inflates the item binding and may swap
 * its layout params. onBindViewHolder hands the element at the position, plus the callback, to the
 * holder's bind. bind shows a skeleton, starts a Glide load whose listener hides the skeleton
 * again, and wires a click to report the item's item_url.
 */
package com.talrovik.app.ui.home

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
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
import com.talrovik.app.databinding.Banner4ItemBinding
import com.faltenreich.skeletonlayout.createSkeleton
import com.google.gson.JsonObject
import com.google.gson.JsonArray

/**
 * shippingMethods holds the banner objects. onItemSelected receives item_url, or null when it is
 * absent.
 */
class Banner4Adapter(
  private val shippingMethods: JsonArray,
  val itemWidth: Int? = null,
  val isGridBanner: Boolean? = false,
  private val onItemSelected: (id: String?) -> Unit,
) : RecyclerView.Adapter<Banner4Adapter.Banner4ViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Banner4ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val binding = Banner4ItemBinding.inflate(inflater, parent, false)

    // itemWidth acts only as a switch. Values of 300 or 1 both give a match-parent width with
    // wrap-content height. Null, 0 or a negative value keep the inflated params.
    itemWidth?.let { width ->
      if (width > 0) {
        binding.root.layoutParams = RecyclerView.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        )
      }
    }
    return Banner4ViewHolder(binding)
  }

  override fun onBindViewHolder(holder: Banner4ViewHolder, position: Int) {
    // asJsonObject throws if the element at this position is not a JSON object.
    holder.bind(shippingMethods[position].asJsonObject, onItemSelected)
  }

  override fun getItemCount(): Int = shippingMethods.size()

  inner class Banner4ViewHolder(
    private val binding: Banner4ItemBinding,
  ) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
      bannerItem: JsonObject,
      onItemSelected: (id: String?) -> Unit,
    ) {

      val imgView: AppCompatImageView = binding.bannerImgView
      // A skeleton is made on every bind and covers the image until a listener callback calls
      // showOriginal.
      val skeleton = imgView.createSkeleton()
      skeleton.showSkeleton()
      // Each item must carry an "image" object with a string "src".
      var imgSrc = bannerItem.asJsonObject["image"].asJsonObject["src"].asString

      // Load banner images over https only
      if (imgSrc?.startsWith("http://") == true) {
        imgSrc = imgSrc.replace("http://", "https://")
      }

      // The skeleton is hidden again once the image loads or fails
      val request = Glide.with(imgView.context)
        .asBitmap()
        .load(imgSrc)
        .thumbnail(0.7f)
        .transform(RoundedCorners(20))
        .apply(RequestOptions.bitmapTransform(RoundedCorners(20)))
        .listener(object : RequestListener<Bitmap> {
          override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>,
            isFirstResource: Boolean
          ): Boolean {
            skeleton.showOriginal()
            // Returning false lets Glide go on and put the resource or the error drawable into the
            // view.
            return false
          }

          override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>?,
            dataSource: DataSource,
            isFirstResource: Boolean
          ): Boolean {
            skeleton.showOriginal()
            return false
          }
        })

      // These options extend the same builder as the listener. error and fallback show the
      // placeholder on failure or a null source. override decodes at 550x250. into replaces any
      // earlier request on this view, which matters when views are recycled.
      request
        .error(R.drawable.ic_placeholder)
        .fallback(R.drawable.ic_placeholder)
        .placeholder(R.drawable.skeleton_rounded_background)
        .centerInside()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .override(550, 250)
        .transform(RoundedCorners(20))
        .dontAnimate()
        .into(imgView)

      // The listener is set again on every bind so a recycled holder reports its current item.
      // item_url is read when the click happens.
      itemView.setOnClickListener {
        onItemSelected(bannerItem?.asJsonObject?.get("item_url")?.asString)
      }
    }
  }

}
