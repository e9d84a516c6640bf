/*
 * Shows a category's products in a paged two-column grid, narrowed by brand, URL query filters,
 * selected filter buckets and an ordering, and lets the user add products to the cart after a
 * stock check. onViewCreated reads the arguments, attaches observers to activity-scoped view
 * models, then configureView either builds a fresh list with a skeleton or restores the saved one.
 * Filter changes reach onFilterChanged, which calls getData or filterData; both request products,
 * and each result page returns through productListPaginated to onProductSearch, which creates the
 * adapter on first use and appends pages. Adding to cart is a chain of observers: queue the
 * product, check stock, fetch the cart's quote id, add the item, then show a message.
 */
package com.talrovik.app

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.talrovik.app.adapter.CategoryProductsAdapterPaged
import com.talrovik.app.databinding.FragmentCategoryV2Binding
import com.talrovik.app.domain.Brand
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Category
import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.domain.ProductStock
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.repository.brands.BrandsRepository
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.category.CategoryRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.repository.settings.SettingsRepository
import com.talrovik.app.service.response.PaginationResponse
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.ui.home.FilterDialog
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.dialog.OptionsDialog
import com.talrovik.app.utils.extensions.showError
import com.talrovik.app.utils.extensions.showSuccessMessage
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents
import com.talrovik.app.viewmodel.brands.BrandsViewModel
import com.talrovik.app.viewmodel.brands.BrandsViewModelFactory
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.category.CategoryViewModel
import com.talrovik.app.viewmodel.category.CategoryViewModelFactory
import com.talrovik.app.viewmodel.filter.FilterViewModel
import com.talrovik.app.viewmodel.products.ProductsViewModel
import com.talrovik.app.viewmodel.products.ProductsViewModelFactory
import com.talrovik.app.viewmodel.settings.SettingsViewModel
import com.talrovik.app.viewmodel.settings.SettingsViewModelFactory
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.SkeletonConfig
import com.faltenreich.skeletonlayout.applySkeleton
import okhttp3.internal.toLongOrDefault

/**
 * Open so subclasses can override argument parsing, the two fetch paths and the sources of
 * aggregations and price bounds used by the filter dialog.
 */
