/*
 * Shows the child categories of a category passed in the navigation arguments, along with a
 * carousel of special-offer products and a carousel of brands for that category. onViewCreated
 * reads the category, sets up the views and a loading skeleton, starts the offer and brand
 * requests, registers the LiveData observers and then asks for the subcategories. Each observer
 * fills or hides its own part of the screen. Tapping a subcategory opens this same screen again
 * when it has children, and opens the category product screen otherwise. Adding an offer to the
 * cart runs as a chain: stock check, then cart fetch for the quote id, then item add, with
 * productStockChecked and cartViewModel.productToAddToCart carrying the chosen product between the
 * callbacks.
 */
package com.talrovik.app.ui.menu

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrovik.app.R
import com.talrovik.app.adapter.CategoryMenuAdapter
import com.talrovik.app.databinding.FragmentSubmenuBinding
import com.talrovik.app.domain.Brand
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Category
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductStock
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.handler.ClickHandler
import com.talrovik.app.repository.brands.BrandsRepository
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.category.CategoryRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainActivity
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.utils.extensions.showError
import com.talrovik.app.utils.extensions.showSuccessMessage
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.viewmodel.brands.BrandsViewModel
import com.talrovik.app.viewmodel.brands.BrandsViewModelFactory
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.category.CategoryViewModel
import com.talrovik.app.viewmodel.category.CategoryViewModelFactory
import com.talrovik.app.viewmodel.products.ProductsViewModel
import com.talrovik.app.viewmodel.products.ProductsViewModelFactory
import com.talrovik.app.viewmodel.products.SubCategoryViewModel
import com.talrovik.app.viewmodel.products.SubCategoryViewModelFactory
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.SkeletonConfig
import com.faltenreich.skeletonlayout.applySkeleton

/**
 * SubMenuFragment - Displays subcategories of a selected category
 */
class SubMenuFragment : BaseFragment<FragmentSubmenuBinding>(), IMainFragment {

    /**
     * Set from the arguments at the start of onViewCreated and read later by the "view all"
     * handler. Reading it before then throws, because it is lateinit.
     */
    lateinit var parentCategory : Category

    /**
     * The view models from activityViewModels are shared with other fragments of the same
     * activity, so their LiveData can already hold values from an earlier screen.
     */
    private val categoryViewModel : CategoryViewModel by activityViewModels {
        CategoryViewModelFactory(requireActivity(), CategoryRepository())
    }

    private val productViewModel : ProductsViewModel by activityViewModels {
        ProductsViewModelFactory(requireActivity(), ProductRepository())
    }

    private val brandsViewModel : BrandsViewModel by activityViewModels {
        BrandsViewModelFactory(requireActivity(), BrandsRepository())
    }

    /**
     * Scoped to this fragment, so each SubMenuFragment pushed through the self action keeps its
     * own list of special offers.
     */
    private val subCategoryViewModel : SubCategoryViewModel by viewModels {
        SubCategoryViewModelFactory(requireActivity(), ProductRepository())
    }

    private var adapter : CategoryMenuAdapter? = null
    /**
     * Filled in onPause with the layout manager's saved state, keyed by category id, and read back
     * by restoreRecyclerState.
     */
    private var recyclerListStatus : Bundle? = null

    private var skeleton : Skeleton? = null
    /**
     * Holds the id of the argument category. It is used in the saved-state key and cleared in
     * onDestroyView.
     */
    private var categoryId : Long? = null

    // Cart state
    private var productStockChecked : Product? = null
    /**
     * Built with requireContext, so it must not be accessed before the fragment is attached.
     */
    val cartViewModel : CartViewModel by activityViewModels {
        CartViewModelFactory(requireContext(), CartRepository(), ProductRepository())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws when the fragment was opened without arguments.
        parentCategory = SubMenuFragmentArgs.fromBundle(requireArguments()).category
        parentCategory.id
        binding.subMenuTitleTv.text = parentCategory.name

        configureView()
        configureRecycler()
        categoryId = SubMenuFragmentArgs.fromBundle(requireArguments()).category.id
        // The !! throws if the argument category has no id.
        printBrandsFromCategoryParent(categoryId!!)
        // The requests start before observe() runs, but LiveData hands its latest value to each
        // new observer, so results that arrive early are still delivered.
        subCategoryViewModel.getProductsSpecialOffers(categoryId!!)
        categoryId?.let{ brandsViewModel.getBrandsByCategoryV2(it) }
        observe()
        getData()
    }

