/*
 * Builds the shop's home screen by wiring observers on activity-scoped view models, requesting
 * their data and turning each result into carousels, banners and grids inside the fragment layout.
 * Server-driven sections arrive as lists of SectionItem whose type string selects a builder; each
 * builder inflates a layout, parses its JSON content with Gson and appends it to homeContainer.
 * Banner, slider and category taps all go through onBannerClick, which turns a URL into a category
 * lookup. The category observer then navigates, filters by brand or opens a browser, with
 * bannerUrl carrying the tapped URL between the tap and the asynchronous result. Add-to-cart is a
 * three-step chain (stock check, cart fetch, item add), and productStockChecked and
 * productToAddToCart carry the product from one step to the next.
 */
package com.talrovik.app.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.hardware.display.DisplayManagerCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.talrovik.app.R
import com.talrovik.app.adapter.HomeBanner6Adapter
import com.talrovik.app.adapter.HomeBannerSliderAdapter
import com.talrovik.app.adapter.HomeProductGrid4Adapter
import com.talrovik.app.adapter.HomeProductGrid9Adapter
import com.talrovik.app.adapter.SlideAdapter
import com.talrovik.app.databinding.FragmentHomeBinding
import com.talrovik.app.databinding.HomeBannerWideBinding
import com.talrovik.app.domain.Brand
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Category
import com.talrovik.app.domain.ConfigurableOptions
import com.talrovik.app.domain.HomeBannerItem
import com.talrovik.app.domain.HomeBlock
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductStock
import com.talrovik.app.domain.SectionItem
import com.talrovik.app.domain.SliderItem
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.handler.ClickHandler
import com.talrovik.app.repository.brands.BrandsRepository
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.category.CategoryRepository
import com.talrovik.app.repository.home.HomeRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.repository.settings.SettingsRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainActivity
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.loadProductImage
import com.talrovik.app.utils.loadSliderImage
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.hideKeyboard
import com.talrovik.app.utils.extensions.invisible
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.utils.extensions.showError
import com.talrovik.app.utils.extensions.showSuccessMessage
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.v2.TalrovikMainV2Activity
import com.talrovik.app.viewmodel.brands.BrandsViewModel
import com.talrovik.app.viewmodel.brands.BrandsViewModelFactory
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.category.CategoryViewModel
import com.talrovik.app.viewmodel.category.CategoryViewModelFactory
import com.talrovik.app.viewmodel.home.HomeViewModel
import com.talrovik.app.viewmodel.home.HomeViewModelFactory
import com.talrovik.app.viewmodel.products.ProductsViewModel
import com.talrovik.app.viewmodel.products.ProductsViewModelFactory
import com.talrovik.app.viewmodel.settings.SettingsViewModel
import com.talrovik.app.viewmodel.settings.SettingsViewModelFactory
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.SkeletonConfig
import com.faltenreich.skeletonlayout.applySkeleton
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch
import okhttp3.internal.toLongOrDefault

/**
 * Home screen fragment; the binding comes from the inflate hook that BaseFragment calls, and
 * IMainFragment is told through isBackable that this screen is not backable.
 */
class HomeFragment : BaseFragment<FragmentHomeBinding>(), IMainFragment {

    companion object {
        /**
         * Substring looked for in a category slider item's URL; a match opens the full category
         * list instead of resolving that URL as a banner.
         */
        const val ALL_CATEGORIES_NAME = "all-categories"
    }

    private val TAG = "HomeFragment"

    /**
     * Brand id parsed from a banner URL's query; onBrandsByCategoryLoaded compares loaded brands
     * against it and resets it to null afterwards, whether or not one matched.
     */
    var bannerBrandId: Long? = null
    /**
     * URL of the last tapped banner, set before the category lookup starts and read by
     * onCategoryDetailLoade when the result arrives, then cleared there; a second tap before the
     * result arrives replaces it.
     */
    var bannerUrl: String? = null

    /**
     * All view models are scoped to the activity, so their LiveData values outlive this fragment's
     * view; getData relies on this to skip requests whose results are already cached.
     */
    val homeViewModel: HomeViewModel by activityViewModels {
        HomeViewModelFactory(
            requireActivity(),
            HomeRepository()
        )
    }

    val productViewModel: ProductsViewModel by activityViewModels {
        ProductsViewModelFactory(
            requireActivity(),
            ProductRepository()
        )
    }

    val brandsViewModel: BrandsViewModel by activityViewModels {
        BrandsViewModelFactory(
            requireActivity(),
            BrandsRepository()
        )
    }

    val settingsViewModel: SettingsViewModel by activityViewModels {
        SettingsViewModelFactory(requireContext(), SettingsRepository())
    }

    private val categoryViewModel: CategoryViewModel by activityViewModels {
        CategoryViewModelFactory(requireContext(), CategoryRepository())
    }

    val userViewModel: UserViewModel by activityViewModels { UserViewModelFactory(requireActivity(), UserRepository()) }
    val cartViewModel: CartViewModel by activityViewModels { CartViewModelFactory(requireContext(), CartRepository(), ProductRepository()) }

    /**
     * Product whose stock check is in flight; onProductStockRetrieved passes it on to the cart
     * view model and clears it.
     */
    private var productStockChecked: Product? = null
    private var slideAdapter: SlideAdapter? = null
    /**
     * The handler and runnable drive slider auto-scroll; the handler is created lazily on the main
     * looper in onCarouselLoaded and the runnable is built in autoScroll.
     */
    var handler: Handler? = null
    var runnable: Runnable? = null
    /**
     * Placeholder overlay on the top slider, shown from configureView until the section index flow
     * emits while the fragment is resumed.
     */
    var skeleton: Skeleton? = null


    /**
     * Assigned in onViewCreated; LiveData observers registered there only run once the view
     * lifecycle is started, which is after this assignment, and getData reads it from onStart.
     */
    private lateinit var preferencesManager: PreferencesManager

    /**
     * Supplies the generated inflate function that BaseFragment uses to create the binding.
     */
    override fun getInflateOnBreadingBinding(): (inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) -> FragmentHomeBinding {
        return FragmentHomeBinding::inflate
    }

