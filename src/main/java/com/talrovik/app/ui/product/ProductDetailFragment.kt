package com.talrovik.app.ui.product

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.talrovik.app.adapter.CategoryProductsAdapterPaged
import com.talrovik.app.databinding.FragmentProductDetailBinding
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Category
import com.talrovik.app.domain.Country
import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.Product
import com.talrovik.app.repository.brands.BrandsRepository
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.country.CountryRepository
import com.talrovik.app.repository.product.FlixMediaRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.repository.settings.SettingsRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.ui.custom.ConfigurableSelectorLayout
import com.talrovik.app.ui.dialogs.CustomInfoDialogFragment
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents
import com.talrovik.app.viewmodel.brands.BrandsViewModel
import com.talrovik.app.viewmodel.brands.BrandsViewModelFactory
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.configurableViewModel.ConfigurableViewModel
import com.talrovik.app.viewmodel.country.CountryViewModel
import com.talrovik.app.viewmodel.country.CountryViewModelFactory
import com.talrovik.app.viewmodel.products.FlixMediaViewModel
import com.talrovik.app.viewmodel.products.FlixMediaViewModelFactory
import com.talrovik.app.viewmodel.products.ProductsViewModel
import com.talrovik.app.viewmodel.products.ProductsViewModelFactory
import com.talrovik.app.viewmodel.settings.SettingsViewModel
import com.talrovik.app.viewmodel.settings.SettingsViewModelFactory
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class ProductDetailFragment : BaseFragment<FragmentProductDetailBinding>(), CoroutineScope, IMainFragment {

    private var index: Int = 0
    var total: Int = 0
    var adapter: CategoryProductsAdapterPaged? = null
    var ordering: Ordering = Ordering.defaultOrdering

    var product: Product? = null
    var realProduct: Product? = null

    var countdowTimer: CountDownTimer? = null
    var configurableLayouts: List<ConfigurableSelectorLayout>? = null

    /**
     * Activity-scoped view models are shared with other screens of the same activity and outlive
     * this fragment's view.
     */
    private val countryViewModel: CountryViewModel by activityViewModels { CountryViewModelFactory(CountryRepository()) }
    val settingsViewModel: SettingsViewModel by activityViewModels {
        SettingsViewModelFactory(requireContext(), SettingsRepository())
    }

    val productViewModel: ProductsViewModel by activityViewModels {
        ProductsViewModelFactory(requireContext(), ProductRepository())
    }

    var isAddingToCart : Boolean  =false


    private var productSku: String? = null
    private var selected: Array<CartItem.ConfigurableOptions>? = null
    private var isConfigurableParent: Boolean? = false
    /**
     * -1 means no id was given, and getProductByIdOrSku then falls back to the sku.
     */
    private var productId: Long? = -1L
    private var categoryIds: List<Category>? = null
    private var productLink: List<String>? = null

    private var childrenConfigurable: Array<Product>? = null

    private var viewPagerCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * This view model and configurableViewModel are scoped to this fragment, so each detail screen
     * gets its own instance.
     */
    val flixMediaViewModel: FlixMediaViewModel by viewModels {
        FlixMediaViewModelFactory(requireActivity(), FlixMediaRepository())
    }

    private var productConfigurableDialogFragment: ProductConfigurableDialogFragment? = null

    private var customInfoDialogFragment: CustomInfoDialogFragment? = null

    private var job: Job = Job()

    /**
     * Coroutines launched in this scope run on the main thread and are children of job, so
     * cancelling job cancels all of them.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private var countryList: List<Country> = listOf()


    private var cartJob: Job? = null

    val cartViewModel: CartViewModel by activityViewModels {
        CartViewModelFactory(requireContext(), CartRepository(), ProductRepository())
    }
    val brandsViewModel: BrandsViewModel by activityViewModels {
        BrandsViewModelFactory(requireActivity(), BrandsRepository())
    }

    val configurableViewModel: ConfigurableViewModel by viewModels()

    val userViewModel: UserViewModel by activityViewModels { UserViewModelFactory(requireContext(), UserRepository()) }

    private val viewBinding: FragmentProductDetailBinding?
        get() = _binding


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        productSku = ProductDetailFragmentArgs.fromBundle(this.requireArguments()).productSku
        productId = ProductDetailFragmentArgs.fromBundle(this.requireArguments()).productId
        selected = ProductDetailFragmentArgs.fromBundle(this.requireArguments()).configOptions
        isConfigurableParent = ProductDetailFragmentArgs.fromBundle(this.requireArguments()).isConfigurableParent
        childrenConfigurable = ProductDetailFragmentArgs.fromBundle(this.requireArguments()).childrenConfigurable

        // The original layout is shown first. The skeleton replaces it only when there is no
        // product item to render right away.
        viewBinding?.skeletonLayout?.showOriginal()

        FirebaseAnalyticEvents.sendViewItemEvent(requireContext())
        // Observers are registered before any request below is started.
        observeEvents()
        settingsViewModel.getCurrencies()
        configureView()

        // When the caller passes a product, it is rendered at once from the arguments while a
        // fresh copy is fetched. Configurable parents look up by sku first, and other products by
        // id first.
        val productHolder = ProductDetailFragmentArgs.fromBundle(this.requireArguments()).productItem
        if (productHolder != null) {
            if (productHolder.isParentConfigurableProduct()) {
                // groupId is null when no user has been loaded into userLiveData yet.
                productViewModel.getProductRequiredInfo(productHolder,userViewModel.userLiveData.value?.groupId)
                onProductDetailLoaded(productHolder)
                getProductBySkuOrId(productSku, productId)
            } else {
                productViewModel.getProductRequiredInfo(productHolder,userViewModel.userLiveData.value?.groupId)
                onProductDetailLoaded(productHolder)
                getProductByIdOrSku(productSku, productId)
            }
        } else {
            viewBinding?.skeletonLayout?.showSkeleton()
            // Only an explicit false takes the id-first path. A null flag is treated like a
            // configurable parent.
            if (isConfigurableParent == false) {
                getProductByIdOrSku(productSku, productId)
            } else {
                getProductBySkuOrId(productSku, productId)
            }
        }
    }

    // Prefers the id; the sku is only used when the id is the -1 placeholder.
    private fun getProductByIdOrSku(productSku: String? = null, productId: Long? = -1L) {
        // A null productId also passes this check and reaches the !! call. When the id is -1 and
        // the sku is null, nothing is requested and the view keeps whatever state it already has.
        if (productId != -1L) {
            getProductDetailById(productId!!)
        } else if (productSku != null) {
            getProductDetail(productSku)
        }
    }

    override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentProductDetailBinding =
        FragmentProductDetailBinding::inflate

}