    private fun observe(){
        // The list replaces the skeleton rows once it arrives.
        categoryViewModel.filteredSubCategoryList.observe(viewLifecycleOwner) { onFilteredCategoriesLoaded(it)}
        productViewModel.progress.observe(viewLifecycleOwner){ manageProgressDialog(it) }

        // Observar productos en oferta para el carrusel
        subCategoryViewModel.productsSpecialOffers.observe(viewLifecycleOwner) { products ->
            onProductsLoaded(products!!)
        }

        // Observar brands
        brandsViewModel.brandsCategoryLiveData.observe(viewLifecycleOwner){ brands ->
            brands?.let { onBrandsLoaded(it) } ?: binding.submenuBrandCarrousel.gone()
        }

        // Cart observers
        productViewModel.productStock.observe(viewLifecycleOwner) { productStock ->
            onProductStockRetrieved(productStock)
        }
        // Second step of the add-to-cart chain: the emitted quote id is used to add the pending
        // product. A null emission throws at the !!.
        cartViewModel.cartLiveData.observe(viewLifecycleOwner){ quoteId ->
            onCartObtained(quoteId!!)
        }
        // Receives the outcome of cart operations; only an added item produces a message.
        cartViewModel.succesLiveData.observe(viewLifecycleOwner){ success ->
            onCartOperationSuccess(success)
        }
        // Keeps the offer carousel's cart quantities in step with the cart. Null emissions are
        // ignored.
        cartViewModel.cartItemsLiveData.observe(viewLifecycleOwner){ items ->
            items ?: return@observe
            binding.specialOffersCarrousel.setDataCartItems(items)
        }
    }

    private fun configureView(){
        // Both carousels start hidden and are shown only when their data arrives.
        binding.specialOffersCarrousel.gone()
        binding.submenuBrandCarrousel.gone()

        binding.btnBack.setOnClickListener { goBack() }
        binding.btnClose.setOnClickListener { close() }
    }

    private fun configureRecycler(){
        // Vertical scrolling is turned off on this layout manager, so the list itself does not
        // take scroll gestures.
        binding.rvCategories.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = CategoryMenuAdapter(true)
        binding.rvCategories.adapter = adapter

        // Configurar esqueleto de carga
        val skeletonConfig = SkeletonConfig.default(requireContext()).apply {
            shimmerColor = ContextCompat.getColor(requireContext(), R.color.skeleton_shimmer_color)
            maskColor = ContextCompat.getColor(requireContext(), R.color.skeleton_bg)
            maskCornerRadius = 100F
        }

        // Shows 6 placeholder rows over the list until onFilteredCategoriesLoaded calls
        // showOriginal.
        skeleton = binding.rvCategories.applySkeleton(
            R.layout.menu_category_item_placeholder, 6, skeletonConfig
        )
        skeleton!!.showShimmer = true
        skeleton!!.shimmerDurationInMillis = 3000
        skeleton!!.showSkeleton()

        adapter?.onCategoryClick = object : ClickDataHandler<Category>{
            override fun onClick(data: Category) {
                // A category with at least one child opens another submenu; a leaf category opens
                // its product list.
                if (data.childrenCount > 0)
                    showSubCategories(data)
                else
                    seeCategoryProducts(data)
            }
        }

        // "View all" lists the products of the parent category, not those of a child.
        adapter?.onViewAllClick = object : ClickHandler {
            override fun onClick() {
                seeCategoryProducts(parentCategory)
            }
        }
    }

