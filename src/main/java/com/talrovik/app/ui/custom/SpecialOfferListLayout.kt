/*
 * A horizontal product carousel with a title row. The constructor reads `onlyImage`, inflates the
 * binding and caches its views. Each `setData` call builds a new `CategoryProductsAdapter` sized
 * to the screen and fills it. `loading` swaps the adapter for a shimmer skeleton. The title row is
 * hidden on attach and shown again by `loading`, or by the title-based `setData` when there are
 * products.
 */
package com.talrovik.app.ui.custom

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.R
import com.talrovik.app.adapter.CategoryProductsAdapter
import com.talrovik.app.databinding.SpecialOfferCarrouselBinding
import com.talrovik.app.domain.Product
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.handler.ClickHandler
import com.talrovik.app.utils.setVisibility
import com.faltenreich.skeletonlayout.applySkeleton

class SpecialOfferListLayout : FrameLayout {

    lateinit var rvItems: RecyclerView

    lateinit var tvCategoryName: AppCompatTextView
    private lateinit var titleContainer: LinearLayoutCompat

    var onlyImage: Boolean = false


    constructor(context: Context) : this(context, null)


    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        // The attributes come from the `CategoryCarrouselLayout` styleable, and `onlyImage`
        // defaults to false.
        val array = context.obtainStyledAttributes(attrs, R.styleable.CategoryCarrouselLayout)
        onlyImage = array.getBoolean(R.styleable.CategoryCarrouselLayout_onlyImage, false)
        array.recycle()

        val special_offer_carrousel =
            SpecialOfferCarrouselBinding.inflate(LayoutInflater.from(context), this, true)

        configureView(special_offer_carrousel)
    }

    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int
    ) : this(
        context, attrs
    ) {

    }

    private fun configureView(special_offer_carrousel: SpecialOfferCarrouselBinding) {
        this.rvItems = special_offer_carrousel.rvProducts
        this.tvCategoryName = special_offer_carrousel.tvCategory
        this.titleContainer = special_offer_carrousel.titleContainer
    }

    /**
     * All three click setters cast the current adapter. Before `setData`, or after `loading` nulls
     * it, the cast of null throws. Because each `setData` installs a fresh adapter, the handlers
     * must be set again after every `setData`.
     */
    fun setOnProductClickListener(dataHandler: ClickDataHandler<Product>) {
        (rvItems.adapter as CategoryProductsAdapter).onProductClick = dataHandler
    }

    fun setOnAddToCartClickListener(dataHandler: ClickDataHandler<Product>) {
        (rvItems.adapter as CategoryProductsAdapter).onAddToCartClick = dataHandler
    }

    fun setOnViewAllClickListener(clickHandler: ClickHandler) {
       (rvItems.adapter as CategoryProductsAdapter).onViewAllClick = clickHandler
    }

    fun setData(productList: List<Product>, categoryId: Long) {
        // The context must be an Activity, or this cast throws ClassCastException.
        val dm = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(dm)
        // With a screen 1080 px wide, each item is 1080 / 2.5 = 432 px, so about two and a half
        // items fit on screen.
        val itemWidth = if (onlyImage) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else (dm.widthPixels / 2.5).toInt()

        rvItems.adapter = CategoryProductsAdapter(onlyImage, itemWidth)

        (rvItems.adapter as CategoryProductsAdapter).addData(productList, true)
        // With an empty list the previous title stays. This overload never changes the title row's
        // visibility.
        if (productList.isNotEmpty()) {
            tvCategoryName.text =
                productList[0].getCategoryName(categoryId)
        }
        requestLayout()
    }

    fun setData(productList: List<Product>, categoryTitle: String) {
        val dm = DisplayMetrics()
        (context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay?.getMetrics(
            dm
        )
        val itemWidth = if (onlyImage) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else (dm.widthPixels / 2.5).toInt()

        rvItems.adapter = CategoryProductsAdapter(onlyImage, itemWidth)

        (rvItems.adapter as CategoryProductsAdapter).addData(productList, true)

        tvCategoryName.text = categoryTitle

        titleContainer.setVisibility(productList.isNotEmpty())

        requestLayout()
    }

    /**
     * Clearing the adapter lets the skeleton of 10 placeholder rows take over the list until the
     * next `setData`.
     */
    fun loading(categoryTitle: String) {
        titleContainer.setVisibility(true)
        tvCategoryName.text =
            categoryTitle
        rvItems.adapter = null
        //apply skeleton
        val skeleton = rvItems.applySkeleton(R.layout.special_offer_skeleton, 10)
        skeleton.showShimmer = true
        skeleton.showSkeleton()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This runs on every attach, so the title shows only after `loading`, or after the
        // title-based `setData` with a non-empty list.
        titleContainer.setVisibility(false)
    }
}