open class CategoryV2Fragment : BaseFragment<FragmentCategoryV2Binding>(),
    IMainFragment {

    /**
     * Parsed from the "category" argument; its id plus its children's ids form the category list
     * sent with every unfiltered query, and its name is the screen title.
     */
    var category: Category? = null
    /**
     * Taken from the last "category" filter bucket when its key is numeric; while set and numeric,
     * filterData queries only this id instead of the category and its children.
     */
    var subCategoryId: String? = null

    /**
     * Created lazily by onProductSearch and kept across view recreation, so configureView uses
     * null versus non-null to tell a first view from a returning one.
     */
    var adapter: CategoryProductsAdapterPaged? = null
    private var fromBrand = false
    /**
     * When present, its brandSourceValue becomes the single entry of byBrandList.
     */
    var brandItem: Brand? = null
    /**
     * Raw query string from the "filterParams" argument; applied to the filter selection once,
     * after the first result page arrives, then cleared.
     */
    private var filtersUrl: String? = null

    /**
     * Activity-scoped, so the category list, filter selection and cart state are shared with other
     * fragments of the same activity and outlive this fragment's view.
     */
    val categoryViewModel: CategoryViewModel by activityViewModels {
        CategoryViewModelFactory(
            requireContext(),
            CategoryRepository()
        )
    }

    val productsViewModel: ProductsViewModel by activityViewModels {
        ProductsViewModelFactory(requireActivity(), ProductRepository())
    }

    val filterViewModel by activityViewModels<FilterViewModel>()

    val settingsViewModel: SettingsViewModel by activityViewModels {
        SettingsViewModelFactory(requireActivity(), SettingsRepository())
    }

    val cartViewModel: CartViewModel by activityViewModels {
        CartViewModelFactory(
            requireContext(),
            CartRepository(),
            ProductRepository()
        )
    }

    private val brandsViewModel: BrandsViewModel by activityViewModels {
        BrandsViewModelFactory(requireActivity(), BrandsRepository())
    }

    /**
     * Shimmer placeholder laid over the product list on the first view creation.
     */
    private var skeleton: Skeleton? = null


    /**
     * Product count from the latest response; feeds the item-count label and the load-more check
     * in initAdapter.
     */
    var total = 0

    /**
     * Layout manager state saved in onPause and handed back when the view is rebuilt with an
     * existing adapter.
     */
    private var recyclerListStatus: Bundle? = null

    override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentCategoryV2Binding =
        FragmentCategoryV2Binding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The shared filter view model would otherwise carry selections from a previous screen
        // into this one; the empty map also reaches the selection observer once the view starts,
        // so onFilterChanged sees zero buckets and runs the initial getData.
        filterViewModel.selectionLiveData.value = hashMapOf()
        productsViewModel.productsAggregations.value = emptyList()


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the observers fire, because their first deliveries call getData, which
        // reads category, brandsList and byBrandList.
        retrieveArguments()


        // Every result page goes to onProductSearch; the URL filters are turned into a selection
        // only after the first page, and clearing filtersUrl keeps them from being reapplied on
        // later pages.
        productsViewModel.productListPaginated.observe(viewLifecycleOwner) {
            onProductSearch(it)

            if (!filtersUrl.isNullOrEmpty()) {
                filtersUrl?.let {

                    val uri = Uri.parse(filtersUrl)
                    // Each query key becomes a one-bucket entry under "agg_terms_" plus the key,
                    // e.g. "brand=x&color=red" gives agg_terms_brand=[x] and
                    // agg_terms_color=[red]; getQueryParameter returns only the first value of a
                    // repeated key.
                    val map = hashMapOf<String, ArrayList<ProductAggregations.Bucket>>()
                    uri.queryParameterNames.forEach { key ->
                        val aggs = arrayListOf<ProductAggregations.Bucket>()
                        uri.getQueryParameter(key)?.let {
                            aggs.add(ProductAggregations.Bucket(it, 0, "", 0, 0))
                            map.put("agg_terms_$key", aggs)
                        }

                    }

                    if (map.isNotEmpty()) {
                        filterViewModel.changeItemsList(map, true)
                    }
                }
                filtersUrl = null

            }
        }

        // Stock answers drive the add-to-cart chain started by onAddToCartClick.
        productsViewModel.productStock.observe(viewLifecycleOwner) {
            onProductStockRetrieved(it)
        }

        cartViewModel.succesLiveDataWithItem.observe(viewLifecycleOwner) { cartItems ->
            if (cartItems != null) {
                adapter?.addCartItemsData(cartItems)
            }
        }

        // Delivers the cart's quote id, which onCartObtained needs to add a queued product or
        // refresh the cart items.
        cartViewModel.cartLiveData.observe(viewLifecycleOwner) {
            onCartObtained(it!!)
        }

        cartViewModel.succesLiveData.observe(viewLifecycleOwner) {
            onCartOperationSuccess(it)
        }

        cartViewModel.updateLiveData.observe(viewLifecycleOwner) {
            adapter?.updateCartItem(it)
        }

        // A newly registered observer receives the current value once the view lifecycle starts,
        // so every view creation runs onFilterChanged with the current selection.
        filterViewModel.selectionLiveData.observe(viewLifecycleOwner) {
            onFilterChanged(it)
        }

        // Replaces brandsList, which decides in getData whether to query products or push the
        // brands into the filter selection.
        filterViewModel.brandsSelectedLiveData.observe(viewLifecycleOwner) {
            it?.let {
                brandsList = it.toList()
            }


        }

        // Runs after the observers are registered, so cached category data and the restored state
        // meet an already-wired screen.
        configureView()

    }

    /**
     * On API 33 and above the typed getParcelable overload is used; older versions use the untyped
     * one. Missing arguments leave the fields at their previous values.
     */
    open fun retrieveArguments() {
        arguments?.let {
            category =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable(
                    "category",
                    Category::class.java
                ) else it.getParcelable("category")

            brandItem =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable(
                    "brand",
                    Brand::class.java
                ) else it.getParcelable("brand")

            fromBrand = it.getBoolean("fromBrands")
            brandsList = it.getStringArray("brandsList")?.toList()
            filtersUrl = it.getString("filterParams")
            if (brandItem != null) {
                byBrandList = arrayListOf()
                byBrandList?.add(brandItem?.brandSourceValue.toString())
            }
        }

    }

    var hashChildCategories = true

    /**
     * First view: build the grid and show a skeleton of ten placeholder items. Returning view: the
     * RecyclerView is new, so a fresh layout manager is set, the saved scroll state restored and
     * the filter label rebuilt from the current selection.
     */
    private fun configureView() {

        if (adapter == null) {
            // The last item takes both columns when its position is even, i.e. the count is odd:
            // with 5 items, position 4 is last and even, so it spans 2 and fills its row alone.
            binding.rvProductList.layoutManager = GridLayoutManager(requireContext(), 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int) =
                        if (position == ((adapter?.itemCount ?: 0) - 1) && position % 2 == 0) 2 else 1
                }
            }

            // run returns the Skeleton created by applySkeleton with the chosen colours; apply
            // then turns on a 3000 ms shimmer and shows it.
            skeleton = SkeletonConfig.default(requireContext()).run {
                shimmerColor = ContextCompat.getColor(requireContext(), R.color.skeleton_shimmer_color)
                maskColor =  ContextCompat.getColor(requireContext(), R.color.skeleton_bg)
                binding.rvProductList.applySkeleton(R.layout.product_item_skeleton, 10, this)
            }.apply {
                showShimmer = true
                shimmerDurationInMillis = 3000
                showSkeleton()
            }


        } else {

            binding.rvProductList.layoutManager = GridLayoutManager(requireContext(), 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int) =
                        if (position == ((adapter?.itemCount ?: 0) - 1) && position % 2 == 0) 2 else 1
                }
            }
            restoreRecyclerState()
            // setFilterData updates the filter label and subCategoryId without starting a new
            // request.
            filterViewModel.selectionLiveData.value?.let {
                setFilterData(it)
            }

        }

        binding.tvOrdering.text = ordering.getName(requireContext())
        binding.tvOrdering.setOnClickListener {
            showOrderingDialog()
        }

        binding.filterBtn.setOnClickListener {
            showFilterDialog()
        }

        // Uses the categories already held by the shared view model when present; otherwise
        // observes and requests them.
        if (categoryViewModel.categoryList.value.isNullOrEmpty().not()) {
            onAllCategoriesLoaded(categoryViewModel.categoryList.value)
        } else {
            categoryViewModel.categoryList.observe(viewLifecycleOwner) {
                onAllCategoriesLoaded(it)
            }
            categoryViewModel.getAllCategories()
        }

        // Stays empty while total is 0, as on a new fragment instance before any page has arrived.
        binding.tvNumItems.text =
            if (total > 0) getString(
                R.string.CATEGORY_PRODUCTS_TOTAL_ITEMS, total.toString()
            ) else ""

    }

    /**
     * Only the first category is used, to load its children; a null or empty list does nothing.
     */
    private fun onAllCategoriesLoaded(it: List<Category>?) {
        val topCategory = it?.firstOrNull()
        topCategory?.let { category ->
            categoryViewModel?.findCategoriesByParent(category)
        }
    }

    /**
     * Counts buckets over all keys, e.g. {agg_terms_brand: [a, b], category: [c]} gives 3. Zero
     * resets the label and runs an unfiltered getData; otherwise the "category" entry sets or
     * clears subCategoryId and filterData runs from offset 0.
     */
    private fun onFilterChanged(
        map: Map<String, List<ProductAggregations.Bucket>>
    ) {

        var total = 0
        map.keys.forEach {
            total += map[it]?.size ?: 0
        }
        if (total == 0) {
            binding.filterBtn.text = getString(R.string.CATEGORY_PRODUCTS_NO_FILTER)
            getData()
        } else {
            if (map?.containsKey("category") == true) {
                map["category"]?.let { list ->

                    val list2 = arrayListOf<ProductAggregations.Bucket>()

                    list.forEach {
                        if (it.docCount != 0) {
                            if (it.key.toLongOrNull() != null) {
                                list2.add(it)
                            }
                        }
                    }

                }
                // The last bucket decides the subcategory; a zero docCount still sets
                // subCategoryId but skips loading its children.
                map["category"]?.let { list ->
                    val model = list.last()
                    hashChildCategories = (model.docCount != 0)

                    // A non-numeric key leaves subCategoryId at its previous value.
                    val key = model.key.toLongOrNull()
                    key?.let {
                        subCategoryId = it.toString()

                        if (model.docCount != 0) {
                            categoryViewModel.findCategoriesByParent(it)
                        }
                    }

                }
            } else {
                subCategoryId = null
            }

            binding.filterBtn.text =
                String.format(getString(R.string.CATEGORY_PRODUCTS_FILTER), total.toString())
            println("##FILTER_V3  22222222")
            filterData()
        }

    }

    /**
     * Same label and subcategory logic as onFilterChanged, but sends no product request; used when
     * the view is rebuilt around an adapter that already holds data.
     */
    private fun setFilterData(
        map: Map<String, List<ProductAggregations.Bucket>>
    ) {

        var total = 0
        map.keys.forEach {
            total += map[it]?.size ?: 0
        }
        if (total == 0) {
            binding.filterBtn.text = getString(R.string.CATEGORY_PRODUCTS_NO_FILTER)
        } else {
            if (map?.containsKey("category") == true) {
                map["category"]?.let { list ->
                    val model = list.last()
                    hashChildCategories = (model.docCount != 0)

                    val key = model.key.toLongOrNull()
                    key?.let {
                        subCategoryId = it.toString()
                        if (model.docCount != 0) {
                            categoryViewModel.findCategoriesByParent(it)
                        }
                    }

                }
            } else {
                subCategoryId = null
            }

            binding.filterBtn.text =
                String.format(getString(R.string.CATEGORY_PRODUCTS_FILTER), total.toString())
        }

    }

    /**
     * Changed only through the ordering dialog and passed to every product request.
     */
    var ordering = Ordering.defaultOrdering

    /**
     * Brand restriction sent with every product request; set only from the brand argument.
     */
    var byBrandList: ArrayList<String>? = null

    /**
     * When non-empty, getData turns these brands into a filter selection instead of querying.
     */
    private var brandsList: List<String>? = null

    /**
     * Offers three orderings; picking one resets the page and searches from offset 0, so results
     * are reloaded in the new order.
     */
    private fun showOrderingDialog() {
        OptionsDialog(requireContext(),
            arrayListOf(Ordering.LATEST, Ordering.PRICE_ASC, Ordering.PRICE_DESC), ordering,
            object : OptionsDialog.DialogSelectHandler<Ordering> {
                override fun onSelect(data: Ordering?, index: Int) {
                    data?.let {
                        ordering = it
                        binding.tvOrdering.text = ordering.getName(requireContext())
                        adapter?.currentPage = 0
                        searchProducts(0)
                    }
                }
            },
            object : OptionsDialog.OptionsDialogRenderer<Ordering> {
                override fun onRender(data: Ordering?) = data!!.getName(requireContext())

            }

        ).show()
    }

    /**
     * Sends the list-view analytics event for page 0 only. Page 0 replaces the adapter's contents
     * while later pages append; the current cart items go along with each page. If results is
     * null, the !! throws inside the try, the catch swallows it and loading stays true.
     */
    protected fun onProductSearch(paginationResponse: PaginationResponse<Product>) {


        if ((adapter?.currentPage ?: 0) == 0) {
            FirebaseAnalyticEvents.sendViewItemListEvent(requireContext())
        }

        try {
            if (adapter == null) {
                initAdapter()
            }

            total = paginationResponse.count.toInt()
            binding.tvNumItems.text =
                getString(R.string.CATEGORY_PRODUCTS_TOTAL_ITEMS, total.toString())

            adapter?.addData(
                paginationResponse.results!!,
                adapter?.currentPage == 0,
                cartViewModel.cartItemsLiveData.value
            )
            adapter?.loading = false
        } catch (ex: Exception) {

        }
    }

    private var dialog: FilterDialog? = null

    /**
     * index is an item offset: 0 for a fresh search, or currentPage * 50 from onLoadMore. The
     * filtered path is used whenever the filter view model reports any selection.
     */
    private fun searchProducts(index: Int) {
        adapter?.loading = true

        if (filterViewModel.hasAnyFilter()) {
            filterData(index)
        } else {
            getData(index)
        }
    }

    /**
     * Offset 0 clears the list and label, scrolls to the top and resets the page. With no
     * brandsList, the ids are the category plus its children, e.g. category 10 with children 11
     * and 12 gives [10, 11, 12]. With brandsList, each brand becomes a bucket under
     * agg_terms_brand in the filter selection and this branch sends no request itself.
     */
    open fun getData(index: Int = 0) {
        adapter?.loading = true

        if (index == 0) {
            adapter?.clear()
            binding.tvNumItems.text = ""
            binding.rvProductList.scrollToPosition(0)
            adapter?.currentPage = index
        }

        if (brandsList.isNullOrEmpty()) {
            val list = arrayListOf<Long>()
            category?.let {
                list.add(it.id)
            }

            category?.childrenData?.let {
                if (it.isNotEmpty()) {
                    list.addAll(it.map { it.id })
                }
            }


            val filters = settingsViewModel.aggsLiveData.value
            val f2 = settingsViewModel.filtersLiveData.value

            productsViewModel.getProductsByCategoryPaginatedV4(
                list,
                filters,
                f2 ?: arrayListOf(),
                filterViewModel.getProductAggregationsSelected(),
                ordering,
                index,
                byBrandList
            )
        } else {
            val list = ArrayList<ProductAggregations.Bucket>()
            brandsList?.let {
                if (it.isNotEmpty()) {
                    for (item in it) {
                        list.add(ProductAggregations.Bucket(item, 0, "", 0, 0))
                    }
                    filterViewModel.changeItems("agg_terms_brand", list, true)
                }
            }
        }
    }

    /**
     * Unlike getData, offset 0 does not clear the adapter; the page-0 replace flag in
     * onProductSearch swaps the contents when results arrive. A numeric subCategoryId narrows the
     * query to that single id; otherwise the category and its children are used as in getData.
     */
    open fun filterData(index: Int = 0) {

        if (index == 0) {
            adapter?.currentPage = index
            binding.rvProductList.scrollToPosition(0)
        }

        if (subCategoryId != null && subCategoryId!!.toLongOrNull() != null) {
            val list = arrayListOf<Long>()
            subCategoryId?.toLongOrNull()?.let {
                list.add(it)
            }
            val filters = settingsViewModel.aggsLiveData.value
            val f2 = settingsViewModel.filtersLiveData.value

            productsViewModel.getProductsByCategoryPaginatedV4(
                list,
                filters,
                f2 ?: arrayListOf(),
                filterViewModel.getProductAggregationsSelected(),
                ordering,
                index,
                byBrandList
            )

        } else {
            val list = arrayListOf<Long>()
            category?.let {
                list.add(it.id)
            }

            category?.childrenData?.let {
                if (it.isNotEmpty()) {
                    list.addAll(it.map { it.id })
                }
            }
            val filters = settingsViewModel.aggsLiveData.value
            val f2 = settingsViewModel.filtersLiveData.value

            productsViewModel.getProductsByCategoryPaginatedV4(
                list,
                filters,
                f2 ?: arrayListOf(),
                filterViewModel.getProductAggregationsSelected(),
                ordering,
                index,
                byBrandList
            )
        }
    }

    /**
     * Page size is 50: more is loaded while (currentPage + 1) * 50 < total. With total 120, pages
     * 0 and 1 pass (50, 100) and page 2 stops (150). onLoadMore requests offset currentPage * 50.
     */
    private fun initAdapter() {

        adapter = object : CategoryProductsAdapterPaged(
            false,
            0,
            arrayListOf(),
            arrayListOf(),
        ) {
            override fun needsToLoadMore(currentPage: Int): Boolean {
                val newPage = currentPage + 1
                return newPage * 50 < total
            }

            override fun onLoadMore(currentPage: Int) {
                adapter?.loading = true
                searchProducts(currentPage * 50)
            }
        }.apply {
            onProductClick = object : ClickDataHandler<Product> {
                override fun onClick(data: Product) {
                    try {
                        // Navigates only when the current destination has this action, so a click
                        // arriving while the graph is elsewhere is ignored; a non-numeric product
                        // id is passed as -1.
                        if (findNavController().currentDestination?.getAction(R.id.action_categoryFragment_to_productDetailFragment) != null) {

                            findNavController().navigate(
                                CategoryV2FragmentDirections.actionCategoryFragmentToProductDetailFragment(
                                    data.sku,
                                    null,
                                    data.id.toLongOrDefault(-1),
                                    data.isParentConfigurableProduct(),
                                    data.childrenConfigurable?.toTypedArray(), data
                                )
                            )
                        }
                    } catch (ex: IllegalArgumentException) {
                        ex.printStackTrace()
                    }
                }

            }
        }

        adapter?.onAddToCartClick = object : ClickDataHandler<Product> {
            override fun onClick(data: Product) {
                onAddToCartClick(data)
            }
        }

        binding.rvProductList.adapter = adapter
    }

    /**
     * Returns a mutable copy of the latest aggregations, or an empty list before any arrive.
     */
    open fun getAggregations(): List<ProductAggregations> {
        val list = productsViewModel.productsAggregations.value?.toMutableList()
        return list ?: arrayListOf()
    }

    /**
     * Both price bounds are truncated to Int and fall back to 0 when no item is known.
     */
    open fun getLowerPrice(): Int {
        val item = productsViewModel.productLowerPriceItem.value
        return (item?.finalPrice ?: 0.0).toInt()
    }

    open fun getHighestPrice(): Int {
        val item = productsViewModel.productHighestPriceItem.value
        return (item?.finalPrice ?: 0.0).toInt()
    }

    /**
     * Opens the filter dialog over the completed aggregation list; selections made there go to the
     * shared filter view model, whose observer refetches.
     */
    private fun showFilterDialog() {
        val aggs = getAggregations()

        val list = completeAggregations((if (aggs is MutableList) aggs else aggs.toMutableList()), getLowerPrice(), getHighestPrice())

        dialog = FilterDialog(
            requireActivity(),
            list,
            filterViewModel,
            viewLifecycleOwner
        )
        dialog?.show()
    }

    /**
     * Rebuilds the dialog list as category first, then a stock toggle, then a price range, then
     * the remaining aggregations. aggs is modified in place and also returned.
     */
    private fun completeAggregations(
        aggs: MutableList<ProductAggregations>,
        lowerPrice: Int,
        highestPrice: Int
    ): List<ProductAggregations> {

        var categories: ProductAggregations? = null
        var prices: ProductAggregations? = null
        var stocks: ProductAggregations? = null

        val items = aggs.filter {
            it.name.contains("category")
        }

        categories = items.firstOrNull()

        // Category buckets built from the current category's children
        val categoryBuckets: List<ProductAggregations.Bucket>? =
            if (category?.childrenData.isNullOrEmpty()) {
                arrayListOf()
            } else {
                // Children sorted by name; each bucket's key is the child id, its count the
                // child's childrenCount.
                category?.childrenData?.sortedBy { it.name }?.map {
                    ProductAggregations.Bucket(
                        it.id.toString(),
                        it.childrenCount,
                        it.name
                    )
                } ?: getAllCategories()
            }

        // Null when the category has no children, so the server aggregation, if any, is the only
        // candidate.
        val categoriesFromChildren = if (!categoryBuckets.isNullOrEmpty()) {
            ProductAggregations(
                "category",
                getString(R.string.CATEGORY_FILTER_CATEGORY),
                0,
                category?.childrenCount ?: 0,
                categoryBuckets,
                false,
                false,
                isExpandable = true,
                sortOrder = "0"
            )
        } else {
            null
        }

        // Keep whichever category aggregation has more buckets
        categories = if (categories != null) {
            // A tie keeps the server aggregation, e.g. 5 server buckets against 5 children keeps
            // the server one, while 3 against 5 takes the children.
            if ((categoriesFromChildren?.buckets?.size ?: 0) > (categories?.buckets?.size ?: 0)) {
                categoriesFromChildren
            } else {
                categories
            }
        } else {
            categoriesFromChildren
        }


        categories?.let {
            // If the chosen aggregation came from the children it is not yet in the list, so
            // remove does nothing and it is simply inserted at the front.
            aggs.remove(it)
            aggs.add(0, it)
        }

        // STOCK AGGREGATION

        val stockItems = aggs.filter {
            it.name.contains("stock")
        }
        // Any stock aggregations from the server are dropped and replaced by one toggle bucket;
        // only the first one's isExpandable is carried over.
        if (stockItems.isNotEmpty()) {
            aggs.removeAll(stockItems)
        }


        // Goes at index 0 when the list is empty or there are no category buckets, else at 1 right
        // after the category: [category(4), brand] becomes [category, stock, brand].
        stocks = ProductAggregations(
            "stock",
            getString(R.string.STOCK_AVAILABILITY),
            0,
            0,
            arrayListOf(
                ProductAggregations.Bucket(
                    "stock.is_in_stock",
                    0,
                    getString(R.string.SHOW_OUT_OF_STOCK),
                    0,
                    0
                )
            ),
            false,
            false,
            false,
            stockItems.firstOrNull()?.isExpandable ?: false,
            if (aggs.isNullOrEmpty() || aggs?.size!! == 0 || categories == null || categories?.buckets.isNullOrEmpty()) "0" else "1"
        )

        aggs.add(if (aggs.isNullOrEmpty() || aggs?.size!! == 0 || categories == null || categories?.buckets.isNullOrEmpty()) 0 else 1, stocks)

        // PRICE AGGREGATION

        val priceItems = aggs.filter {
            it.name.contains("price")
        }

        if (priceItems.isNotEmpty()) {
            aggs.removeAll(priceItems)
        }

        // An existing price aggregation keeps its name, counts and text but gets one bucket
        // spanning lowerPrice to highestPrice; otherwise a default "price" aggregation with an
        // agg_terms_price bucket is built.
        prices = if (priceItems.isNotEmpty()) {
            ProductAggregations(
                priceItems[0].name,
                getString(R.string.CATEGORY_FILTER_PRICE),
                priceItems[0].docCountErrorUpperBound,
                priceItems[0].sumOtherDocCount,
                arrayListOf(
                    ProductAggregations.Bucket(
                        priceItems[0].name,
                        priceItems[0].sumOtherDocCount,
                        priceItems[0].text,
                        lowerPrice,
                        highestPrice
                    )
                ),
                true,
                isExpandable = priceItems.firstOrNull()?.isExpandable ?: false,
                sortOrder = if (aggs.isEmpty()) "0" else if (categories == null || categories?.buckets.isNullOrEmpty()) "1" else "2"
            )
        } else {
            ProductAggregations(
                "price",
                getString(R.string.CATEGORY_FILTER_PRICE),
                0,
                0,
                arrayListOf(
                    ProductAggregations.Bucket(
                        "agg_terms_price",
                        0,
                        getString(R.string.CATEGORY_FILTER_PRICE),
                        lowerPrice,
                        highestPrice
                    )
                ),
                true,
                isExpandable = priceItems.firstOrNull()?.isExpandable ?: false,
                sortOrder = if (aggs.isEmpty()) "0" else if (categories == null || categories?.buckets.isNullOrEmpty()) "1" else "2"
            )
        }

        aggs.add(if (aggs.isEmpty()) 0 else if (categories == null || categories?.buckets.isNullOrEmpty()) 1 else 2, prices)

        return aggs
    }

    /**
     * Maps the filtered category list, sorted by name, into buckets keyed by id; returns null when
     * that list has no value.
     */
    private fun getAllCategories(): List<ProductAggregations.Bucket>? {

        categoryViewModel.filteredCategoryList?.let {
            return it.value?.sortedBy { it.name }?.map {
                ProductAggregations.Bucket(
                    it.id.toString(),
                    it.childrenCount,
                    it.name
                )
            }
        }
        return null
    }

    /**
     * Uses the children of the first filtered category, sorted by name, as buckets keyed by id.
     */
    private fun getAllSubCategories(): List<ProductAggregations.Bucket>? {
        categoryViewModel.filteredCategoryList?.let {
            return it.value?.get(0)?.childrenData?.sortedBy { it.name }?.map {
                ProductAggregations.Bucket(
                    it.id.toString(),
                    it.childrenCount,
                    it.name
                )
            }
        }
        return null
    }

    override fun onPause() {
        super.onPause()

        // A new bundle is written on every pause, so only the most recent scroll position is kept.
        recyclerListStatus = Bundle()
        val listState = binding.rvProductList.layoutManager?.onSaveInstanceState()
        recyclerListStatus?.putParcelable("KEY_CART_RECYCLER_STATE", listState)
    }

    private fun restoreRecyclerState() {

        // Nothing is restored, and the adapter is not reattached, before the first pause. The
        // adapter is set on the new RecyclerView after the saved state is handed to the layout
        // manager.
        recyclerListStatus?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                binding.rvProductList.layoutManager?.onRestoreInstanceState(
                    recyclerListStatus?.getParcelable(
                        "KEY_CART_RECYCLER_STATE",
                        Parcelable::class.java
                    )
                )
            } else {
                binding.rvProductList.layoutManager?.onRestoreInstanceState(
                    recyclerListStatus?.getParcelable("KEY_CART_RECYCLER_STATE")
                )
            }
            binding.rvProductList.adapter = adapter
        }

    }

    /**
     * Null when no category argument was given.
     */
    override fun getCategoryTitle(): String? {
        return category?.name
    }

    override fun isBackable() = true

    override fun isSearchable() = true

    private fun onAddToCartClick(data: Product) {

        // The product waits in the shared queue until the stock check and cart fetch complete;
        // onCartObtained takes it out.
        cartViewModel.productToAddToCartQueue.add(data)

        productsViewModel.checkProductStock(data)

    }

    /**
     * Out of stock: show an error, refresh that product's card and drop every queued entry with
     * its id. Otherwise, including a null stock answer, fetch the cart, whose quote id arrives in
     * onCartObtained. The quantity is only printed.
     */
    private fun onProductStockRetrieved(productStock: ProductStock?) {
        var quantity = cartViewModel.cartItemsLiveData.value?.firstOrNull {
            it.product?.id != null && it.product?.id == productStock?.productId?.toString()
        }?.qty ?: 0

        println("##QUANTITY_1 quantity = $quantity, productStock = ${productStock?.qty ?: 0}")

        if (productStock?.isInStock == false) {
            showError(getString(R.string.PRODUCT_DETAIL_NOT_ENOUGH_STOCK), null)
            productStock?.productId?.let { it1 ->
                adapter?.updateItem(it1.toString())
                cartViewModel.productToAddToCartQueue.removeAll { it.id == it1.toString() }

            }
        } else {
            cartViewModel.getCart(PreferencesManager.getInstance().token.accessToken ?: "")
        }
    }

    /**
     * Takes one queued product per cart answer and adds it; with nothing queued it refreshes the
     * cart items instead.
     */
    private fun onCartObtained(quoteId: String) {

        if (!cartViewModel.productToAddToCartQueue.isNullOrEmpty()) {
            val product = cartViewModel.productToAddToCartQueue.remove()
            addProductToCart(quoteId, product)
        } else {
            cartViewModel.getCartItems(
                PreferencesManager.getInstance().token.accessToken ?: "",
                quoteId,
                true
            )
        }

    }

    /**
     * Adds one unit, priced at the product's display price, to the given quote; a null product is
     * ignored.
     */
    private fun addProductToCart(quoteId: String, product: Product?) {
        product ?: return

        val item = CartItem(
            null,
            product.sku,
            1,
            product.name,
            product.displayPrice,
            null,
            quoteId,
            null,
            null, null, null
        )
        cartViewModel.addCartItemV2(
            item,
            PreferencesManager.getInstance().token.accessToken ?: "",
            quoteId
        )
    }

    /**
     * Only the two add-item events show a message; every other cart event is ignored here.
     */
    private fun onCartOperationSuccess(operation: CartViewModel.SUCCESS_EVENT) {
        when (operation) {
            CartViewModel.SUCCESS_EVENT.ADD_ITEM_COMPLETED,
            CartViewModel.SUCCESS_EVENT.ADD_ITEM -> {
                showSuccessMessage(getString(R.string.PRODUCT_DETAIL_PRODUCT_ADDED))
            }
            else -> {}
        }
    }
}
