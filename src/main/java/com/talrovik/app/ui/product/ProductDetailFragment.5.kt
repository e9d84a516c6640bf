package com.talrovik.app.ui.product

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.hardware.display.DisplayManagerCompat
import androidx.viewpager2.widget.ViewPager2
import com.talrovik.app.R
import com.talrovik.app.adapter.CategoryProductsAdapterPaged
import com.talrovik.app.adapter.SlidingImageAdapter
import com.talrovik.app.databinding.FragmentProductDetailBinding
import com.talrovik.app.domain.Product
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.ui.YoutubePlayerActivity
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.setVisibility
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.CoroutineScope

class ProductDetailFragment : BaseFragment<FragmentProductDetailBinding>(), CoroutineScope, IMainFragment {



    var adapter: CategoryProductsAdapterPaged? = null
    private var viewPagerCallback: ViewPager2.OnPageChangeCallback? = null

    @SuppressLint("SetTextI18n")
    private fun printRealProduct(product: Product) {

        viewBinding?.btnQuantityPlus?.setOnClickListener {
            // Text that is not a number counts as 0 before the step.
            var quantity = viewBinding?.tvQuantity?.text.toString().toIntOrNull() ?: 0
            quantity++
            viewBinding?.tvQuantity?.text = quantity.toString()
            manageStockButtonsVisibility()
        }

        viewBinding?.btnQuantityMinus?.setOnClickListener {
            var quantity = viewBinding?.tvQuantity?.text.toString().toIntOrNull() ?: 0
            quantity--
            viewBinding?.tvQuantity?.text = quantity.toString()
            manageStockButtonsVisibility()
        }

        // Review count
        viewBinding?.tvNumReviews?.setOnClickListener {
            showReviewsDialog()
        }

        // Add Review
        viewBinding?.addReviewTv?.setOnClickListener {
            showAddReviewDialog()
        }

        val mediaGalleryList = product.mediaGalleryList

        if (mediaGalleryList.isNotEmpty()) {
            viewBinding?.viewpager?.visible()

            viewBinding?.tabLayout?.run {
                // The tab indicator is shown only when there is more than one page to switch
                // between.
                visibility = if (mediaGalleryList.size > 1) View.VISIBLE else View.GONE
            }

            Log.d("MediaGalleryItems", "Size = ${mediaGalleryList.size}")
            Log.d("MediaGalleryItems", "content = ${mediaGalleryList}")

            var currentMediaGalleryList = mediaGalleryList
            val currentLanguage = PreferencesManager.getInstance().language
            // Arabic reverses the gallery so swiping runs right to left. The jump to the last page
            // below depends on this reversal.
            if (currentLanguage == "ar") {
                currentMediaGalleryList = mediaGalleryList.reversed()
            }

            viewBinding?.viewpager?.adapter = SlidingImageAdapter(requireContext(), currentMediaGalleryList) { videoUrl ->
                val intent = Intent(getContext(), YoutubePlayerActivity::class.java)
                intent.putExtra("VIDEO_URL", videoUrl)
                startActivity(intent)
            }

            viewPagerCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val context = requireContext()

                    val resHeight: Int
                    var resWidth = -1

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    {
                        // Display 0 is the default display. The !! throws if it cannot be found.
                        val getDisplay = DisplayManagerCompat.getInstance(context).getDisplay(0)
                        val displayContext = context.createDisplayContext(getDisplay!!)
                        resWidth = displayContext.resources.displayMetrics.widthPixels
                        resHeight = displayContext.resources.displayMetrics.heightPixels
                    } else {
                        val displayMetrics: DisplayMetrics = DisplayMetrics()
                        // If no WindowManager is returned, the metrics stay zero and the pager
                        // height is set to 0.
                        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                        windowManager?.run {
                            defaultDisplay?.getMetrics(displayMetrics)
                        }
                        resHeight = displayMetrics.heightPixels
                        resWidth = displayMetrics.widthPixels
                    }

                    viewBinding?.viewpager?.rootView?.run {
                        // Posted so the measure runs after the current layout pass. The width is
                        // exact and the height is left unspecified.
                        post {
                            val width = View.MeasureSpec.makeMeasureSpec(resWidth, View.MeasureSpec.EXACTLY)
                            val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            measure(width, height)
                            // Sets the pager height to the screen width, so the gallery is square:
                            // on a 1080 px wide screen the pager becomes 1080 px tall. The check
                            // skips reassigning layout params when the height already matches.
                            if (viewBinding?.viewpager?.layoutParams?.height != resWidth) {
                                viewBinding?.viewpager?.let { viewPager ->
                                    val layoutParams = viewBinding?.viewpager?.layoutParams as LinearLayout.LayoutParams
                                    layoutParams.height = resWidth
                                    viewPager.layoutParams = layoutParams
                                }
                            }
                        }
                    }
                }
            }
            viewBinding?.viewpager?.registerOnPageChangeCallback(viewPagerCallback!!)
            viewBinding?.tabLayout?.let { tabLayout ->
                viewBinding?.viewpager?.let { viewPager ->
                    TabLayoutMediator(tabLayout, viewPager, TabLayoutMediator.TabConfigurationStrategy { _, _ ->
                    }).attach()
                }
            }