    /**
     * Reads the category from the arguments again; the result arrives through
     * filteredSubCategoryList.
     */
    private fun getData(){
        val category = SubMenuFragmentArgs.fromBundle(requireArguments()).category
        categoryViewModel.findSubCategoriesByParent(category)
    }

    private fun onBrandsLoaded(brands: List<Brand>){
        // Visibility follows whether the list is empty, but the data and the listeners are set in
        // both cases.
        if(brands.isEmpty()){
            binding.submenuBrandCarrousel.gone()
        }else{
            binding.submenuBrandCarrousel.visible()
        }
        binding.submenuBrandCarrousel.setData(brands)
        // The click handlers cast the host activity to IMainActivity, so any other host throws
        // ClassCastException.
        binding.submenuBrandCarrousel.setOnBrandClickListener(object : ClickDataHandler<Brand> {
            override fun onClick(data: Brand) {
                (requireActivity() as IMainActivity).findByBrand(data)
            }
        })
        binding.submenuBrandCarrousel.setOnViewAllBrandsClickListener(object : ClickHandler {
            override fun onClick() {
                (requireActivity() as IMainActivity).showAllBrands()
            }
        })
    }

    private fun onProductsLoaded(products: List<Product>){
        // With no offers, the carousel stays hidden and no listeners are attached.
        if (products.isEmpty()) {
            binding.specialOffersCarrousel.gone()
            return
        }
        binding.specialOffersCarrousel.visible()
        binding.specialOffersCarrousel.onlyImage = false

        // Passes the cart items known right now so quantities show at once; later changes come
        // from the cartItemsLiveData observer.
        binding.specialOffersCarrousel.setData(
            products,
            getString(R.string.SIDEMENU_OFFERS_TITLE),
            cartViewModel.cartItemsLiveData.value,
            true
        )
        binding.specialOffersCarrousel.setOnProductClickListener(object : ClickDataHandler<Product> {
            override fun onClick(data: Product) {
                (requireActivity() as IMainActivity).showProduct(data)
            }
        })
        // First step of the add-to-cart chain: the product is remembered and its stock is checked,
        // and the flow continues in onProductStockRetrieved.
        binding.specialOffersCarrousel.setOnAddToCartClickListener(object : ClickDataHandler<Product> {
            override fun onClick(data: Product) {
                productStockChecked = data
                productViewModel.checkProductStock(data)
            }
        })

        binding.specialOffersCarrousel.setOnViewAllClickListener(object : ClickHandler{
            override fun onClick() {
                // arguments!! throws if the fragment has no arguments.
                findNavController().navigate(
                    SubMenuFragmentDirections.actionSubMenuFragment2ToCategoryFragment(
                        SubMenuFragmentArgs.fromBundle(arguments!!).category, null, null, null))
            }
        })
    }

    private fun printBrandsFromCategoryParent(categoryId: Long){
    }

    private fun onFilteredCategoriesLoaded(categories: List<Category>?) {
        // A null list is treated as empty, so the skeleton is always replaced.
        adapter?.addData(categories.orEmpty(), true)

        skeleton?.showOriginal()
    }

    /**
     * Navigates only while this submenu is the current destination. After a first tap has already
     * moved on, a second tap is ignored instead of running an action that the new destination
     * lacks, which Navigation rejects with IllegalArgumentException.
     */
    private fun seeCategoryProducts(category: Category) {
        val currentDest = findNavController().currentDestination
        if (currentDest?.id == R.id.subMenuFragment2)
            findNavController().navigate(SubMenuFragmentDirections.actionSubMenuFragment2ToCategoryFragment(category, null, null, null))
    }

    /**
     * Same destination guard as seeCategoryProducts, plus a catch for IllegalArgumentException
     * from navigate. The shared productsSpecialOffers is cleared before the new submenu is pushed.
     */
    private fun showSubCategories(category: Category) {
        try {
            val currentDest = findNavController().currentDestination
            if (currentDest?.id == R.id.subMenuFragment2){
                productViewModel.productsSpecialOffers.value = null
                findNavController().navigate(SubMenuFragmentDirections.actionSubMenuFragmentSelf2(category))
            }
        }catch (e: IllegalArgumentException){
            //Nothing to do
        }
    }

