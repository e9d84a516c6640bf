/*
 * Full-screen dialog that lets the user pick product filters from a list of aggregations and
 * applies them through a shared view model. On creation it fills the list and copies the applied
 * selection (selectionLiveData) into a working copy (tempFilterSelection). Only the filter button
 * or a category pick writes back to selectionLiveData, while close and clear reset the working
 * copy. While the dialog is shown, an observer on the working copy keeps the count label and clear
 * button in step, and dismiss removes it.
 */
package com.talrovik.app.ui.home

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.talrovik.app.R
import com.talrovik.app.adapter.FilterOptionsAdapter
import com.talrovik.app.databinding.FragmentFilterBinding
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.utils.extensions.invisible
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.viewmodel.filter.FilterViewModel

class FilterDialog(
    context: Context,
    val aggregations: List<ProductAggregations>,
    val filterViewModel: FilterViewModel,
    val lifecycleOwner: LifecycleOwner
) : Dialog(context) {
    private var adapter: FilterOptionsAdapter? = null
    lateinit var recyclerView: RecyclerView
    private lateinit var binding: FragmentFilterBinding
    lateinit var tvFilterName: TextView
    /**
     * Set in show() and cleared in dismiss(). The instance is kept because observeForever binds it
     * to no lifecycle, so only this same object can be removed later.
     */
    var observer: Observer<Map<String, MutableList<ProductAggregations.Bucket>>>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Picking a category applies it right away and closes the dialog
        adapter = FilterOptionsAdapter(listener = object : CategorySelectionListener {
            override fun onCategorySelected(buckets: List<ProductAggregations.Bucket>) {
                // Empties the working copy and replaces the applied selection with only the
                // "category" entry, dropping any other keys applied before.
                filterViewModel.tempFilterSelection.value = mutableMapOf()
                val selectionMap = HashMap<String, MutableList<ProductAggregations.Bucket>>()
                selectionMap["category"] = buckets.toMutableList()
                filterViewModel.selectionLiveData.value = selectionMap
                this@FilterDialog.dismiss()
            }
        }, filterViewM = filterViewModel)
        // Setup UI components
        configureView()
        observe()
        fillData()
    }

    private fun configureView() {
        recyclerView = binding.rvFilter
        tvFilterName = binding.tvFilterNumber

        // Holds back scroll-state restoration until addData has put rows in the list.
        adapter?.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)

        binding.btnClose.setOnClickListener {
            // Closing discards working changes and leaves selectionLiveData untouched, so the next
            // dialog starts again from the applied selection.
            filterViewModel.tempFilterSelection.value = mutableMapOf()
            dismiss()
        }

        binding.btnClear.setOnClickListener {
            // Empties the working copy and redraws every row, but keeps the dialog open and the
            // applied selection unchanged.
            filterViewModel.tempFilterSelection.value = mutableMapOf()
            adapter?.notifyDataSetChanged()
        }

        binding.btnFilter.setOnClickListener {
            val selectionMap = HashMap<String, MutableList<ProductAggregations.Bucket>>()
            // Takes a shallow copy, so the map is new but the bucket lists inside are shared.
            // Relies on fillData having set tempFilterSelection, or !! throws.
            selectionMap.putAll(filterViewModel.tempFilterSelection.value!!)
            filterViewModel.selectionLiveData.value = selectionMap
            this.dismiss()
        }

    }

    private fun observe() {

    }

    private fun fillData() {
        adapter?.addData(aggregations, true)
        val selectionMap = HashMap<String, MutableList<ProductAggregations.Bucket>>()
        // Requires selectionLiveData to hold a value, or !! throws. Each bucket is rebuilt from
        // its fields, so {"color": [red]} becomes a new list holding a new red bucket.
        for (key in filterViewModel.selectionLiveData.value!!.keys) {
            val buckets = filterViewModel.selectionLiveData.value?.get(key)?.map {
                ProductAggregations.Bucket(it.key, it.docCount, it.text, it.rangeMin, it.rangeMax)
            }?.toMutableList() ?: mutableListOf()
            selectionMap[key] = buckets
        }
        filterViewModel.tempFilterSelection.value = selectionMap
    }

    private fun onFiltersChanged(map: Map<String, MutableList<ProductAggregations.Bucket>>) {
        // Counts buckets across all keys. For example, {"category": [a, b], "color": [c]} gives 3
        // and the label shows 3, while lists that are all empty give 0 and hide the clear button.
        val size: Int = map.keys.sumOf { map[it]?.size ?: 0 }
        if(size == 0) {
            tvFilterName.text = context.getString(R.string.CATEGORY_PRODUCTS_NO_FILTER)
            binding.btnClear.invisible()
        }else {
            tvFilterName.text = String.format(context.getString(R.string.CATEGORY_PRODUCTS_FILTER),size)
            binding.btnClear.visible()
        }
    }
    override fun show() {
        window?.attributes?.windowAnimations = R.style.DialogAnimation
        super.show()
        // Registered after super.show(), which runs onCreate first, so the views exist. LiveData
        // delivers the current value at once, so the label is set immediately.
        observer = Observer { onFiltersChanged(it) }
        filterViewModel.tempFilterSelection.observeForever(observer!!)
    }
    override fun dismiss() {
        super.dismiss()
        if (observer != null) {
            // Once observer is nulled below, a repeated dismiss skips removal.
            if (filterViewModel.tempFilterSelection.hasObservers())
                filterViewModel.tempFilterSelection.removeObserver(observer!!)
        }
        observer = null
    }
    override fun onStart() {
        super.onStart()
        // Stretches the window to full screen and clears the default dialog background, so only
        // the layout's own background shows.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
    }
}
