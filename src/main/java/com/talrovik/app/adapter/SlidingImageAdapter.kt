/*
 * Binds a fixed list of gallery entries into RecyclerView pages. Each page loads a high-quality
 * image with a corner radius of 32. When an entry has a non-empty video id, the page shows a play
 * button that passes that id to youTubePlayerListener, and otherwise the button is hidden. The
 * list is given at construction and read only by position.
 */
package com.talrovik.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.talrovik.app.databinding.ImageSliderItemBinding
import com.talrovik.app.domain.MediaGallery
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.utils.loadSliderImage

class SlidingImageAdapter(
    private val context: Context,
    private val imageModelArrayList: List<MediaGallery>,
    val youTubePlayerListener: (String) -> Unit
) : RecyclerView.Adapter<SlidingImageAdapter.SliderImageViewHolder>() {

    /**
     * Assigned only on the first bind that finds it null, and never reassigned after that, even
     * when that view is recycled for another item.
     */
    private var firstImageView: ImageView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderImageViewHolder {
        val binding = ImageSliderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SliderImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SliderImageViewHolder, position: Int) {
        holder.bind(imageModelArrayList[position])
    }

    override fun getItemCount(): Int {
        return imageModelArrayList.size
    }

    inner class SliderImageViewHolder(val binding: ImageSliderItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MediaGallery) {
            val imageView = binding.image
            val ivPlayVideo: View = binding.ivPlayVideo
            if (firstImageView == null) {
                firstImageView = imageView
            }
            // The URL is the high-quality base prefix followed by the entry's image path.
            imageView.loadSliderImage(ServiceConstants.imageHighQualityUrl + item.image, false, false, 32)

            // Visibility is set in every branch because a recycled holder may still show the
            // button from an earlier item with a video.
            item.video?.videoId?.let { youTubeUrl ->
                if (youTubeUrl.isNotEmpty()) {
                    ivPlayVideo.visibility = View.VISIBLE
                    ivPlayVideo.setOnClickListener {
                        // The raw videoId string is handed to the callback.
                        youTubePlayerListener.invoke(youTubeUrl)
                    }
                } else {
                    ivPlayVideo.visibility = View.GONE
                }
            } ?: run {
                ivPlayVideo.visibility = View.GONE
            }
        }
    }
}