    override fun isBackable(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // On the home screen a back press does not pop anything; it only asks the host to hide its
        // autocomplete container, and the cast requires that host to be TalrovikMainV2Activity.
        val callback = object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                (requireActivity() as TalrovikMainV2Activity).hideAutoCompleteContainer(true)
            }
        }
        // Registered with the fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * configureView runs before observe so the slide adapter and skeleton exist when cached
     * LiveData values are redelivered to the new observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureView()
        observe()
        preferencesManager = PreferencesManager.getInstance()
         requireActivity().hideKeyboard()

        // Unlike the guarded requests in getData, home data is requested on every view creation,
        // with the current aggregation value (possibly null) and an empty list.
        productViewModel.getHomeData(settingsViewModel.aggsLiveData.value, arrayListOf())
    }

    /**
     * Runs on every start; each request inside getData checks cached view model state first.
     */
    override fun onStart() {
        super.onStart()
        getData()
    }

    override fun onResume() {
        super.onResume()
        // The result is not used.
        isBackable()
    }

    /**
     * Dropping the runnable makes autoScroll build a new one bound to the next ViewPager2 when the
     * view is recreated; onPause has already removed its posted callbacks by this point.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        runnable = null
    }

    /**
     * Stops auto-scroll while the screen is not in the foreground; autoScroll posts the runnable
     * again the next time carousel items are delivered.
     */
    override fun onPause() {
        super.onPause()
        if (runnable != null)
            handler?.removeCallbacks(runnable!!)
    }

    //Observers
    private fun observe() {
        // Every observer is tied to viewLifecycleOwner, so it is removed with the view, and a new
        // view receives the current values again, which rebuilds its content.
        productViewModel.progress.observe(viewLifecycleOwner, { progress ->
            manageProgressDialog(progress)
        })

        // These handlers expect non-null values; a null value throws at the !! operator.
        productViewModel.carouselItemList.observe(viewLifecycleOwner, { carouselItems->
            onCarouselLoaded(carouselItems!!)
        })


        productViewModel.homeBlockLiveData.observe(viewLifecycleOwner, { homeBlock->
            onHomeBlockLoaded(homeBlock!!)
        })

        productViewModel.nostoProductsLiveData.observe(viewLifecycleOwner, { products->
            onNostoBlockLoaded(products!!)
        })

        productViewModel.trendingNowLiveData.observe(viewLifecycleOwner, { products->
            onTrendingNowLoaded(products!!)
        })

        productViewModel.productsBestSelling.observe(viewLifecycleOwner, { products->
            onBestSellingLoaded(products!!)
        })



        productViewModel.categoryCarouselItemList.observe(viewLifecycleOwner, { categoryCarouselItems->
            onCategoriesCarouselLoaded(categoryCarouselItems!!)
        })


        productViewModel.productStock.observe(viewLifecycleOwner, { productStock ->
            onProductStockRetrieved(productStock)
        })

        // The carousel shows the V2 brand list, which getData also reads directly when it is
        // already cached.
        brandsViewModel.brandsLiveDataV2.observe(viewLifecycleOwner, { brands->
            onBrandsLoaded(brands!!)
        })

        // This observer skips null; it is also triggered when the view-all brands button writes to
        // this LiveData.
        brandsViewModel.brandsCategoryLiveData.observe(viewLifecycleOwner, { brands->
            brands?.let {
                onBrandsByCategoryLoaded(it)
            }
        })


        // The emitted value is used as the quote id for adding the pending product.
        cartViewModel.cartLiveData.observe(viewLifecycleOwner, { cartId ->
            onCartObtained(cartId!!)
        })

        cartViewModel.succesLiveData.observe(viewLifecycleOwner, {success ->
            onCartOperationSuccess(success)
        })

        categoryViewModel.categoryDetail.observe(viewLifecycleOwner, { category ->
            onCategoryDetailLoade(category)
        })

        // Any emission starts the review prompt; the emitted value is ignored.
        userViewModel.askForReview.observe(viewLifecycleOwner, {
            askForReview()
        })

        // The LiveData holds an Rx stream, and each list it emits is built into views; builders
        // only append to homeContainer, so every emission adds more views below the existing ones.
        homeViewModel.homeSectionItemList.observe(viewLifecycleOwner) { items ->
            items.subscribe(Consumer {
                onHomeSectionLoaded(it)
            }, Consumer { it })
        }


    }

    private fun configureView() {
        slideAdapter = SlideAdapter()
        binding.homeSlider.adapter = slideAdapter
        // One tab per slider page acts as a position indicator; the empty configuration lambda
        // leaves the tabs without labels.
        TabLayoutMediator(binding.tabLayout, binding.homeSlider) { tab, position -> }.attach()

        // Navigates to the category screen with the brand as the second argument and the fifth
        // flag set to true. The destination check skips navigation once the controller has left
        // home, and an IllegalArgumentException from navigate is ignored.
        binding.brandCarrousel.setOnBrandClickListener(object : ClickDataHandler<Brand> {
            override fun onClick(data: Brand) {
                try {
                    findNavController().currentDestination?.let {
                        if (it.id == R.id.homeFragment)
                            findNavController().navigate(HomeFragmentDirections.actionHomeFragmentToCategoryFragment(
                                null,
                                data,
                                null,
                                null,
                                true
                            ))
                    }
                } catch (e: IllegalArgumentException) {
                    //do nothing
                }
            }

        })

        binding.brandCarrousel.setOnViewAllBrandsClickListener(object : ClickHandler {
            override fun onClick() {
                // The full legacy brand list is copied into brandsCategoryLiveData for the
                // all-brands screen; that write also reaches this fragment's own observer, which
                // runs onBrandsByCategoryLoaded against the current bannerBrandId.
                brandsViewModel.brandsCategoryLiveData.value = brandsViewModel.brandsLiveData.value
                try {
                    findNavController().currentDestination?.let {
                        if (it.id == R.id.homeFragment)
                            findNavController().navigate(HomeFragmentDirections.actionHomeFragmentToAllBrandsFragment())
                    }
                } catch (e: IllegalArgumentException) {
                    //do nothing
                }
            }

        })

        binding.categoriesCarousel.setOnCategoryClickListener(object : ClickDataHandler<SliderItem> {
            override fun onClick(data: SliderItem) {
                onCategoryListItemClicked(data)
            }
        })

        binding.categoriesCarousel.setOnAllCategoriesClickListener(object : ClickHandler {
            // Opening the category list is left to the host activity, so the cast requires
            // TalrovikMainV2Activity.
            override fun onClick() {
                (requireActivity() as TalrovikMainV2Activity).openCategories()
            }

        })

        // Skeleton setup: three placeholder slider items with custom shimmer and mask colors and
        // rounded corners, removed by showOriginal in onCarouselLoaded.
        var skeletonConfig = SkeletonConfig.default(requireContext())
        skeletonConfig.shimmerColor = ContextCompat.getColor(requireContext(), R.color.skeleton_shimmer_color)
        skeletonConfig.maskColor = ContextCompat.getColor(requireContext(), R.color.skeleton_bg)
        skeletonConfig.maskCornerRadius = 25f
        skeleton =
            binding.homeSlider.applySkeleton(R.layout.slider_skeleton_item, 3, skeletonConfig)?.apply {
            showShimmer = true
            shimmerDurationInMillis = 3000L
            showSkeleton()
        }
    }

    /**
     * Auto start of viewpager
     */
    private fun autoScroll(
        viewpager: ViewPager2,
        handler: Handler,
        interval: Long
    ) {
        // Auto-scroll needs more than one page; a missing adapter counts as zero items because
        // elvis binds tighter than the comparison.
        if (viewpager.adapter?.itemCount ?: 0 > 1) {

            // The runnable is built once per view (onDestroyView drops it). Later calls only post it
            // again, and the page callback is registered only with that first runnable.
            if (runnable == null) {

                // Captured by both the runnable and the page callback, so manual swipes and timed
                // steps share one counter.
                var currentPage = 0
                runnable = object : Runnable {
                    override fun run() {
                        // Wraps to the start once the counter passes the last page; with 3 pages,
                        // after page 2 is shown the counter is 3 and resets to 0.
                        if (currentPage == viewpager.adapter?.itemCount)
                            currentPage = 0

                        // Shows the current page, then advances the counter and reposts itself, so
                        // the loop continues until onPause removes the callback.
                        viewpager.setCurrentItem(currentPage++, true)
                        handler.postDelayed(this, interval)
                    }
                }
                viewpager.registerOnPageChangeCallback(object :
                    ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // Continue auto scrolling after the page that is shown
                        currentPage = position + 1
                    }
                })
            }

            // Posts without delay, so the first step runs at once.
            runnable?.let { handler.post(it) }
        }

    }

    private fun getData() {
        // Sections are requested only when the view model holds nothing yet; otherwise the cached
        // stream is redelivered to the observer and rebuilt from it.
        if (homeViewModel.homeSectionItemList.value == null)
            homeViewModel.getHomeCategoryCarousel()

        // Both brand lists are fetched. The carousel observes the V2 list, while the view-all
        // button copies brandsLiveData, which is kept separately.
        if (brandsViewModel.brandsLiveDataV2.value.isNullOrEmpty()) {
            brandsViewModel.getBrands()
            brandsViewModel.getBrandsV2()
        } else {
            // A cached brand list is pushed straight into the carousel without a new request.
            onBrandsLoaded(brandsViewModel.brandsLiveDataV2.value!!)
        }

        // Order history is fetched only for a logged-in user who has not yet been shown the review
        // prompt; askForReview sets that flag, so the prompt is triggered once.
        if (!preferencesManager.isReviewShowed() && preferencesManager.isLoggedUser()) {
            userViewModel.getUserOrderHistory()
        }
    }

    //observe result
    private fun onCarouselLoaded(items: List<SliderItem>) {
        // Replaces the slider pages with the loaded items.
        slideAdapter?.setItem(items)

        // With one or zero items there is no auto-scroll, and the indicator is made invisible
        // rather than gone, so it keeps its space.
        if (items.size > 1) {
            if (handler == null)
                handler = Handler(Looper.getMainLooper())
            // Each page stays 5000 ms before the next step.
            autoScroll(binding.homeSlider, handler!!, 5000)
            binding.tabLayout.visible()
        } else
            binding.tabLayout.invisible()

        // The URL key is the last path segment, query included: "x/y/sale?category=12" gives
        // "sale?category=12", which onBannerUrlKeyObtained then parses.
        slideAdapter?.clickDataHandler = object : ClickDataHandler<SliderItem> {
            override fun onClick(sliderItem: SliderItem) {
                if (!sliderItem.itemUrl.isNullOrEmpty()) {
                    bannerUrl = sliderItem.itemUrl
                    onBannerUrlKeyObtained(sliderItem.itemUrl.split("/").last())
                }
            }
        }
        println("##SKELETON_SHOW_ORIGINAL 1111")

        // repeatOnLifecycle cancels collection when the fragment drops below RESUMED and restarts
        // it on resume, so the skeleton is only removed while the screen is in the foreground.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                homeViewModel.sectionIndexLiveData.collect {
                    if (lifecycle.currentState == Lifecycle.State.RESUMED)
                        skeleton?.showOriginal()
                }

            }
        }
    }

    /**
     * Builds one view block per section in list order, so the server's order is the order on
     * screen; an unknown type string matches no branch and is skipped.
     */
    fun onHomeSectionLoaded(items: List<SectionItem>) {
        items.forEach {
            when(it.type) {
                "ProductGrid4" -> {
                    Log.d("Banner1", "Grid 444444")
                    buildHomeProductGrid4(it)
                }

                "ProductGrid9" -> {
                    Log.d("Banner1", "99999999")
                    buildHomeProductGrid9(it)
                }

                "Banner1" -> {
                    Log.d("Banner1", "11111111")
                    buildHomeBanner1(it)
                }

                "BannerSlider" -> {
                    Log.d("Banner1", "BannerSlider 2222222")
                    buildHomeBannerSlider(it)
                }

                "Banner6" -> {
                    Log.d("Banner1", "66666666")
                    buildHomeBanner6(it)
                }

                "Banner4" -> {
                    Log.d("Banner1", "444444444")
                    buildHomeBanner4(it)
                }

                "BannerWide" -> {
                    Log.d("Banner1", "BannerWide 1111111")
                    buildHomeBannerWide(it)
                }
            }
        }
    }

    private fun buildHomeBannerWide(item: SectionItem) {
        // Only the first content element is used. A null or empty content returns before any view is
        // added.
        val bannerJson = item.content?.firstOrNull()?.asJsonObject ?: return
        val bannerWideBinding =
            HomeBannerWideBinding.inflate(LayoutInflater.from(context), null, false)
        binding.homeContainer.addView(bannerWideBinding.root)
        // image_small is used unless it is missing or JSON null; the extra checks use toString,
        // which gives the element's JSON text (a string value keeps its quotes). Otherwise
        // image.src is used.
        val imageSmall = bannerJson.get("image_small")
        val imageUrl = if (imageSmall?.isJsonNull == false) {
            if (!imageSmall?.toString().isNullOrEmpty() && imageSmall?.toString() != "null") imageSmall.asString else bannerJson.getAsJsonObject("image").get("src").asString
        } else {
            bannerJson.getAsJsonObject("image").get("src").asString
        }

        bannerWideBinding.imgBannerWide.loadSliderImage(
            imageUrl, true, true,
            25
        )

        // item_url is read from the JSON at tap time, not when the banner is built.
        bannerWideBinding.imgBannerWide.setOnClickListener {
            val url = bannerJson.get("item_url").asString
            onBannerClick(url)
        }
    }

    /**
     * The safe call yields null for null content, so the size test alone cannot catch it; the
     * second test returns before any view is added.
     */
    private fun buildHomeBanner1(item: SectionItem) {
        if (item.content?.size() == 0 || item.content == null)
            return

        val view = LayoutInflater
            .from(requireContext())
            .inflate(R.layout.home_banner_1, null, false)

        binding.homeContainer.addView(view)

        val itemRecycler = view.findViewById<RecyclerView>(R.id.banner_4_recycler)
        var skeletonConfig = SkeletonConfig.default(requireContext())
        skeletonConfig.shimmerColor = ContextCompat.getColor(requireContext(), R.color.skeleton_shimmer_color)
        skeletonConfig.maskColor = ContextCompat.getColor(requireContext(), R.color.skeleton_bg)
        skeletonConfig.maskCornerRadius = 25f
        // One placeholder of the same banner layout covers the list, with a 30-second shimmer.
        itemRecycler.applySkeleton(R.layout.home_banner_1, 1, skeletonConfig).apply {
            showShimmer = true
            shimmerDurationInMillis = 30000L
            showSkeleton()
        }

        val title = view.findViewById<TextView>(R.id.title)
        val more = view.findViewById<TextView>(R.id.more)

        // A null or empty title hides the title view.
        if (!item.title.isNullOrEmpty()) {
            title.text = item.title
        } else {
            title.gone()
        }

        // The "more" link is shown only when viewmore exists and its text is non-empty.
        if (item.viewmore != null) {
            if (item.viewmore["text"].asString.isNotEmpty()) {
                more.text = item.viewmore["text"].asString
            } else {
                more.gone()
            }
        } else {
            more.gone()
        }

        // The listener is always attached, but a missing link makes the tap do nothing.
        more.setOnClickListener {
            item.viewmore?.get("link")?.asString?.let {
                onBannerClick(it)
            }
        }
        itemRecycler.layoutManager = LinearLayoutManager(requireContext())
        // The adapter receives the raw JSON content; a non-null value from its callback is handled
        // like a banner URL.
        itemRecycler.adapter = Banner4Adapter(item.content, onItemSelected = { sku ->
            sku?.let {
                onBannerClick(it)
            }
        })


    }

    /**
     * Reuses the home_banner_6 layout and recycler, with two columns and cells sized from half the
     * screen width.
     */
    private fun buildHomeBanner4(item: SectionItem) {
        if (item.content?.size() == 0 || item.content == null)
            return

        val view = LayoutInflater
            .from(requireContext())
            .inflate(R.layout.home_banner_6, null, false)

        binding.homeContainer.addView(view)

        val itemRecycler = view.findViewById<RecyclerView>(R.id.homeBanner6)
        var skeletonConfig = SkeletonConfig.default(requireContext())
        skeletonConfig.shimmerColor = ContextCompat.getColor(requireContext(), R.color.skeleton_shimmer_color)
        skeletonConfig.maskColor = ContextCompat.getColor(requireContext(), R.color.skeleton_bg)
        skeletonConfig.maskCornerRadius = 25f
        // Screen width in pixels: on API 30 and above it is read from display 0 through a display
        // context, below that from the window manager's default display. If the window manager is
        // unavailable, the width stays 0.
        val width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val display = DisplayManagerCompat.getInstance(requireContext()).getDisplay(0)
            requireContext().createDisplayContext(display!!).resources.displayMetrics.widthPixels
        } else {
            val displayMetrics = DisplayMetrics()
            val mWindowManager = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            mWindowManager?.defaultDisplay?.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        }

        itemRecycler.layoutManager = GridLayoutManager(
            requireContext(), 2
        )
        // Four placeholders with a 30-second shimmer cover the grid.
        itemRecycler.applySkeleton(R.layout.home_banner_6, 4, skeletonConfig).apply {
            showShimmer = true
            shimmerDurationInMillis = 30000L
            showSkeleton()
        }

        val title = view.findViewById<TextView>(R.id.title)
        val more = view.findViewById<TextView>(R.id.more)

        if (!item.title.isNullOrEmpty()) {
            title.text = item.title
        } else {
            title.gone()
        }

        if (item.viewmore != null) {
            if (item.viewmore["text"].asString.isNotEmpty()) {
                more.text = item.viewmore["text"].asString
            } else {
                more.gone()
            }
        } else {
            more.gone()
        }

        more.setOnClickListener {
            item.viewmore?.get("link")?.asString?.let {
                onBannerClick(it)
            }
        }

        val bannerItemsList = arrayListOf<HomeBannerItem>()
        // Each content element is serialized back to text and parsed into a HomeBannerItem.
        item.content?.forEach {
            val homeBannerItem =
                Gson().fromJson(it.asJsonObject.toString(), HomeBannerItem::class.java)
            bannerItemsList.add(homeBannerItem)
        }

        // Half the screen width, for example 1080 px gives 540, is passed to the adapter alongside
        // the items.
        val adapter = HomeBanner6Adapter(bannerItemsList, width / 2)
        itemRecycler.adapter = adapter
        // Items without itemUrl ignore taps.
        adapter.clickDataHandler = object : ClickDataHandler<HomeBannerItem> {
            override fun onClick(data: HomeBannerItem) {
                data.itemUrl?.let { onBannerClick(it) }
            }

        }
    }

    /**
     * Content must be non-null; an empty list returns before any layout is inflated.
     */
    private fun buildHomeBannerSlider(item: SectionItem) {

        val bannerItemsList = arrayListOf<HomeBannerItem>()
        item.content!!.forEach {
            val homeBannerItem =
                Gson().fromJson(it.asJsonObject.toString(), HomeBannerItem::class.java)
            bannerItemsList.add(homeBannerItem)
        }

        if (bannerItemsList.isEmpty())
            return

        val view = LayoutInflater.from(requireContext()).inflate(R.layout.home_banner_slider, null,
            false)

        binding.homeContainer.addView(view)

        val itemRecycler =
            view.findViewById<RecyclerView>(R.id.homeBannerSlider)

        // Horizontal, non-reversed list of banner slides.
        itemRecycler.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL,
            false
        )

        val adapter = HomeBannerSliderAdapter(bannerItemsList)
        itemRecycler.adapter = adapter
        adapter.clickDataHandler = object : ClickDataHandler<HomeBannerItem> {
            override fun onClick(data: HomeBannerItem) {
                data.itemUrl?.let { onBannerClick(it) }
            }

        }
    }

    /**
     * Each content element becomes a Product with its configurable children and options attached;
     * with empty content, the header is still added above an empty grid.
     */
    private fun buildHomeProductGrid4(item: SectionItem) {
        val productsList = arrayListOf<Product>()

        item.content!!.forEach {
            val product = Gson().fromJson(it.asJsonObject.toString(), Product::class.java)
            println("##SECTION_ITEM_1  product=$product\n\n")

            // Children are parsed first and stored on the product. The options below read
            // configurable_children straight from the JSON; a product without that array has no
            // children to read.
            product.childrenConfigurable = getConfigurableChildren(it.asJsonObject)
            product.configurableOptions = getConfigurableData(it.asJsonObject, it.asJsonObject.getAsJsonArray("configurable_children") ?: JsonArray(), product.childrenConfigurable)
            productsList.add(product)
        }

        val view = LayoutInflater
            .from(requireContext())
            .inflate(R.layout.home_product_grid_4, null, false)

        binding.homeContainer.addView(view)

        val title = view.findViewById<TextView>(R.id.title)
        val more = view.findViewById<TextView>(R.id.more)


        if (!item.title.isNullOrEmpty()) {
            title.text = item.title
        } else {
            title.gone()
        }

        if (item.viewmore != null) {
            if (item.viewmore["text"].asString.isNotEmpty()) {
                more.text = item.viewmore["text"].asString
            } else {
                more.gone()
            }
        } else {
            more.gone()
        }

        more.setOnClickListener {
            item.viewmore?.get("link")?.asString?.let {
                onBannerClick(it)
            }
        }

        val grid = view.findViewById<RecyclerView>(R.id.homeProductGrid4)

        grid.layoutManager = GridLayoutManager(
            requireContext(), 2
        )

        // Shown in a two-column grid; a tapped product opens its detail screen.
        val adapter = HomeProductGrid4Adapter(items = productsList)
        grid.adapter = adapter
        adapter.clickDataHandler = object : ClickDataHandler<Product> {
            override fun onClick(data: Product) {
                onProductClick(data)
            }
        }

    }

    /**
     * Parsed the same way as the four-item grid, but shown in three columns with its own adapter
     * and layout.
     */
    private fun buildHomeProductGrid9(item: SectionItem) {
        val productsList = arrayListOf<Product>()

        item.content!!.forEach {
            val product = Gson().fromJson(it.asJsonObject.toString(), Product::class.java)

            product.childrenConfigurable = getConfigurableChildren(it.asJsonObject)
            product.configurableOptions = getConfigurableData(it.asJsonObject, it.asJsonObject.getAsJsonArray("configurable_children") ?: JsonArray(), product.childrenConfigurable)
            productsList.add(product)
        }

        val view = LayoutInflater
            .from(requireContext())
            .inflate(R.layout.home_product_grid_9, null, false)

        binding.homeContainer.addView(view)

        val title = view.findViewById<TextView>(R.id.title)
        val more = view.findViewById<TextView>(R.id.more)


        if (!item.title.isNullOrEmpty()) {
            title.text = item.title
        } else {
            title.gone()
        }

        if (item.viewmore != null) {
            if (item.viewmore["text"].asString.isNotEmpty()) {
                more.text = item.viewmore["text"].asString
            } else {
                more.gone()
            }
        } else {
            more.gone()
        }

        more.setOnClickListener {
            item.viewmore?.get("link")?.asString?.let {
                onBannerClick(it)
            }
        }

        val grid = view.findViewById<RecyclerView>(R.id.homeProductGrid9)

        grid.layoutManager = GridLayoutManager(
            requireContext(), 3
        )

        val adapter = HomeProductGrid9Adapter(productsList)
        grid.adapter = adapter
        adapter.clickDataHandler = object : ClickDataHandler<Product> {
            override fun onClick(data: Product) {
                onProductClick(data)
            }
        }

    }

    /**
     * Content must be non-null; empty content still adds the header and an empty grid.
     */
    private fun buildHomeBanner6(item: SectionItem) {
        val bannerItemsList = arrayListOf<HomeBannerItem>()
        item.content!!.forEach {
            val homeBannerItem =
                Gson().fromJson(it.asJsonObject.toString(), HomeBannerItem::class.java)
            bannerItemsList.add(homeBannerItem)
        }

        val view = LayoutInflater
            .from(requireContext())
            .inflate(R.layout.home_banner_6, null, false)

        binding.homeContainer.addView(view)

        val title = view.findViewById<TextView>(R.id.title)
        val more = view.findViewById<TextView>(R.id.more)


        if (!item.title.isNullOrEmpty()) {
            title.text = item.title
        } else {
            title.gone()
        }

        if (item.viewmore != null) {
            if (item.viewmore["text"].asString.isNotEmpty()) {
                more.text = item.viewmore["text"].asString
            } else {
                more.gone()
            }
        } else {
            more.gone()
        }

        more.setOnClickListener {
            item.viewmore?.get("link")?.asString?.let {
                onBannerClick(it)
            }
        }

        val width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val display = DisplayManagerCompat.getInstance(requireContext()).getDisplay(0)
            requireContext().createDisplayContext(display!!).resources.displayMetrics.widthPixels
        } else {
            val displayMetrics = DisplayMetrics()
            val mWindowManager = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            mWindowManager?.defaultDisplay?.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        }

        val itemRecycler = view.findViewById<RecyclerView>(R.id.homeBanner6)

        itemRecycler.layoutManager = GridLayoutManager(
            requireContext(), 2
        )

        // A third of the screen width, for example 1080 px gives 360, is passed to the adapter,
        // although the grid has two columns.
        val adapter = HomeBanner6Adapter(bannerItemsList, width / 3)
        itemRecycler.adapter = adapter
        adapter.clickDataHandler = object : ClickDataHandler<HomeBannerItem> {
            override fun onClick(data: HomeBannerItem) {
                data.itemUrl?.let { onBannerClick(it) }
            }

        }

    }

    /**
     * The shown flag is stored before the Play review request, so the prompt is not retried even
     * if the request or the flow fails.
     */
    private fun askForReview() {
        preferencesManager.isReviewShowed(true)
        val manager = ReviewManagerFactory.create(requireContext())

        val request = manager.requestReviewFlow()
        // The review flow starts only when the request succeeds, using the activity available when
        // the result arrives.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = task.result

                val flow = manager.launchReviewFlow(requireActivity(), reviewInfo)
                flow.addOnFailureListener {
                }.addOnCompleteListener { task ->
                }
            }
        }
    }

    /**
     * Looks for the first brand whose brandSourceValue or non-null brandId equals bannerBrandId
     * and navigates to its category screen, then stops searching.
     */
    private fun onBrandsByCategoryLoaded(brands: List<Brand>) {
        for (brand in brands) {
            if (brand.brandSourceValue == bannerBrandId || (brand.brandId != null && brand.brandId == bannerBrandId)) {
                findNavController().currentDestination?.let {
                    if (it.id == R.id.homeFragment)
                        findNavController().navigate(HomeFragmentDirections.actionHomeFragmentToCategoryFragment(
                            null,
                            brand,
                            null,
                            null
                        ))
                }
                break
            }
        }

        // Cleared after every delivery, so a later list does not navigate for an old banner.
        bannerBrandId = null
    }

    private fun onBrandsLoaded(brands: List<Brand>) {
        binding.brandCarrousel.setData(brands)
    }

    /**
     * Listeners are reinstalled on every delivery; view-all copies the best-selling list into
     * productsForFilterList, which the destination screen reads.
     */
    private fun onBestSellingLoaded(data: List<Product>) {
        binding.bestSellingCarrousel.setData(data, getString(R.string.HOME_BEST_SELLING_TITLE))
        binding.bestSellingCarrousel.setOnProductClickListener(object : ClickDataHandler<Product> {
            override fun onClick(data: Product) {
                onProductClick(data)
            }
        })

        binding.bestSellingCarrousel.setOnAddToCartClickListener(object : ClickDataHandler<Product> {
            override fun onClick(data: Product) {
                onAddToCartClick(data)
            }
        })

        binding.bestSellingCarrousel.setOnViewAllClickListener(object : ClickHandler {
            override fun onClick() {
                productViewModel.productsForFilterList.value = productViewModel.productsBestSelling.value
                try {
                    findNavController().currentDestination?.let {
                        if (it.id == R.id.homeFragment)
                            findNavController().navigate(HomeFragmentDirections.actionHomeFragmentToBestSellingFragment())
                    }
                } catch (e: IllegalArgumentException) {
                    //do nothing
                }
            }

        })
    }

    /**
     * The list type is non-null, so only emptiness hides the carousel.
     */
    private fun onNostoBlockLoaded(data: List<Product>) {
        if(data.isNullOrEmpty()) {
            binding.nostoCarousel.gone()
            return
        } else {
            binding.nostoCarousel.visible()
            binding.nostoCarousel.setData(data, getString(R.string.HOME_RECOMMENDED_TITLE))
            binding.nostoCarousel.setOnProductClickListener(object : ClickDataHandler<Product> {
                override fun onClick(data: Product) {
                    onProductClick(data)
                }
            })

            binding.nostoCarousel.setOnAddToCartClickListener(object : ClickDataHandler<Product> {
                override fun onClick(data: Product) {
                    onAddToCartClick(data)
                }
            })

            binding.nostoCarousel.setOnViewAllClickListener(object : ClickHandler {
                override fun onClick() {
                    // The recommended list is copied for the destination screen before navigating.
                    productViewModel.productsForFilterList.value = productViewModel.nostoProductsLiveData.value
                    try {
                        findNavController().currentDestination?.let {
                            if (it.id == R.id.homeFragment)
                                findNavController().navigate(HomeFragmentDirections.actionHomeFragmentToNostoFragment())
                        }
                    } catch (e: IllegalArgumentException) {
                        //do nothing
                    }
                }

            })
        }

    }

    /**
     * Same pattern as the recommended carousel: empty hides it; otherwise the data, the product
     * and cart handlers and a view-all copy are set.
     */
    private fun onTrendingNowLoaded(data: List<Product>) {
        if(data.isNullOrEmpty()) {
            binding.trendingNowCarrousel.gone()
            return
        } else {
            binding.trendingNowCarrousel.visible()
        binding.trendingNowCarrousel.setData(data, getString(R.string.HOME_TRENDING_NOW_TITLE))
        binding.trendingNowCarrousel.setOnProductClickListener(object : ClickDataHandler<Product> {
            override fun onClick(data: Product) {
                onProductClick(data)
            }
        })

            binding.trendingNowCarrousel.setOnAddToCartClickListener(object : ClickDataHandler<Product> {
                override fun onClick(data: Product) {
                    onAddToCartClick(data)
                }
            })

        binding.trendingNowCarrousel.setOnViewAllClickListener(object : ClickHandler {
            override fun onClick() {
                productViewModel.productsForFilterList.value = productViewModel.trendingNowLiveData.value
                try {
                    findNavController().currentDestination?.let {
                        if (it.id == R.id.homeFragment)
                            findNavController().navigate(HomeFragmentDirections.actionHomeFragmentToTrendingNowFragment())
                    }
                } catch (e: IllegalArgumentException) {
                    //do nothing
                }
            }

        })
        }

    }

    /**
     * The card is hidden when there is no image; the image load is still called with the value as
     * given.
     */
    private fun onHomeBlockLoaded(block: HomeBlock) {
        if(block.image.isNullOrEmpty()) {
            binding.homeBlockCard.gone()
        } else {
            binding.homeBlockCard.visible()
        }

        binding.imgHomeBlock.loadProductImage(block.image)

        // Each text view is shown only for non-blank text.
        if (block.text1 != null && block.text1.trim().isNotEmpty()) {
            binding.tvBlockTitle.visible()
            binding.tvBlockTitle.text = block.text1
        } else {
            binding.tvBlockTitle.gone()
        }

        if (block.text2 != null && block.text2.trim().isNotEmpty()) {
            binding.tvBlockText.visible()
            binding.tvBlockText.text = block.text2
        } else {
            binding.tvBlockText.gone()
        }

        binding.imgHomeBlock.setOnClickListener {
            onBannerClick(block.url)
        }
    }

    private fun onCategoriesCarouselLoaded(sliderItems: List<SliderItem>) {
        binding.categoriesCarousel.setData(sliderItems, "")
    }

    /**
     * Opens product detail with the SKU, the id parsed as Long (or -1 when it is not numeric), the
     * parent-configurable flag and the children as an array.
     */
    private fun onProductClick(data: Product) {
        try {
            findNavController().currentDestination?.let {
                if (it.id == R.id.homeFragment)
                    findNavController().navigate( HomeFragmentDirections.actionHomeFragmentToProductDetailFragment(
                        data.sku,
                        null,
                        data.id.toLongOrDefault(-1L),
                        data.isParentConfigurableProduct(),
                        data.childrenConfigurable?.toTypedArray(),
                        null
                    ))
            }
        } catch (e: IllegalArgumentException) {
            //do nothing
        }
    }

    /**
     * Add-to-cart first checks stock; the result comes back through the productStock observer.
     */
    private fun onAddToCartClick(data: Product) {
        productStockChecked = data
        productViewModel.checkProductStock(data)
    }

    /**
     * The pending product is cleared after use so a later cart emission does not add it again.
     */
    private fun onCartObtained(quoteId: String) {
        addProductToCart(quoteId, cartViewModel.productToAddToCart.value)
        cartViewModel.productToAddToCart.value = null
    }

    /**
     * A null pending product means nothing was queued, so the cart is left untouched.
     */
    private fun addProductToCart(quoteId: String, product: Product?) {
        if (product == null)
            return

        // Always adds a quantity of 1 at the product's display price.
        val cartItem = CartItem(
            id = null,
            sku = product.sku,
            qty = 1,
            name = product.name,
            price = product.displayPrice,
            productType = null,
            quoteId = quoteId,
            image = null,
            product = product,
            productOption = null
        )
        Log.d("getThumbnailImage AAAAA", "${ServiceConstants.imageUrl}${cartItem.product?.thumbnailImage}")

        // Passes an empty string when no access token is stored.
        cartViewModel.addCartItem(cartItem, preferencesManager.token.accessToken ?: "", quoteId)
    }

    /**
     * Only a successful item add shows a message; other cart events are ignored here.
     */
    private fun onCartOperationSuccess(success: CartViewModel.SUCCESS_EVENT) {
        when(success) {
            CartViewModel.SUCCESS_EVENT.ADD_ITEM -> {
                showSuccessMessage(getString(R.string.PRODUCT_DETAIL_PRODUCT_ADDED))
            }
            else -> {}
        }
    }

    private fun onBannerClick(url: String, launchBrowser:Boolean = true) {
        if (url.lastIndexOf("/") != -1) {
            bannerUrl = url
            onBannerUrlKeyObtained(url.split("/").last())
        }
    }

    /**
     * A numeric category query parameter selects lookup by id: "sale?category=12" gives 12.
     * Otherwise the whole key, query included, is looked up as a category detail.
     */
    private fun onBannerUrlKeyObtained(urlKey: String) {
        var categoryId: String? = null
        Uri.parse(urlKey).getQueryParameter("category")?.let { categoryId = it }
        val categoryIdAsLong = categoryId?.toLongOrNull()
        if (!categoryId.isNullOrEmpty() && categoryIdAsLong != null)
            categoryViewModel.findCategoryById(categoryIdAsLong)
        else
            categoryViewModel.getCategoryDetail(urlKey)
    }

    /**
     * Handles the lookup result for the stored bannerUrl. No category means the URL opens in a
     * browser, with the store URL and store code prefixed when it does not start with "http". A
     * brand query opens the category filtered by those brands. No query opens the plain category,
     * and any other query is passed as filters.
     */
    private fun onCategoryDetailLoade(category: Category?) {
        if (category == null) {
            bannerUrl?.let {
                if (!it.startsWith("http"))
                    bannerUrl = ServiceConstants.storeUrl + ServiceConstants.currentStoreCode + it
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bannerUrl)))
            }
        } else if (bannerUrl?.contains("brand=") == true) {
            try {
                // getQueryParameters throws for URIs that are not hierarchical; the catch falls
                // back to finding the brand through its parent category.
                val brands = Uri.parse(bannerUrl).getQueryParameters("brand")
                Log.d("BRAND_LIST", "brands = ${brands}")
                openCategory(category, brands)
            } catch (e: Exception) {
                findBrandsFromCategoryParent(category)
            }
        } else if (Uri.parse(bannerUrl ?: "").encodedQuery.isNullOrEmpty()) {
            openCategory(category)
        } else {
            openCategory(category, filters = bannerUrl)
        }

        // Cleared last; findBrandsFromCategoryParent reads bannerUrl synchronously before this
        // point.
        bannerUrl = null
    }

    private fun findBrandsFromCategoryParent(category: Category) {
        // Reached only when bannerUrl contains "brand=", so index 1 exists. The text after the
        // first "=" becomes the id: "...?brand=42" gives 42, while "...?brand=7&c=3" gives "7&c"
        // and null.
        bannerBrandId = bannerUrl!!.split("=")[1].toLongOrNull()
        // An id that cannot be parsed sends the URL through the banner click path again instead of
        // a brand lookup.
        if (bannerBrandId == null && !bannerUrl.isNullOrEmpty()) {
            bannerUrl?.let { onBannerClick(it) }
            return
        }
        // bannerBrandId is set before the request so the brand observer can match against it.
        printBrandsFromCategoryParent(category.id)
    }

    /**
     * Navigates only while home is the current destination; brands become an array argument and
     * filters carry the raw banner URL.
     */
    private fun openCategory(category: Category, brands: List<String>? = null, filters: String? = null) {
        findNavController().currentDestination?.let {
            if (it.id == R.id.homeFragment)
                findNavController().navigate(HomeFragmentDirections.actionHomeFragmentToCategoryFragment(
                    category,
                    null,
                    brands?.toTypedArray(),
                    filters
                ))
        }
    }

    private fun printBrandsFromCategoryParent(parentCategory: Long) {
        // The result arrives on brandsCategoryLiveData, whose observer runs
        // onBrandsByCategoryLoaded.
        brandsViewModel.getBrandsByCategory(parentCategory)
    }

    private fun onProductStockRetrieved(productStock: ProductStock?) {
        // Only an explicit out-of-stock result blocks; a null result continues to the cart fetch,
        // whose emission triggers onCartObtained.
        if (productStock?.isInStock == false) {
            showError(getString(R.string.PRODUCT_DETAIL_NOT_ENOUGH_STOCK), null)
        } else {
            cartViewModel.productToAddToCart.value = productStockChecked
            cartViewModel.getCart(preferencesManager.token.accessToken ?: "")
        }

        productStockChecked = null
    }

    private fun onCategoryListItemClicked(item: SliderItem) {
        // A null URL does not open all categories and becomes an empty string, which onBannerClick
        // ignores because it has no slash.
        val openAll = item.itemUrl?.contains(ALL_CATEGORIES_NAME) ?: false
        if (openAll)
            (requireActivity() as IMainActivity).openCategories()
        else onBannerClick(item.itemUrl ?: "", false)
    }

    /**
     * Returns null when the product JSON has no configurable_options key. Otherwise each parsed
     * option gets the SKUs of the child JSON objects that carry its attribute code as a field.
     */
    private fun getConfigurableData(
        productJson: JsonObject,
        childrenJsonArray: JsonArray,
        childrenList: List<Product>?
    ): List<ConfigurableOptions>? {
        val configurableOptions = productJson

        var configurableOptionsList: MutableList<ConfigurableOptions>? = null

        if (configurableOptions.has("configurable_options")) {
            configurableOptionsList = mutableListOf()
            var configurableOptionsArray = productJson["configurable_options"].asJsonArray
            val gson = GsonBuilder().create()

            for (i in 0 until configurableOptionsArray.size()) {
                var configurableOption =
                    gson.fromJson<ConfigurableOptions>(configurableOptionsArray[i].asJsonObject, object : TypeToken<ConfigurableOptions>() {}.type)
                // With attribute code "color" and a child {sku:"A1", color:"12"}, addSku("12",
                // "A1") is called; children without that field are skipped.
                val children = childrenJsonArray.map { it.asJsonObject }.filter { it.has(configurableOption.attributeCode) }
                children.forEach { child ->
                    val optionValue = child[configurableOption.attributeCode].asString
                    val childSku = child["sku"].asString
                    configurableOption.addSku(optionValue, childSku)
                }
                configurableOptionsList.add(configurableOption)
            }
        }

        return configurableOptionsList
    }

    /**
     * Returns null when the product has no configurable_children key; otherwise each child object
     * is parsed into a Product.
     */
    private fun getConfigurableChildren(productJson: JsonObject): List<Product>? {
        if (productJson.has("configurable_children")) {
            val childList = arrayListOf<Product>()

            var childJsonArray = productJson["configurable_children"].asJsonArray
            val gson = GsonBuilder().create()

            for (i in 0 until childJsonArray.size()) {
                val childObject = childJsonArray[i].asJsonObject
                val childProduct =
                    gson.fromJson<Product>(childObject, object : TypeToken<Product>() {}.type)
                childList.add(childProduct)
            }
            // Sort the children by SKU, then by price
             return when {
                 // Both branches sort by SKU and then by display price, for example A(20), B(10),
                 // A(5) gives A(5), A(20), B(10); thenComparingDouble needs API 24, so older
                 // devices use compareBy with two selectors.
                 Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> childList.sortedWith(compareBy<Product> { it.sku }.thenComparingDouble { it.displayPrice })
                 else -> childList.sortedWith(compareBy({ it.sku }, { it.displayPrice }))
             }
        }
        return null
    }

}
