/*
 * Shows the user's order history in a RecyclerView fed by an activity-scoped UserViewModel. On
 * view creation, the adapter is either built together with a skeleton placeholder or reattached
 * with its saved scroll state. The list is then requested and its LiveData observed. Each result
 * fills the adapter, stops the pull-to-refresh spinner and swaps the skeleton for the real rows.
 */
package com.talrovik.app.ui.profile.orderhistory

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.talrovik.app.R
import com.talrovik.app.databinding.FragmentOrderHistoryBinding
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.SkeletonConfig
import com.faltenreich.skeletonlayout.applySkeleton

class OrderHistoryFragment: BaseFragment<FragmentOrderHistoryBinding>(), IMainFragment {
    override fun getInflateOnBreadingBinding():
            (inflater: LayoutInflater, container: ViewGroup?, boolean: Boolean) -> FragmentOrderHistoryBinding =
        FragmentOrderHistoryBinding::inflate

    /**
     * Scoped to the activity, so other fragments of that activity share this instance; the factory
     * runs only when none exists yet.
     */
    val userViewModel by activityViewModels<UserViewModel> {
        UserViewModelFactory(
            this@OrderHistoryFragment.requireContext(),
            UserRepository()
        )
    }
    /**
     * These fields live on the fragment rather than its view, so they survive view recreation,
     * such as a return from the back stack.
     */
    private var orderHistoryAdapter: OrderHistoryAdapter? = null
    private var recyclerListStatus: Bundle? = null
    private var skeleton: Skeleton? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null adapter means the first view creation; otherwise the earlier adapter is kept and
        // only reattached with its scroll position.
        orderHistoryAdapter.apply {
            if(this == null) this@OrderHistoryFragment.initRecyclerView() else this@OrderHistoryFragment.restoreRecyclerState()
        }

        binding.swipeRefresh.apply {
            this.setOnRefreshListener { userViewModel.getOrderHistoryList() }
        }

        binding.btnBack.apply {
            this.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        }

        // Runs on every view creation, so the list is fetched again even when the adapter was
        // kept.
        this.getOrderHistory()
    }

    private fun initRecyclerView() {
        if (orderHistoryAdapter == null) {
            orderHistoryAdapter = OrderHistoryAdapter(
                onSelectOrder = {

                })
            binding.recyclerView.adapter = orderHistoryAdapter

            val skeletonConfig = SkeletonConfig.default(requireContext()).apply {
                maskCornerRadius = 10f
            }

            // Covers the list with 10 shimmering placeholder rows until the first result calls
            // showOriginal.
            skeleton = binding.recyclerView.applySkeleton(R.layout.list_item_order_history_item_skeleton, 10, skeletonConfig).apply {
                this.showShimmer = true
                this.showSkeleton()
            }
        }
    }

    private fun getOrderHistory() {
        userViewModel.getOrderHistoryList()

        // Tied to viewLifecycleOwner so these observers are dropped with the view and not stacked
        // up when it is recreated.
        userViewModel.progress.observe(this.viewLifecycleOwner) {}
        userViewModel.orderHistoryLiveData.observe(this.viewLifecycleOwner) {
            binding.swipeRefresh. apply {
                this.isRefreshing = false
            }
            orderHistoryAdapter?.addList(ArrayList(it?.orderList ?: emptyList()))
            skeleton?.showOriginal()
        }
    }

    private fun restoreRecyclerState() {
        if(recyclerListStatus != null) {
            // The class-typed getParcelable overload exists only from API 33; older versions fall
            // back to the deprecated untyped call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                binding.recyclerView.layoutManager?.onRestoreInstanceState(recyclerListStatus?.getParcelable("KEY_ORDER_HISTORY_RECYCLER_STATE", Parcelable::class.java))
            } else {
                @Suppress("DEPRECATION")
                binding.recyclerView.layoutManager?.onRestoreInstanceState(recyclerListStatus?.getParcelable("KEY_ORDER_HISTORY_RECYCLER_STATE"))
            }

            binding.recyclerView.apply {
                // Delays the fragment's enter transition until the list is about to draw, so it
                // starts with the restored position applied; returning true lets that draw go
                // ahead.
                postponeEnterTransition()
                viewTreeObserver.addOnPreDrawListener {
                    startPostponedEnterTransition()
                    true
                }

                this.adapter = this@OrderHistoryFragment.orderHistoryAdapter
            }
        }
    }

    override fun isActionBarShowed(): Boolean {
        return false
    }

    override fun isBackable(): Boolean {
        return true;
    }

    override fun onPause() {
        super.onPause()
        recyclerListStatus = Bundle().apply {
            this.putParcelable("KEY_ORDER_HISTORY_RECYCLER_STATE", binding.recyclerView.layoutManager?.onSaveInstanceState())
        }
    }
}
