/*
 * Shows a bottom-anchored dialog listing the product variants passed to newInstance, and lets the
 * user add any of them to the cart after a stock check. onViewCreated shows skeleton rows and
 * requests delivery times, and each delivery-time map that arrives builds the list adapter. A tap
 * puts the product in the cart view model's queue and asks for its stock. If it is in stock,
 * getCart runs, and the cart id that comes back takes a product from the queue and adds it. If it
 * is out of stock, the product leaves the queue and the user sees an error. Both view models are
 * scoped to the activity, so the queue and the LiveData values outlive this dialog.
 */
package com.talrovik.app.ui.product

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.talrovik.app.R
import com.talrovik.app.databinding.FragmentProductConfigurableDialogBinding
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.DeliveryTime
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductStock
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.showError
import com.talrovik.app.utils.extensions.showSuccessMessage
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.products.ProductsViewModel
import com.talrovik.app.viewmodel.products.ProductsViewModelFactory
import com.faltenreich.skeletonlayout.applySkeleton

/**
 * Reading listFiltered or selectedProduct throws until newInstance has set them, so the dialog
 * must be made through newInstance.
 */
class ProductConfigurableDialogFragment : DialogFragment() {
    private var _binding: FragmentProductConfigurableDialogBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * A private copy of the caller's list, whose size also sets how many skeleton rows appear.
     */
    private lateinit var listFiltered: ArrayList<Product>
    private lateinit var selectedProduct: Product
    private var deliveryTime: DeliveryTime? = null
    private var loadJSONFromAsset: String? = null
    private var adapter: ProductConfigurableAdapter? = null

    /**
     * Runs on every delivery-time emission and replaces the whole adapter. It seeds the adapter
     * with a copy of the cart items held at that moment, or an empty list when no cart has loaded
     * yet.
     */
    private fun setProductListAdapter(deliveryTimeMap: HashMap<String, DeliveryTime?>) {
        val cartItems = cartViewModel.cartItemsLiveData.value?.toMutableList() ?: mutableListOf()

        adapter = ProductConfigurableAdapter(
            selectedProduct,
            listFiltered,
            onAddToCart = { product -> onAddToCartClick(product) },
            loadJSONFromAsset = loadJSONFromAsset,
            deliveryTimeMap = deliveryTimeMap,
            cartItemList = cartItems,
        )
        // This assignment replaces the skeleton placeholder rows put in place by onViewCreated.
        binding.configurableProductRecycler.adapter = adapter
    }

    /**
     * LiveData keeps its last value, so an observer added here can get a value at once, even one
     * set before this dialog opened.
     */
    private val productViewModel: ProductsViewModel by activityViewModels {
        ProductsViewModelFactory(requireContext(), ProductRepository())
    }

