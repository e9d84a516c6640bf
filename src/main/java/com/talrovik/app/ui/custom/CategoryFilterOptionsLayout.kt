/*
 * Shows one product aggregation as a titled, collapsible list of buckets with a search box that
 * filters the list by prefix once typing pauses. The constructor inflates the layout and wires the
 * list, the toggle and the search before anything else runs. `setData` must run before any search
 * result or `refresh`, because both dereference `aggregations` and `filterViewModel` with `!!`.
 * `selectedBrands` is captured in `setData` and reused on every search refresh, so the adapter
 * keeps getting the same selection snapshot. A tapped bucket goes to the
 * `CategorySelectionListener` given to the constructor.
 */
package com.talrovik.app.ui.custom

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.R
import com.talrovik.app.adapter.CategoryFilterAdapter
import com.talrovik.app.databinding.FilterOptionsLayoutBinding
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.ui.home.CategorySelectionListener
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.viewmodel.filter.FilterViewModel
import java.util.Timer
import java.util.TimerTask

class CategoryFilterOptionsLayout : FrameLayout {
    /**
     * Only the three-argument constructor sets this, so a view built with just a `Context` drops
     * bucket taps through the `listener?.` call.
     */
    private var listener: CategorySelectionListener?=null
    private lateinit var binding: FilterOptionsLayoutBinding
    var filterViewModel: FilterViewModel? = null

    constructor(context: Context) : this(context,null,null)
    constructor(context: Context, attrs: AttributeSet?, listener: CategorySelectionListener?) : super(context, attrs) {
        this.listener = listener
        // Inflating with `attachToRoot` true before `configureView` means the `lateinit` views
        // exist before any setter can be called.
        val binding = FilterOptionsLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        this.binding = binding
        configureView(binding)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(context,attrs,null)

    lateinit var tvFilterName: TextView
    lateinit var imgExpandCollapse: ImageView
    lateinit var rvOptions: RecyclerView
    var aggregations: ProductAggregations? = null
    
    private var selectedBrands:List<String>?=null

    private fun configureView(binding: FilterOptionsLayoutBinding) {
        tvFilterName = binding.tvFilterOption
        imgExpandCollapse = binding.imgExpandedCollapsedOption
        rvOptions = binding.rvOptions
        // Vertical scrolling is turned off for this list, so the `RecyclerView` itself never
        // scrolls vertically.
        rvOptions.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val adapter = CategoryFilterAdapter()
        rvOptions.adapter = adapter
        // Each tap sends a new list holding exactly one bucket.
        adapter.onBucketClickHandler = object : ClickDataHandler<ProductAggregations.Bucket> {
            override fun onClick(data: ProductAggregations.Bucket) {
                val items = ArrayList<ProductAggregations.Bucket>()
                items.add(data)
                listener?.onCategorySelected(items)
            }
        }
        // This toggles the data container: a visible container is hidden and the icon becomes
        // `ic_collapse_v2`, otherwise it is shown with `ic_expand`.
        imgExpandCollapse.setOnClickListener {
            if (binding.dataContainerOption.isVisible) {
                binding.dataContainerOption.gone()
                imgExpandCollapse.setImageResource(R.drawable.ic_collapse_v2)
            }
            else {
                binding.dataContainerOption.visible()
                imgExpandCollapse.setImageResource(R.drawable.ic_expand)
            }
        }
        // Tapping the name calls `performClick` on the icon, so both go through the same toggle
        // logic.
        tvFilterName.setOnClickListener {
            imgExpandCollapse.performClick()
        }
        // Debounces typing so the list is filtered only after input pauses
        binding.editSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            val timerDelay = 300L
            var timer: Timer? = null
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each keystroke cancels the pending timer and schedules a new one 300 ms out. For
            // example, three characters typed 100 ms apart trigger one filter, 300 ms after the
            // last character.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                timer?.cancel()
                val newTimer = Timer()
                timer = newTimer
                newTimer.schedule(object : TimerTask() {
                    override fun run() {
                        // This Timer runs a single task, so its thread ends once the task has run.
                        newTimer.cancel()
                        // The `TimerTask` runs on the timer's own thread, so `post` moves the
                        // filtering onto the view's UI thread. The query is read from the field
                        // when the task runs, not from `s`.
                        binding.editSearch.post {
                            filterOptions(binding.editSearch.text.toString())
                        }

                    }
                }, timerDelay)
            }

        })
    }

    private fun filterOptions(query:String){
        // A query that is empty or only whitespace shows every bucket. Otherwise buckets are kept
        // when their text starts with the query, ignoring case, and buckets with null text are
        // dropped. For example, "ap" keeps "Apple" but not "Grape".
        val filteredList = if (query.isBlank()) aggregations!!.buckets else aggregations!!.buckets!!.filter { bucket -> bucket.text?.startsWith(query,true) == true }

        (rvOptions.adapter as CategoryFilterAdapter).addData(filteredList!!,selectedBrands,true)
    }

    /**
     * The adapter's `selectedItems` is reset from the view model's selections for this
     * aggregation's name. Then the buckets are shown, with null buckets replaced by an empty list.
     */
    fun setData(aggregations: ProductAggregations, filtersViewModel: FilterViewModel, b: Boolean) {
        this.aggregations = aggregations
        filterViewModel = filtersViewModel

        // `toList` copies the current value, so later changes to the live data are not seen until
        // `setData` runs again.
        selectedBrands = filtersViewModel.brandsSelectedLiveData?.value?.toList()

        binding.searchContainer.gone()
        tvFilterName.text = aggregations.text

        val rvAdapter = rvOptions.adapter as CategoryFilterAdapter
        (rvAdapter).selectedItems.clear()
        (rvAdapter).selectedItems.addAll(filtersViewModel.getSelectedItems(aggregations.name) ?: ArrayList())
        (rvOptions.adapter as CategoryFilterAdapter).addData(aggregations.buckets ?: ArrayList(),selectedBrands,true)
    }

    /**
     * Unlike `setData`, this method does not clear `selectedItems` first, so it only adds the view
     * model's current selections to the entries already there.
     */
    fun refresh() {
        val selectedItems = (rvOptions.adapter as CategoryFilterAdapter).selectedItems
        selectedItems.addAll(filterViewModel!!.getSelectedItems(aggregations!!.name) ?: ArrayList())
    }
}
