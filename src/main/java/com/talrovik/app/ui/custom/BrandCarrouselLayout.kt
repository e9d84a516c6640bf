/*
 * Shows a horizontal row of brands with a shimmering placeholder from the moment the view is
 * built. Construction inflates the layout, gives the RecyclerView a horizontal LinearLayoutManager
 * and a BrandsAdapter, and masks it at once with ten placeholder items. setData then passes at
 * most nine brands to the adapter and shows the real list only when at least one brand arrived.
 * The view-all handler is read when the tap happens, so it can be set at any time after
 * construction.
 */
package com.talrovik.app.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.R
import com.talrovik.app.adapter.BrandsAdapter
import com.talrovik.app.databinding.BrandCarrouselBinding
import com.talrovik.app.domain.Brand
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.handler.ClickHandler
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.SkeletonConfig
import com.faltenreich.skeletonlayout.applySkeleton
import kotlin.math.min

class BrandCarrouselLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {


    private var brandsAdapter: BrandsAdapter? = null
    /**
     * Created and shown in configureView; setData uses it to switch back to the real list.
     */
    private var skeleton: Skeleton? = null
    private var onViewAllClick: ClickHandler? = null
    lateinit var rv_brands: RecyclerView

    /**
     * defStyleAttr is dropped; this constructor behaves exactly like the two-argument one.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(context, attrs)

    init {
        val binding = BrandCarrouselBinding.inflate(LayoutInflater.from(context), this, true)
        configureView(binding)
    }

    private fun configureView(binding: BrandCarrouselBinding) {

        rv_brands = binding.rvBrands
        rv_brands.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        brandsAdapter = BrandsAdapter()
        rv_brands.adapter = brandsAdapter

        val shimmerColor = ContextCompat.getColor(context, R.color.skeleton_shimmer_color)
        val skeletonBaseColor = ContextCompat.getColor(context, R.color.skeleton_bg)

        val config = SkeletonConfig.default(context).apply {
            this.shimmerColor = shimmerColor
            maskColor = skeletonBaseColor
        }
        // Ten copies of skeleton_brand_item cover the list until showOriginal is called.
        val skeletonView = rv_brands.applySkeleton(R.layout.skeleton_brand_item, 10, config)
        skeletonView.showShimmer = true
        skeletonView.shimmerDurationInMillis = 3000
        skeletonView.showSkeleton()
        skeleton = skeletonView

        // The lambda looks up onViewAllClick on each tap, so a handler set later still works, and
        // a tap before any handler is set does nothing.
        binding.brandsViewAllTv.setOnClickListener {
            onViewAllClick?.onClick()
        }

    }

    fun setData(brandList: List<Brand>) {
        try {
            // Show at most 9 brands
            val data = brandList.subList(0, min(brandList.size, 9))
            brandsAdapter?.addData(data, true)
            // An empty batch does not lift the skeleton, so the placeholders keep shimmering until
            // some brands arrive.
            if (data.isNotEmpty()){
                skeleton?.showOriginal()
            }
        } catch (e: Exception) {
        }
    }



    fun setOnBrandClickListener(handler: ClickDataHandler<Brand>) {
        brandsAdapter?.onBrandClickHandler = handler
    }

    fun setOnViewAllBrandsClickListener(handler: ClickHandler) {
        onViewAllClick = handler
    }

}