            if (PreferencesManager.getInstance().language == "ar") {
                // Index itemCount is one past the last page, and ViewPager2 clamps it to itemCount
                // - 1. With 3 images it lands on page 2, which after the reversal holds the first
                // image of the original order.
                viewBinding?.viewpager?.setCurrentItem(viewBinding?.viewpager?.adapter?.itemCount ?: 0)
            }
        } else {
            viewBinding?.viewpager?.gone()
            viewBinding?.tabLayout?.gone()
        }

        viewBinding?.tvProductName?.text = product.name
        viewBinding?.tvProductCode?.text = getString(R.string.PRODUCT_DETAIL_PRODUCT_CODE)+ " "+ product.sku

        val cartProduct = cartViewModel.findProductInCart(product)
        // A product not yet in the cart starts at quantity 1. The listeners above read this value
        // later from the text.
        val quantity = cartProduct?.qty ?: 1
        viewBinding?.tvQuantity?.text = quantity.toString()


        // Only the in-stock branch refreshes the stepper buttons. The out-of-stock branch disables
        // the button and swaps its background.
        if (product.stock?.isInStock == true) {
            viewBinding?.btnAddToCart?.isEnabled = true
            viewBinding?.btnAddToCart?.text = getString(R.string.PRODUCT_DETAIL_ADD_TO_CART)
            manageStockButtonsVisibility()
        } else {
            viewBinding?.btnAddToCart?.isEnabled = false
            viewBinding?.btnAddToCart?.text = getString(R.string.PRODUCT_DETAIL_OUT_OF_STOCK)
            viewBinding?.btnAddToCart?.background = ContextCompat.getDrawable(requireContext(),R.drawable.button_remake_payment)
        }

        printProductPrice(product)

        viewBinding?.tvProductBrand?.let { tvBrand ->
            val brand = findBrandTextById(product.brand)

            // An empty brand text hides the view instead of showing a blank label.
            if (brand.isEmpty()) {
                tvBrand.gone()
            } else {
                tvBrand.text = brand
                tvBrand.visible()
            }
        }

        println("##WARRANTY = " + product.warranty)
        // Only null hides the warranty title, value and icon together; an empty warranty string is
        // still shown.
        if (product.warranty != null) {
            viewBinding?.tvWarrantyValue?.setVisibility(true)
            viewBinding?.tvWarrantyTitle?.setVisibility(true)
            viewBinding?.imgWarranty?.setVisibility(true)
            viewBinding?.tvWarrantyValue?.text =  product.warranty
        } else {
            viewBinding?.tvWarrantyValue?.setVisibility(false)
            viewBinding?.tvWarrantyTitle?.setVisibility(false)
            viewBinding?.imgWarranty?.setVisibility(false)
        }

        if (product.description.isNullOrBlank()) {
            viewBinding?.tvInfoTitle?.gone()
            viewBinding?.informationWebview?.gone()
        } else {
            viewBinding?.tvInfoTitle?.visible()
            viewBinding?.informationWebview?.visible()
            // The asset base URL lets the generated HTML reference bundled files by relative path.
            viewBinding?.informationWebview?.loadDataWithBaseURL("file:///android_asset/", ServiceConstants.getProductInformationContent(product), "text/html", "utf-8", null)
        }

        if (product.shortDescription.isNullOrBlank()) {
            viewBinding?.tvDescriptionTitle?.gone()
            viewBinding?.descriptionWebview?.gone()
        } else {
            viewBinding?.tvDescriptionTitle?.visible()
            viewBinding?.descriptionWebview?.visible()
            viewBinding?.descriptionWebview?.loadDataWithBaseURL("file:///android_asset/", ServiceConstants.getProductDescriptionContent(product), "text/html", "utf-8", null)
        }
    }



}
