/*
 * Lays out slider items in a horizontally scrolling grid two rows high, with an optional section
 * heading. Item width comes from the device screen width. Construction measures the default
 * display, passes a fifth of its width to CategorySliderAdapter, and attaches a horizontal
 * GridLayoutManager with two spans. Click handlers go straight to that adapter instance, the same
 * one setData fills. setData hands the items to the adapter, shows or hides the heading and both
 * dividers depending on whether the section name is empty, and requests a new layout.
 */
package com.talrovik.app.ui.custom

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Display
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.hardware.display.DisplayManagerCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.adapter.CategorySliderAdapter
import com.talrovik.app.databinding.HomeCategoriesCarrouselBinding
import com.talrovik.app.domain.SliderItem
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.handler.ClickHandler
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible
import com.faltenreich.skeletonlayout.Skeleton

class CategoriesCarrouselLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {

    /**
     * Kept as a field so setData can reach the heading text and the dividers.
     */
    private lateinit var binding: HomeCategoriesCarrouselBinding
    private var categoriesAdapter: CategorySliderAdapter? = null
    private var skeleton: Skeleton? = null

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(context, attrs)

    init {
        binding = HomeCategoriesCarrouselBinding.inflate(LayoutInflater.from(context), this, true)
        configureView(binding)
    }

    private fun configureView(binding: HomeCategoriesCarrouselBinding) {

        // On API 30 and above, the metrics come from a context bound to the default display. Older
        // versions fill a new DisplayMetrics through the WindowManager, and if that service is
        // missing the width stays 0.
        val displayMetrics: DisplayMetrics =
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            val display = DisplayManagerCompat.getInstance(context).getDisplay(Display.DEFAULT_DISPLAY)
            // The !! throws if DisplayManagerCompat finds no default display.
            val contextDisplay = context.createDisplayContext(display!!)
            contextDisplay.resources.displayMetrics
        } else {
            DisplayMetrics().also {
                (context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
                    ?.defaultDisplay?.getMetrics(it)
            }
        }

        // Each item takes a fifth of the screen width
        val itemMinWidth = displayMetrics.widthPixels / 5

        // Two spans in HORIZONTAL orientation make two rows that scroll sideways, so items fill
        // each column top to bottom before moving right.
        binding.rvItems.layoutManager =
            GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
        categoriesAdapter = CategorySliderAdapter(context, itemMinWidth)
        binding.rvItems.adapter = categoriesAdapter
    }

    fun setOnCategoryClickListener(handler: ClickDataHandler<SliderItem>) {
        categoriesAdapter?.onCategoryClick = handler
    }

    fun setOnAllCategoriesClickListener(handler: ClickHandler) {
        categoriesAdapter?.onAllCategoriesClick = handler
    }

    fun setData(productList: List<SliderItem>, sectionName: String) {

        categoriesAdapter?.addData(productList, true)

        // The heading and both dividers always switch together: all hidden for an empty name, all
        // shown otherwise.
        if (sectionName.isEmpty()) {
            binding.tvSection.gone()
            binding.divider1.gone()
            binding.divider2.gone()
        } else {
            binding.tvSection.text = sectionName
            binding.tvSection.visible()
            binding.divider1.visible()
            binding.divider2.visible()
        }

        skeleton?.showOriginal()
        // Asks for a new measure pass after the heading and dividers may have changed visibility.
        requestLayout()
    }

}
