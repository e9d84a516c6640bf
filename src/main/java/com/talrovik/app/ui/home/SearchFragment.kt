/*
 * Shows product search results in a two-column grid with category filters, and lets the user open
 * a product or add it to the cart. Search state lives in an activity-scoped view model:
 * getNextItems launches a search coroutine, and onProductSearch receives each page and either
 * fills the adapter or shows the empty view. Adding to the cart is a chain of asynchronous steps:
 * a stock check, then a cart fetch that yields a quote id, then adding one unit. The chosen
 * product is carried between these steps by productStockChecked and then
 * cartViewModel.productToAddToCart, so each step depends on the one before having stored it.
 */
package com.talrovik.app.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.R
import com.talrovik.app.adapter.SearchAdapterPaged
import com.talrovik.app.databinding.FragmentSearchBinding
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.CategoryFilter
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductStock
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.handler.SelectionDataHandler
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.service.response.PaginationResponse
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainActivity
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.utils.extensions.showError
import com.talrovik.app.utils.extensions.showSuccessMessage
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.products.ProductsViewModel
import com.talrovik.app.viewmodel.products.ProductsViewModelFactory
import com.talrovik.app.viewmodel.utils.SearchProductsViewModel
import com.talrovik.app.viewmodel.utils.SearchProductsViewModelFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.internal.toLongOrDefault

/**
 * The fragment is its own coroutine scope, running on Dispatchers.IO under job, so searches it
 * launches are cancelled with it.
 */
