/*
 * Shows one category's products as a titled carousel: a title row with a "view all" text above a
 * product RecyclerView. The init block inflates the binding, reads the onlyImage XML attribute and
 * wires the "view all" click. Each setData call with clearing builds a fresh
 * CategoryProductsAdapter whose item width comes from the screen width. It also shows a shimmer
 * skeleton, adds the products and then switches back to the real list. The product and add-to-cart
 * handlers are set on whichever adapter exists at that moment, so they should be set after
 * setData.
 */
package com.talrovik.app.ui.custom

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Display
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.hardware.display.DisplayManagerCompat
import androidx.recyclerview.widget.RecyclerView

import com.talrovik.app.R
import com.talrovik.app.adapter.CategoryProductsAdapter
import com.talrovik.app.databinding.CategoryCarrouselBinding
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Product
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.handler.ClickHandler
import com.talrovik.app.utils.setVisibility
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton

class CategoryCarrouselLayout (context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var rvItems: RecyclerView
    lateinit var tvCategoryName: AppCompatTextView

    private val binding: CategoryCarrouselBinding

    private var categoryProductsAdapter: CategoryProductsAdapter? = null
    private var skeleton: Skeleton? = null
    private var onViewAllClick: ClickHandler? = null
    /**
     * Read from XML in init; changing it later only affects adapters created by later setData
     * calls.
     */
    var onlyImage: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(context, attrs)

    init {
        // Attaching to this frame makes the inflated layout its child, so no addView is needed.
        binding = CategoryCarrouselBinding.inflate(LayoutInflater.from(context), this, true)

        // Obtener el valor booleano desde los atributos personalizados
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CategoryCarrouselLayout)
        onlyImage = typedArray.getBoolean(R.styleable.CategoryCarrouselLayout_onlyImage, false)
        typedArray.recycle()

        configureView(binding)
    }

    private fun configureView(binding: CategoryCarrouselBinding) {
        rvItems = binding.rvProducts
        tvCategoryName = binding.tvCategory
        binding.categoryCarrouselViewAllTv.setOnClickListener { onViewAllClick?.onClick() }
    }

    /**
     * If setData has not run yet, the adapter is null and the handler is dropped; a later clearing
     * setData creates an adapter without it.
     */
    fun setOnProductClickListener(handler: ClickDataHandler<Product>) {
        categoryProductsAdapter?.onProductClick = handler
    }

    fun setOnAddToCartClickListener(handler: ClickDataHandler<Product>) {
        categoryProductsAdapter?.onAddToCartClick = handler
    }

    fun setOnViewAllClickListener(handler: ClickHandler) {
        onViewAllClick = handler
    }

    fun setData(productList: List<Product>, categoryId: Long, cartItemList: List<CartItem>? = null) {
        val displayMetrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
            ?.defaultDisplay
            ?.getMetrics(displayMetrics)

        // Item width is the screen width over a fixed divisor, e.g. 1080 px / 2.8 = 385.7,
        // truncated to 385 px; with onlyImage the items wrap their content instead.
        val width = if (onlyImage) ViewGroup.LayoutParams.WRAP_CONTENT else (displayMetrics.widthPixels / IMAGE_SIZE).toInt()

        categoryProductsAdapter = CategoryProductsAdapter(onlyImage, width)
        rvItems.adapter = categoryProductsAdapter
        // The skeleton is kept in the field so setDataCartItems and the other setData can switch
        // back to the original views.
        skeleton = rvItems.applySkeleton(R.layout.skeleton_brand_item, 10)
        skeleton!!.showShimmer = true
        skeleton!!.shimmerDurationInMillis = 3000
        skeleton!!.showSkeleton()
        categoryProductsAdapter?.addData(productList, true, cartItemList)
        skeleton?.showOriginal()
        if (productList.isNotEmpty())
            // The title comes from the first product, resolved for the given categoryId; an empty
            // list leaves the previous title text and hides the row.
            tvCategoryName.text = productList[0].getCategoryName(categoryId)
        binding.titleContainer.setVisibility(productList.isNotEmpty())
        requestLayout()
    }

    fun setDataCartItems(cartItemList: List<CartItem>? = null) {
        // After loading, the adapter is null, so cart updates are ignored until setData runs; a
        // null or empty cart list also leaves the adapter untouched.
        if (rvItems.adapter != null && !cartItemList.isNullOrEmpty()) {
            categoryProductsAdapter?.addCartItemsData(cartItemList)
            // All positions are rebound.
            categoryProductsAdapter?.notifyItemRangeChanged(0, categoryProductsAdapter?.itemCount ?: 0)
            skeleton?.showOriginal()
        }
    }

    fun setData(productList: List<Product>, categoryTitle: String, cartItemList: List<CartItem>? = null, clear: Boolean? = true) {
        // With clear (the default) a new adapter replaces the list; with clear = false the existing
        // adapter is reused, and if none was created yet, no products are added.
        if (clear == true) {
            val displayMetrics: DisplayMetrics
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30 and newer, metrics come from a context bound to the default display;
                // older versions fill them from the WindowManager's default display.
                val display = DisplayManagerCompat.getInstance(context).getDisplay(Display.DEFAULT_DISPLAY)
                displayMetrics = context.createDisplayContext(display!!).resources.displayMetrics
            } else {
                displayMetrics = DisplayMetrics()
                (context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
                    ?.defaultDisplay
                    ?.getMetrics(displayMetrics)
            }

            // The wider divisor gives larger items, e.g. 1080 px / 2.2 = 490.9, truncated to 490
            // px.
            val width = if (onlyImage) ViewGroup.LayoutParams.WRAP_CONTENT else (displayMetrics.widthPixels / SPECIAL_OFFERS_IMAGE_SIZE).toInt()

            categoryProductsAdapter = CategoryProductsAdapter(onlyImage, width)
            rvItems.adapter = categoryProductsAdapter
            skeleton = rvItems.applySkeleton(R.layout.skeleton_brand_item, 10)
            skeleton!!.showShimmer = true
            skeleton!!.shimmerDurationInMillis = 3000
            skeleton!!.showSkeleton()
        }

        // A null clear counts as false here and also skipped the block above, so the products are
        // added to the existing adapter without clearing.
        categoryProductsAdapter?.addData(productList, clear == true, cartItemList)
        skeleton?.showOriginal()
        tvCategoryName.text = categoryTitle
        binding.titleContainer.setVisibility(productList.isNotEmpty())
        requestLayout()
    }

    fun loading(categoryTitle: String) {
        binding.titleContainer.setVisibility(true)
        tvCategoryName.text = categoryTitle
        // Removing the adapter shows only the skeleton, but the adapter field still refers to the
        // old adapter for the click setters.
        rvItems.adapter = null
        // This skeleton is local, so showOriginal calls elsewhere act on the skeleton from the
        // last setData, not on this one.
        val skeleton = rvItems.applySkeleton(R.layout.special_offer_skeleton, 10)
        skeleton.showShimmer = true
        skeleton.showSkeleton()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // While no products are held, the title stays hidden until loading or setData with products shows it.
        if ((categoryProductsAdapter?.itemCount ?: 0) == 0)
            binding.titleContainer.setVisibility(false)
    }

    companion object {
        /**
         * Divisors of the screen width: roughly how many items fit across the screen in each
         * setData variant.
         */
        const val IMAGE_SIZE = 2.8
        const val SPECIAL_OFFERS_IMAGE_SIZE = 2.2
    }

}