    private fun getDeliveryItems(it: ArrayList<Product>) {
        productViewModel.getDeliveryTimes(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // What newInstance set lives in fields that a dialog rebuilt by the system lacks, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            FragmentProductConfigurableDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before getDeliveryItems so the delivery-time result cannot
        // arrive unobserved, and the layout manager is set before the skeleton is applied to the
        // RecyclerView.
        setDialogWindowConfig()
        initView()
        observers()
        binding.configurableProductRecycler.layoutManager = LinearLayoutManager(requireContext())
        val skeleton = binding.configurableProductRecycler
            .applySkeleton(R.layout.configurable_item_layout, listFiltered.size)
        skeleton.showShimmer = true
        skeleton.showSkeleton()
        getDeliveryItems(listFiltered)
    }

    private fun observers() {
        productViewModel.deliveryTimeMapLiveData.observe(viewLifecycleOwner, {
            setProductListAdapter(it)
        })

        productViewModel.productStockConfigurable.observe(viewLifecycleOwner, { stockAvailability ->
            onProductStockRetrieved(stockAvailability)
        })

        cartViewModel.succesLiveData.observe(viewLifecycleOwner, {
            onCartOperationSuccess(it)
        })

        cartViewModel.updateLiveData.observe(viewLifecycleOwner) { cartItem ->
            adapter?.updateCartItem(cartItem)
        }

        cartViewModel.succesLiveDataWithItem.observe(viewLifecycleOwner) { cartItems ->
            cartItems?.let {
                adapter?.addCartItemsData(it)
            }
        }

        cartViewModel.cartLiveData.observe(viewLifecycleOwner) {
            // A null cart id here throws.
            onCartObtained(it!!)
        }
    }

    private val cartViewModel: CartViewModel by activityViewModels {
        CartViewModelFactory(requireContext(), CartRepository(), ProductRepository())
    }

    private fun onCartObtained(quoteId: String) {
        // The isNotEmpty check guarantees remove() is only called while a product is waiting. When
        // nothing is queued, the cart items are fetched instead.
        if (cartViewModel.productToAddToCartQueue.isNotEmpty()) {
            addProductToCart(quoteId, cartViewModel.productToAddToCartQueue.remove())
        } else {
            // A missing access token is sent as an empty string, the same as in the other cart
            // calls.
            val accessToken = PreferencesManager.getInstance().token.accessToken
            cartViewModel.getCartItems(accessToken ?: "", quoteId, true)
        }
    }

    private fun addProductToCart(cartId: String, product: Product?) {
        // A null product adds nothing.
        product ?: return
        // Each tap adds one unit at the product's display price, tied to the given cart id.
        val cartItem = CartItem(
            sku = product.sku,
            qty = 1,
            price = product.displayPrice,
            name = product.name,
            quoteId = cartId,
            id = null, productType = null, image = null, product = null, productOption = null
        )
        val accessToken = PreferencesManager.getInstance().token.accessToken
        cartViewModel.addCartItemV2(cartItem, accessToken ?: "", cartId)
    }

    private fun onCartOperationSuccess(it: CartViewModel.SUCCESS_EVENT?) {
        // Both add events show the same message, and every other event, null included, is ignored.
        when (it) {
            CartViewModel.SUCCESS_EVENT.ADD_ITEM -> {
                val message = getString(R.string.PRODUCT_DETAIL_PRODUCT_ADDED)
                showSuccessMessage(message)
            }

            CartViewModel.SUCCESS_EVENT.ADD_ITEM_COMPLETED -> {
                val message = getString(R.string.PRODUCT_DETAIL_PRODUCT_ADDED)
                showSuccessMessage(message)
            }

            else -> {

            }
        }
    }

    private fun onProductStockRetrieved(productStock: ProductStock?) {
        val cartList = cartViewModel.cartItemsLiveData.value
        cartList?.find {
            it.product?.id != null && it.product?.id == productStock?.productId?.toString()
        }?.qty
        // Only an explicit false counts as out of stock. A null productStock or a null isInStock
        // falls to the else branch and goes on to getCart.
        if (productStock?.isInStock == false) {
            val message = getString(R.string.PRODUCT_DETAIL_NOT_ENOUGH_STOCK)
            showError(message, null)
            productStock.productId?.toInt()?.let { productId ->
                adapter?.updateItem(productId.toString())
                // Drops every queued product with this id, so a later cart id cannot add an item
                // that is out of stock.
                cartViewModel.productToAddToCartQueue.removeAll {
                    it.id == productId.toString()
                }
            }
        } else {
            val accessToken = PreferencesManager.getInstance().token.accessToken
            cartViewModel.getCart(accessToken ?: "")
        }
    }

    private fun onAddToCartClick(product: Product) {
        // The product is queued before the stock check because the stock result and the cart id
        // arrive later through observers. Two quick taps queue two entries.
        cartViewModel.productToAddToCartQueue.add(product)
        productViewModel.checkProductStockConfigurable(product)
    }

    private fun initView() {
        val image = ServiceConstants.imageUrl.plus(selectedProduct.thumbnailImage)
        // Load the image over https even when the url uses http
        val imageUrlHttps = image.startsWith("http://").let {
            if (it) {
                image.replace("http://", "https://")
            } else {
                image
            }
        }
        // Shows a quarter-size thumbnail first and decodes the image within 550×550. Caching both
        // source and resized data skips the download on later opens.
        Glide.with(requireContext())
            .asBitmap()
            .load(imageUrlHttps)
            .thumbnail(0.25f)
            .centerInside()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(550, 550)
            .dontAnimate()
            .into(binding.imgProduct)
        binding.tvProductName.text = selectedProduct.name

        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    private fun setDialogWindowConfig() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The !! throws if the dialog has no window. Reading attributes, changing it and assigning
        // it back is what applies the gravity and flag change.
        dialog?.window!!.apply {
            val params = attributes
            params.gravity = Gravity.BOTTOM
            // Bitwise OR sets the dim-behind bit and keeps every other flag.
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            attributes = params
        }
        dialog?.window?.attributes?.windowAnimations = R.style.slide_from_bottom
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The window must draw the system bar backgrounds, without the translucent status flag,
        // for the status and navigation bar colours below to take effect.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog?.window?.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        dialog?.window?.navigationBarColor =
            ContextCompat.getColor(requireContext(), android.R.color.black)
    }

    companion object {

        const val TAG = "ProductConfigurableDialogFragment"

        fun newInstance(
            selectedProduct: Product,
            listFiltered: List<Product>,
            loadJSONFromAsset: String?,
            deliveryTime: DeliveryTime?,
        ): ProductConfigurableDialogFragment {
            // The fields are set directly on the new instance, and the list is copied, so later
            // changes to the caller's list do not reach the dialog.
            return ProductConfigurableDialogFragment().apply {
                this.selectedProduct = selectedProduct
                this.listFiltered = ArrayList(listFiltered)
                this.loadJSONFromAsset = loadJSONFromAsset
                this.deliveryTime = deliveryTime
            }
        }
    }
}