class SearchFragment : BaseFragment<FragmentSearchBinding>(),
    CoroutineScope,
    IMainFragment {
    /**
     * Activity-scoped, so the search term, results and filters outlive this fragment's view and
     * are shared with the activity.
     */
    private val searchProductsViewModel by activityViewModels<SearchProductsViewModel> {
        SearchProductsViewModelFactory(ProductRepository())
    }

    val cartViewModel by activityViewModels<CartViewModel> {
        CartViewModelFactory(requireContext(), CartRepository(), ProductRepository())
    }
    private val productViewModel by activityViewModels<ProductsViewModel> {
        ProductsViewModelFactory(requireContext(), ProductRepository())
    }
    private lateinit var rvProducts: RecyclerView
    lateinit var adapter: SearchAdapterPaged
    /**
     * Result count from the latest response; needsToLoadMore compares against it, so it stays zero
     * until the first response and no further loading is requested before then.
     */
    var totalCount = 0
    /**
     * Latest search coroutine, kept so that a new page-0 search can cancel one still running.
     */
    private var currentJob: Job? = null
    /**
     * Product awaiting a stock result; set by onAddToCartClick and cleared once
     * onProductStockRetrieved has run.
     */
    private var productStockChecked: Product? = null

    /**
     * A getter, so job is read at call time, even though it is declared below.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    private var job: Job = Job()
    override fun isBackable(): Boolean {
        return true
    }

    override fun isActionBarShowed(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every coroutine launched from this scope, currentJob included.
        job.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureView()

        // Observers are tied to the view lifecycle, so they stop when the view goes even though
        // the view models live on.
        searchProductsViewModel.productSearchResponse.observe(viewLifecycleOwner, ::onProductSearch)
        searchProductsViewModel.categoryFilterResponse.observe(viewLifecycleOwner, ::onCategoriesLoaded)
        searchProductsViewModel.resetPaginationNeeded.observe(viewLifecycleOwner, {
            resetPagination()
        })
        searchProductsViewModel.progress.observe(viewLifecycleOwner) {
            manageProgressDialog(it)
        }
        productViewModel.productStock.observe(viewLifecycleOwner) {
            onProductStockRetrieved(it)
        }
        cartViewModel.cartLiveData.observe(viewLifecycleOwner, ::onCartObtained)
        cartViewModel.succesLiveData.observe(viewLifecycleOwner, ::onCartOperationSuccess)

    }

    private fun configureView() {
        rvProducts = binding.rvProducts
        configureRecycler()
    }

    private fun getNextItems(page: Int) {
        // Page 0 starts a fresh search, so a still-active earlier search is cancelled and its
        // progress dialog is forcibly closed.
        if (page == 0) {
            currentJob?.let {
                if (it.isActive) {
                    manageProgressDialog(show = false, forceDismiss = true)
                    currentJob?.cancel()
                }
            }
        }
        adapter.loading = true

        // With no search term, no request is launched.
        if (searchProductsViewModel.searchTermLiveData.value != null) {
            currentJob = launch {
                // The adapter's current category selection filters the search, and page == 0 is
                // passed along as the fresh-search flag.
                searchProductsViewModel.searchProducts(
                    searchProductsViewModel.searchTermLiveData.value!!,
                    adapter.getSelectionList(),
                    page == 0, page
                )
            }
        }
    }

    private fun configureRecycler() {
        val layoutManager = GridLayoutManager(requireContext(), 2)
        // When the adapter holds exactly one item, it spans both columns. Otherwise the first item
        // spans both and the rest take one each; with five items, position 0 is full width and
        // positions 1 to 4 sit two per row.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.itemCount == 1) {
                    return 2
                } else {
                    if (position == 0) {
                        return 2
                    } else {
                        return 1
                    }
                }
            }

        })

        rvProducts.layoutManager = layoutManager
        adapter = object : SearchAdapterPaged() {
            // With totalCount 120, position 1 gives 100 < 120, so it loads more; position 2 gives
            // 150, so it does not.
            override fun needsToLoadMore(position: Int): Boolean {
                return (position + 1) * 50 < totalCount

            }

            override fun onLoadMore(position: Int) {
                adapter.loading = true
                // Passes position times 50 as the page argument; position 2 yields 100.
                getNextItems(position * 50)
            }
        }
        rvProducts.adapter = adapter
        adapter.onProductClick = object : ClickDataHandler<Product> {
            override fun onClick(data: Product) {
                try {
                    val destinationId = findNavController().currentDestination?.id
                    // Navigates only while the search screen is current, so a second tap after
                    // navigation has begun does nothing. The IllegalArgumentException that
                    // navigate can throw is swallowed.
                    if (destinationId == R.id.searchFragment) {
                        findNavController().navigate(
                            SearchFragmentDirections.actionSearchFragmentToProductDetailFragment(
                                data.sku,
                                productId = data.id.toLongOrDefault(-1L),
                                isConfigurableParent = data.isParentConfigurableProduct(),
                                childrenConfigurable = data.childrenConfigurable?.toTypedArray(),
                                productItem = data
                            )
                        )
                    }
                } catch (_: java.lang.IllegalArgumentException) {
                }

            }
        }

        adapter.onAddToCartClick = object : ClickDataHandler<Product> {
            override fun onClick(data: Product) {
                onAddToCartClick(data)
            }
        }

        adapter.onCategoryClick = object : SelectionDataHandler<List<CategoryFilter>> {
            // A new category choice is stored, pagination is reset, and a page-0 search replaces
            // the current results.
            override fun onSelect(data: List<CategoryFilter>) {
                selections = data
                resetPagination()
                getNextItems(0)
            }
        }
        // Selections are a fragment field, so a freshly built adapter gets the choices that were
        // made before the view was recreated.
        adapter.setSelections(selections)
    }

    var selections: List<CategoryFilter> = ArrayList()

    private fun resetPagination() {
        adapter.currentPage = 0
        rvProducts.scrollToPosition(0)
    }


    private fun onCategoriesLoaded(categoryList: List<CategoryFilter>) {
        adapter.addCategories(categoryList)
    }

    /**
     * The pair holds the page number first and the response second. A null response is treated as
     * page 0 with a count of 0.
     */
    private fun onProductSearch(response: Pair<Int, PaginationResponse<Product>>?) {
        val page = response?.first ?: 0
        val paginationResponse = response?.second
        totalCount = paginationResponse?.count ?: 0

        adapter.loading = false

        // Only the first page of a search logs the analytics event.
        if (page == 0) {
            FirebaseAnalyticEvents.sendViewSearchResultsEvent(requireContext())
        }
        // The empty view shows when there is no response or no results list, or when page 0 comes
        // back empty once a search term and categories are both known.
        if (
            paginationResponse == null ||
            paginationResponse.results == null ||
            (paginationResponse.results?.isEmpty() == true &&
                    searchProductsViewModel.searchTermLiveData.value != null &&
                    searchProductsViewModel.categoryFilterResponse.value != null &&
                    page == 0)
        ) {
            binding.rvProducts.gone()
            binding.emptyContainer.visible()
            adapter.clear()
        } else {
            binding.rvProducts.visible()
            binding.emptyContainer.gone()
            // The same page == 0 flag used for a fresh search is passed to the adapter with the
            // results.
            adapter.addData(paginationResponse.results!!, page == 0)
        }
    }

    override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentSearchBinding {
        return FragmentSearchBinding::inflate
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // When the view goes, adapter data is dropped and the activity's search is closed.
        adapter.clear()
        (requireActivity() as IMainActivity).closeSearch()
    }

    /**
     * First step of adding to cart: remember the product, then ask for its stock.
     */
    private fun onAddToCartClick(data: Product) {
        productStockChecked = data
       productViewModel.checkProductStock(data)
    }

    /**
     * Second step: the cart's quote id arrives and the pending product is added. The pending
     * product is then cleared so that a later cart emission does not add it again.
     */
    private fun onCartObtained(quoteId: String) {
        addProductToCart(quoteId, cartViewModel.productToAddToCart.value)
        cartViewModel.productToAddToCart.value = null
    }

    private fun addProductToCart(quoteId: String, product: Product?) {
        // When no product is pending, for example when the cart was loaded for another reason,
        // nothing is added.
        if (product == null) {
            return
        }
        // Adds exactly one unit at the product's display price under the given quote.
        val cartItem = CartItem(
            null,
            product.sku,
            1,
            product.name,
            product.displayPrice,
            null,
            quoteId,
            null,
            null,
            productOption = null
        )
        cartViewModel.addCartItem(
            cartItem,
            PreferencesManager.getInstance().token.accessToken ?: "",
            quoteId
        )
    }

    private fun onCartOperationSuccess(success: CartViewModel.SUCCESS_EVENT) {
        // Only a successful add shows a message; other success events are ignored here.
        when (success) {
            CartViewModel.SUCCESS_EVENT.ADD_ITEM -> {
                showSuccessMessage(getString(R.string.PRODUCT_DETAIL_PRODUCT_ADDED))
            }
            else -> {}
        }
    }

    private fun onProductStockRetrieved(productStock: ProductStock?) {
        val existingItemQty =
            cartViewModel.cartItemsLiveData.value?.firstOrNull { it.product?.id != null && it.product?.id == productStock?.productId?.toString() }?.qty ?: 0
        // Only an explicit false blocks the add. A null stock result or a null isInStock goes on
        // to fetch the cart with the pending product.
        if (productStock?.isInStock == false) {
            showError(getString(R.string.PRODUCT_DETAIL_NOT_ENOUGH_STOCK), null)
        } else {
            cartViewModel.productToAddToCart.value = productStockChecked
            cartViewModel.getCart(PreferencesManager.getInstance().token.accessToken ?: "")
        }

        // Cleared on both branches, so a stale product cannot be carried into the next stock
        // result.
        productStockChecked = null
    }
}
