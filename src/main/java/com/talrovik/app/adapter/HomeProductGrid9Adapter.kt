/*
 * Binds products into grid cells that show only an image, and hands image loading to
 * loadProductImage. Each ViewHolder sends taps to clickDataHandler with the item at its layout
 * position when the tap happens.
 */
package com.talrovik.app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.databinding.HomeProductGrid9ItemBinding
import com.talrovik.app.domain.Product
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.utils.loadProductImage
import com.talrovik.app.service.ServiceConstants

class HomeProductGrid9Adapter(var items: ArrayList<Product> = arrayListOf()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional; while it is null, taps on a cell do nothing.
     */
    var clickDataHandler: ClickDataHandler<Product>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            HomeProductGrid9ItemBinding.inflate(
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

        // Uses the same resize URL as the 4-grid adapter, but without the http-to-https rewrite.
        // The two flags are passed on as they stand.
        viewHolder.productImage.loadProductImage(
            "${ServiceConstants.storeUrl}img/310/300/resize/catalog/product/${currentItem.image}",
            true,
            true
        )
    }

    fun getItem(position: Int): Product {
        return items[position]
    }

    override fun getItemCount() = items.size

    inner class ViewHolder(val binding: HomeProductGrid9ItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        val productImage: ImageView = binding.productImage

        init {
            // Registered once in init. layoutPosition is read when the tap happens.
            binding.root.setOnClickListener {
                clickDataHandler?.onClick(getItem(layoutPosition))
            }
        }
    }
}
