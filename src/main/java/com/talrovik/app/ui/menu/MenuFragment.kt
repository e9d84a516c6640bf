/*
 * Shows the top-level category menu as a list with a shimmer placeholder, then fills it from the
 * activity-scoped category view model. On resume it observes the filtered list and then either
 * requests all categories or reuses the cached ones. The first category is passed to
 * findCategoriesByParent, and the filtered list it produces is what gets rendered. Tapping a
 * category with children opens the submenu, and any other category opens the product screen. Back
 * and the close button both send the user home.
 */
package com.talrovik.app.ui.menu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrovik.app.R
import com.talrovik.app.adapter.CategoryMenuAdapter
import com.talrovik.app.databinding.FragmentMenuBinding
import com.talrovik.app.domain.Category
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.category.CategoryRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.v2.TalrovikMainV2Activity
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.category.CategoryViewModel
import com.talrovik.app.viewmodel.category.CategoryViewModelFactory
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.SkeletonConfig
import com.faltenreich.skeletonlayout.applySkeleton

class MenuFragment: BaseFragment<FragmentMenuBinding>(), IMainFragment {

    /**
     * Kept across view recreation, so the adapter and its click handler are created only once per
     * fragment instance.
     */
    private var adapter: CategoryMenuAdapter? = null
    /**
     * Replaced on every configureRecycler call because it wraps the newly inflated RecyclerView.
     */
    private var skeleton: Skeleton? = null

    val categoryViewModel: CategoryViewModel by activityViewModels {
        CategoryViewModelFactory(requireContext(), CategoryRepository())
    }
    val cartViewModel: CartViewModel by activityViewModels {
        CartViewModelFactory(requireContext(), CartRepository(), ProductRepository())
    }
    override fun isActionBarShowed(): Boolean = false

    override fun getInflateOnBreadingBinding(): (
            LayoutInflater,
            ViewGroup?,
            Boolean,
    ) -> FragmentMenuBinding {
        return FragmentMenuBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.configureView()
        this.configureRecycler()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with the fragment's lifecycle and always enabled, so it consumes back presses
        // while this fragment is at least started. If the host is not TalrovikMainV2Activity, back
        // does nothing.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if(requireActivity() is TalrovikMainV2Activity){
                    (requireActivity() as TalrovikMainV2Activity).navigateToHome()
                }
            }
        })
    }

    private fun configureView() {
        binding.btnClose.setOnClickListener {
            // Goes through the dispatcher so that the close button runs the same callback that was
            // registered in onAttach.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun configureRecycler() {
        // On a view recreated from the back stack, the existing adapter and its data are
        // reattached rather than rebuilt.
        if (adapter == null) {
            adapter = CategoryMenuAdapter()
            adapter?.onCategoryClick = object : ClickDataHandler<Category>{
                override fun onClick(data: Category) {
                    if(data.childrenCount > 0){
                        showSubCategories(data)
                    }else{
                        seeCategoryProducts(data)
                    }
                }
            }
        }

        binding.rvCategories.layoutManager = LinearLayoutManager(
            requireContext()
        )
        binding.rvCategories.adapter = adapter

        val skeletonConfig = SkeletonConfig.default(requireContext())
        skeletonConfig.shimmerColor =
            ContextCompat.getColor(requireContext(), R.color.skeleton_shimmer_color)
        skeletonConfig.maskColor = ContextCompat.getColor(requireContext(), R.color.skeleton_bg)
        skeletonConfig.maskCornerRadius = 100f
        // Masks the list with 12 placeholder rows until onFilteredCategoriesLoaded calls
        // showOriginal.
        skeleton = binding.rvCategories.applySkeleton(R.layout.menu_category_item_placeholder,
            12,
            skeletonConfig
        )
        skeleton?.showShimmer = true
        skeleton?.showSkeleton()
    }

    override fun onResume() {
        super.onResume()

        // Removing first prevents a second observer from stacking up each time onResume runs on
        // the same view.
        categoryViewModel.filteredCategoryList.removeObservers(viewLifecycleOwner)
        categoryViewModel.filteredCategoryList.observe(viewLifecycleOwner) {
            onFilteredCategoriesLoaded(it)
        }

        // Fetches only when nothing is cached, because the activity-scoped view model keeps
        // categoryList after this fragment is destroyed.
        if(categoryViewModel.categoryList.value.isNullOrEmpty()) {
            categoryViewModel.categoryList.removeObservers(this)
            // Observed with the fragment as owner, not the view, so the old observer is cleared
            // first for the same reason.
            categoryViewModel.categoryList.observe(this) {
                onAllCategoriesLoaded(it)
            }
            categoryViewModel.getAllCategories()
        } else {
            onAllCategoriesLoaded(categoryViewModel.categoryList.value)
        }
    }

    private fun onAllCategoriesLoaded(categories: List<Category>?) {
        // When a filtered list already exists it is rendered directly, with no new lookup. A null
        // categories list is ignored, which leaves the skeleton showing.
        if(categoryViewModel.filteredCategoryList.value.isNullOrEmpty()) {
            categories?.let {
                if(categories.isNotEmpty()) {
                    // Only the first entry is used as the parent, so for a list [A, B] the
                    // children of A are requested and delivered through filteredCategoryList.
                    categoryViewModel.findCategoriesByParent(categories[0])
                }else{
                    Toast.makeText(requireContext(), R.string.CATEGORIES_LOADING_ERROR, Toast.LENGTH_LONG)
                        .show()
                }
            }
        } else {
            onFilteredCategoriesLoaded(categoryViewModel.filteredCategoryList.value)
        }
    }

    private fun onFilteredCategoriesLoaded(categories: List<Category>?) {
        categories?.let {
            // A null list skips this block, so the placeholder stays on screen.
            adapter?.addData(it, true)
            skeleton?.showOriginal()
        }
    }

    private fun showSubCategories(category: Category) {
        try {
            // Stops a second navigation, such as from a double tap, once the controller has
            // already left this menu destination. An IllegalArgumentException from navigate is
            // swallowed.
            if (findNavController().currentDestination == null || findNavController().currentDestination?.id != R.id.menuFragment2)
                return

            findNavController().navigate(
                MenuFragmentDirections.actionMenuFragmentToSubMenuFragment2(category)
            )
        } catch (e: IllegalArgumentException) {
        }
    }

    private fun seeCategoryProducts(category: Category) {
        val bundle = Bundle()
        bundle.putParcelable("category", category)
        // Sets brand explicitly to null so the destination receives no brand filter.
        bundle.putParcelable("brand", null)
        findNavController().navigate(R.id.categoryV2Fragment, bundle)
    }
}
