/*
 * Shows an optional, titled row of up to nine brands that a placeholder can cover while brands
 * load. The adapter is held only by the RecyclerView and is recovered by casting, so setData and
 * setOnBrandClickListener depend on configureView having installed a BrandsAdapter. The expected
 * order is loading, which shows the container and title and masks the list, then setData, which
 * removes the mask and either hides the whole section for an empty list or shows it with the data.
 * If loading was never called, setData has no skeleton to remove.
 */
package com.talrovik.app.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.R
import com.talrovik.app.adapter.BrandsAdapter
import com.talrovik.app.databinding.BrandMenuCarrouselBinding
import com.talrovik.app.domain.Brand
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.handler.ClickHandler
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import kotlin.math.min

class BrandMenuCarrouselLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    lateinit var binding: BrandMenuCarrouselBinding
    private var onViewAllClick: ClickHandler? = null
    private lateinit var tvTitle: AppCompatTextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var brandCarrouselContainer: LinearLayoutCompat
    /**
     * Stays null until loading runs, which lets setData work with or without an earlier loading
     * call.
     */
    private var skeleton: Skeleton? = null

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(context, attrs)

    init {
        binding = BrandMenuCarrouselBinding.inflate(LayoutInflater.from(context), this, true)
        recyclerView = binding.rvMenuBrands
        tvTitle = binding.title
        brandCarrouselContainer = binding.brandCarrouselContainer
        configureView()
    }


    private fun configureView() {

        // Not kept in a field; other methods cast recyclerView.adapter back to BrandsAdapter.
        val brandsAdapter = BrandsAdapter()

        recyclerView.adapter = brandsAdapter
        binding.brandsViewAllTv.setOnClickListener { onViewAllClick?.onClick() }
    }

    fun setData(brandList: List<Brand>) {
        // The mask is removed before the branch, so an empty list also ends the placeholder before
        // the section is hidden.
        skeleton?.showOriginal()
        // Container, title and list are hidden together, so an empty result leaves no heading
        // without content.
        if (brandList.isEmpty()) {
            brandCarrouselContainer.visibility = View.GONE
            tvTitle.visibility = View.GONE
            recyclerView.visibility = View.GONE
        } else {
            brandCarrouselContainer.visibility = View.VISIBLE
            tvTitle.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
            // Show at most 9 brands
            val data = brandList.subList(0, min(brandList.size, 9))
            (recyclerView.adapter as BrandsAdapter).addData(data, true)
        }
    }

    fun loading(){
        brandCarrouselContainer.visibility = View.VISIBLE
        tvTitle.visibility = View.VISIBLE
        // Each call builds a new ten-item brand_item skeleton and replaces the stored one. Only
        // the container and title are made visible, and the list keeps the visibility setData last
        // gave it.
        val skeletonView = recyclerView.applySkeleton(R.layout.brand_item,10)
        skeleton = skeletonView
        skeletonView.showShimmer = true
        skeletonView.showSkeleton()
    }

    fun setOnBrandClickListener(handler: ClickDataHandler<Brand>) {
        (recyclerView.adapter as BrandsAdapter).onBrandClickHandler = handler
    }

    fun setOnViewAllBrandsClickListener(handler: ClickHandler) {
        onViewAllClick = handler
    }
}
