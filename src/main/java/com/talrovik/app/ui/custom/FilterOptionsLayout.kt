/*
 * Shows one collapsible group of filter options: a title, an expand/collapse icon, an optional
 * search box and a list of option buckets. setData must run first. It stores the group and the
 * FilterViewModel, fills the adapter's selected items from the view model and binds every bucket.
 * Tapping a bucket reports it to the view model. Search text is debounced and then narrows the
 * bound buckets by prefix. refresh later adds the view model's selection for the group back into
 * the adapter.
 */
package com.talrovik.app.ui.custom

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.R
import com.talrovik.app.adapter.FilterAdapter
import com.talrovik.app.databinding.FilterOptionsLayoutBinding
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.utils.setVisibility
import com.talrovik.app.viewmodel.filter.FilterViewModel
import java.util.Timer
import java.util.TimerTask

class FilterOptionsLayout(context: Context, attributes: AttributeSet?) : FrameLayout(context, attributes) {

    var aggregations: ProductAggregations? = null
    /**
     * Snapshot of the view model's brand selection taken in setData; every later addData call
     * reuses this same list.
     */
    private var selectedBrands: List<String>? = null
    var filterViewModel: FilterViewModel? = null
    lateinit var tvFilterName: AppCompatTextView
    lateinit var rvOptions: RecyclerView
    private lateinit var searchContainer: LinearLayoutCompat
    lateinit var imgExpandCollapse: AppCompatImageView

    constructor(context: Context) : this(context, null)

    /**
     * defStyleAttr is ignored here; only the context and attributes reach the primary constructor.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(context, attrs)

    init {
        val binding = FilterOptionsLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        configureView(binding)
    }

    private fun configureView(binding: FilterOptionsLayoutBinding) {

        tvFilterName = binding.tvFilterOption
        imgExpandCollapse = binding.imgExpandedCollapsedOption
        rvOptions = binding.rvOptions
        searchContainer = binding.searchContainer

        rvOptions.setHasFixedSize(true)
        // Vertical scrolling is turned off, so the list doesn't scroll on its own.
        rvOptions.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        val filterAdapter = FilterAdapter()
        rvOptions.adapter = filterAdapter
        // changeItem needs the group name, so it is skipped until setData has run; removeItem is
        // still called with the bucket key whenever a view model is set.
        filterAdapter.onBucketClickHandler = object : ClickDataHandler<ProductAggregations.Bucket> {
            override fun onClick(data: ProductAggregations.Bucket) {
                if (aggregations != null)
                    filterViewModel?.changeItem(aggregations!!.name, data)
                filterViewModel?.removeItem(data.key)
            }
        }

        imgExpandCollapse.setOnClickListener {
            // A false isExpandable hides the option container and sets the flag; otherwise the
            // container is shown and the flag cleared. With no aggregations set, the else branch
            // always runs and only shows the container.
            if (aggregations != null && !aggregations!!.isExpandable) {
                binding.dataContainerOption.setVisibility(false)
                imgExpandCollapse.setImageResource(R.drawable.ic_collapse_v2)
                aggregations?.isExpandable = true
            } else {
                binding.dataContainerOption.setVisibility(true)
                imgExpandCollapse.setImageResource(R.drawable.ic_expand)
                if (aggregations != null)
                    aggregations!!.isExpandable = false
            }
        }

        tvFilterName.setOnClickListener {
            // Tapping the title runs the same toggle as the icon.
            imgExpandCollapse.performClick()
        }

        // Debounces search input before filtering the options
        binding.editSearch.addTextChangedListener(
            object : TextWatcher {

                private var timer: Timer? = null
                private val timerDelay = 300L

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Each keystroke cancels the pending timer, so only the last change within 300
                    // ms filters. Typing "a" then "b" 100 ms apart gives one filter run about 300
                    // ms after "b".
                    timer?.cancel()
                    val newTimer = Timer()
                    timer = newTimer
                    newTimer.schedule(object : TimerTask() {
                        override fun run() {
                            // Ends this Timer's thread once its single task has run.
                            newTimer.cancel()
                            // TimerTask runs on the Timer's own thread, so filtering is posted to
                            // the UI thread. It reads the field's current text there rather than
                            // the keystroke's value.
                            binding.editSearch.post {
                                filterOptions(binding.editSearch.text.toString())
                            }
                        }
                    }, timerDelay)
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
        )

    }

    /**
     * A blank query restores all buckets. Otherwise it keeps buckets whose text starts with the
     * query, ignoring case, so "re" keeps "Red" and drops buckets with null text. It needs
     * aggregations and its buckets set.
     */
    private fun filterOptions(query: String) {
        val buckets = if (query.isBlank()) {
            aggregations!!.buckets!!
        } else {
            aggregations!!.buckets!!.filter { it.text?.startsWith(query, true) == true }
        }

        (rvOptions.adapter as FilterAdapter).addData(
            buckets,
            selectedBrands,
            true,
            aggregations?.name != "brand"
        )
    }


    /**
     * Search is hidden for the "stock" group. The adapter's selection is cleared and refilled from
     * the view model before the buckets are bound, so no selection from an earlier group remains.
     */
    fun setData(
        aggregations: ProductAggregations,
        filtersViewModel: FilterViewModel,
        isExpandable: Boolean
    ) {
        this.filterViewModel = filtersViewModel
        this.aggregations = aggregations
        this.selectedBrands = filtersViewModel.brandsSelectedLiveData?.value?.toList()

        searchContainer.setVisibility(aggregations.name != "stock")

        tvFilterName.text = aggregations.text

        val adapter = rvOptions.adapter as FilterAdapter
        val filters = adapter.selectedItems

        filters.clear()
        filters.addAll(filtersViewModel.getSelectedItems(aggregations.name) ?: arrayListOf())

        adapter.addData(
            aggregations.buckets ?: arrayListOf(),
            selectedBrands,
            true,
            aggregations.name != "brand"
        )
    }

    /**
     * Adds to the adapter's selection without clearing it first and without rebinding the list. It
     * needs setData to have set filterViewModel and aggregations.
     */
    fun refresh() {
        val adapter = rvOptions.adapter as FilterAdapter
        val filters = adapter.selectedItems

        filters.addAll(filterViewModel!!.getSelectedItems(aggregations!!.name) ?: arrayListOf())
    }
}
