/*
 * Lists brands in a three-column grid, filters them by what is typed in the search box, and opens
 * the category screen for a tapped brand. onViewCreated wires the RecyclerView and the search box,
 * then observes brandsLiveData; each emission goes through onBrandsLoaded, which refills the
 * adapter and sends an analytics event. The fragment is its own TextWatcher, so each edit
 * re-filters the list held in the LiveData and passes the matches through that same path.
 */
package com.talrovik.app.ui.home

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.R
import com.talrovik.app.adapter.BrandsAdapter
import com.talrovik.app.databinding.FragmentAllbrandsBinding
import com.talrovik.app.domain.Brand
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.repository.brands.BrandsRepository
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents
import com.talrovik.app.viewmodel.brands.BrandsViewModel
import com.talrovik.app.viewmodel.brands.BrandsViewModelFactory
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class AllBrandsFragment : BaseFragment<FragmentAllbrandsBinding>(), IMainFragment, CoroutineScope,
    TextWatcher {

    lateinit var recycler: RecyclerView
    lateinit var adapter: BrandsAdapter

    /**
     * Parent of coroutineContext; cancelling it in onDestroy cancels anything launched in this
     * scope.
     */
    private var job: Job = Job()

    override fun getInflateOnBreadingBinding(): (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentAllbrandsBinding = { inflater, container, AttachToParent ->
        FragmentAllbrandsBinding.inflate(inflater, container, AttachToParent)
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureView()
        observe()
    }

    /**
     * Activity-scoped, so the loaded brands outlive this fragment's view; the factory only runs
     * when the activity has no instance yet.
     */
    val brandsViewModel: BrandsViewModel by activityViewModels {
        BrandsViewModelFactory(requireActivity(), BrandsRepository())
    }

    private fun observe() {
        // Tied to viewLifecycleOwner, so the observer is removed with the view and is not
        // duplicated when the view is recreated.
        brandsViewModel.brandsLiveData.observe(viewLifecycleOwner) {
            onBrandsLoaded(it)
        }
    }

    private fun configureView() {
        recycler = binding.rvBrandList
        recycler.layoutManager = GridLayoutManager(requireContext(), 3)
        adapter = BrandsAdapter()

        adapter.onBrandClickHandler = object : ClickDataHandler<Brand> {
            override fun onClick(data: Brand) {

                findNavController().currentDestination?.let {
                    // Navigates only while this screen is still the current destination, so a tap
                    // arriving after navigation has already started is ignored.
                    if (it.id == R.id.allBrandsFragment) {
                        findNavController().navigate(
                            AllBrandsFragmentDirections.actionAllBrandsFragmentToCategoryFragment(
                                null,
                                data,
                                null,
                                null
                            )
                        )
                    }
                }
            }
        }
        recycler.adapter = adapter
        binding.editSearchForBrand.addTextChangedListener(this@AllBrandsFragment)
    }

    private fun onBrandsLoaded(data: List<Brand>?) {
        // Runs addData with an empty list and true before adding anything, so null or empty input
        // gets only this call. The analytics event below also fires on every filter pass, not just
        // on loads.
        adapter.addData(listOf(), true)

        //Firebase Event
        FirebaseAnalyticEvents.sendViewItemListEvent(requireContext())
        //End region

        if (data?.isNotEmpty() == true) {
            adapter.addData(data)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        filterBrands(s.toString())
    }

    override fun afterTextChanged(s: Editable?) {
    }

    private fun filterBrands(text: String) {
        // Filters from the LiveData value rather than from the adapter, so deleting characters
        // widens the result again. For example, "ad" keeps "Adidas" but not "Nomad", and empty
        // text keeps every brand.
        val brands = brandsViewModel.brandsLiveData.value
        val listOfBrands = ArrayList<Brand>()

        // Case-insensitive prefix match; the typed text is matched literally
        brands?.forEach { brand ->
            if (Pattern.matches("(?i)(${Pattern.quote(text)}).*", brand.title)) {
                listOfBrands.add(brand)
            }
        }
        // When nothing matches, onBrandsLoaded is not called, so the grid keeps showing the
        // previous result.
        if (listOfBrands.isNotEmpty()) {
            onBrandsLoaded(listOfBrands)
        }
    }
}