    override fun isActionBarShowed(): Boolean {
        return false
    }

    private fun goBack() {
        findNavController().popBackStack()
    }

    private fun close() {
        // Pops every entry above menuFragment2 (false keeps it on the stack), then dispatches a
        // back press, which is handled by whatever handles back next.
        findNavController().popBackStack(R.id.menuFragment2, false)
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentSubmenuBinding {
        return FragmentSubmenuBinding::inflate
    }

    override fun onPause() {
        super.onPause()
        // A new Bundle on each pause keeps only the latest state. For category 42 the key is
        // "KEY_SUM_MENU_RECYCLER_STATE_42".
        recyclerListStatus = Bundle()
        val listState = binding.rvCategories.layoutManager?.onSaveInstanceState()
        recyclerListStatus?.putParcelable("KEY_SUM_MENU_RECYCLER_STATE_$categoryId", listState)
    }

    private fun restoreRecyclerState(categoryId: String){
        binding.rvCategories.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        if(recyclerListStatus != null){
            // From API 33 on, the typed getParcelable is used; older versions fall back to the
            // deprecated untyped call.
            if (Build.VERSION.SDK_INT >= 33) {
                binding.rvCategories.layoutManager?.onRestoreInstanceState(recyclerListStatus?.getParcelable("KEY_SUM_MENU_RECYCLER_STATE_$categoryId", Parcelable::class.java))
            }else{
                @Suppress("DEPRECATION")
                binding.rvCategories.layoutManager?.onRestoreInstanceState(recyclerListStatus?.getParcelable("KEY_SUM_MENU_RECYCLER_STATE_$categoryId"))
            }
            binding.rvCategories.adapter = adapter
        }
    }

    // ===== CART =====

    private fun onProductStockRetrieved(productStock: ProductStock?) {
        val cartQty = cartViewModel.cartItemsLiveData.value
            ?.find { it.product?.id != null && it.product?.id == productStock?.productId?.toString() }?.qty ?: 0
        // Only an explicit isInStock of false stops the add. For a null productStock, null ==
        // false is false, so the flow goes on to fetch the cart, using an empty token when no
        // access token exists.
        if (productStock?.isInStock == false) {
            showError(getString(R.string.PRODUCT_DETAIL_NOT_ENOUGH_STOCK),null)
        } else {
            cartViewModel.productToAddToCart.value = productStockChecked
            cartViewModel.getCart(PreferencesManager.getInstance().getToken().accessToken ?: "")
        }
        // Cleared in every case, so a later stock emission without a new tap sets
        // productToAddToCart to null, which addProductToCart ignores.
        productStockChecked = null
    }

    private fun onCartObtained(quoteId: String){
        addProductToCart(quoteId, cartViewModel.productToAddToCart.value)
        // Cleared after use so another cart emission does not add the same product again.
        cartViewModel.productToAddToCart.value = null
    }

    private fun addProductToCart(quoteId: String, product: Product?) {
        if (product == null) return
        // Each tap adds a quantity of 1 to the cart with the given quote id.
        val item = CartItem(null, product.sku, 1, product.name, product.displayPrice, null, quoteId, null, product, productOption = null)
        Log.d("getThumbnailImage AAAAA", ServiceConstants.imageUrl + item.product?.thumbnailImage)
        cartViewModel.addCartItem(item, PreferencesManager.getInstance().getToken().accessToken ?: "", quoteId)
    }

    private fun onCartOperationSuccess(success: CartViewModel.SUCCESS_EVENT) {
        // Only ADD_ITEM shows a message; every other event is ignored here.
        when (success) {
            CartViewModel.SUCCESS_EVENT.ADD_ITEM -> {
                showSuccessMessage(getString(R.string.PRODUCT_DETAIL_PRODUCT_ADDED))
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is dropped together with the view. Both fields are set again when
        // onViewCreated runs.
        adapter = null
        categoryId = null
    }
}
