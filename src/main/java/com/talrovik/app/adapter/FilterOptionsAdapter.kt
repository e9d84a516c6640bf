/*
 * Shows a list of product aggregations as collapsible filter sections in a RecyclerView, using one
 * of three holders: a price-style range with a slider and two text fields, a category list, or a
 * searchable list of option buckets. Each holder keeps the aggregation it last bound and writes
 * the expand flag back into it. Its toggle then calls notifyItemChanged, so the rebind redraws the
 * section from that flag. Option and range edits go to the FilterViewModel through changeItem, and
 * each bind reads the current selection back through getSelectedItems. Category picks go to the
 * CategorySelectionListener instead.
 */
package com.talrovik.app.adapter

import android.text.TextUtils
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.R
import com.talrovik.app.databinding.FilterOptionsLayoutBinding
import com.talrovik.app.databinding.FilterRangeLayoutBinding
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.handler.ClickDataHandler
import com.talrovik.app.ui.custom.RangeSeekBar
import com.talrovik.app.ui.home.CategorySelectionListener
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.setVisibility
import com.talrovik.app.utils.toCurrencyFormatted
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.viewmodel.filter.FilterViewModel
import java.util.Timer
import java.util.TimerTask

/**
 * Backs the list with the public mutable items list; callers should change it through addData so
 * the matching notify call is made.
 */
class FilterOptionsAdapter(
    var items: MutableList<ProductAggregations> = arrayListOf(),
    private val listener: CategorySelectionListener,
    private val filterViewM: FilterViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts as the same view model passed in the constructor, but holders receive filterViewM
     * directly, so reassigning this field does not affect holders already created.
     */
    var filterViewModel: FilterViewModel? = filterViewM

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder treats any code other than
     * options and category as a range section.
     */
    companion object {
        const val FILTER_RANGE_TYPE      = 0
        const val FILTER_OPTIONS_TYPE    = 1
        const val FILTER_CATEGORY_TYPE   = 2
    }

    /**
     * Option and category sections share FilterOptionsLayoutBinding, and range sections use
     * FilterRangeLayoutBinding. Each root gets explicit full-width, wrap-content RecyclerView
     * params, so every section spans the list and sizes to its content.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            FILTER_OPTIONS_TYPE -> {
                val binding = FilterOptionsLayoutBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                binding.root.layoutParams =
                    RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                ViewHolder(binding, filterViewM)
            }
            FILTER_CATEGORY_TYPE -> {
                val binding = FilterOptionsLayoutBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                binding.root.layoutParams =
                    RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                CategoryViewHolder(binding, filterViewM)
            }
            else -> {
                val binding = FilterRangeLayoutBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                binding.root.layoutParams =
                    RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                RangeViewHolder(binding, filterViewM)
            }
        }
    }

    /**
     * The range flag is checked first, so an aggregation named "category" with isRange true is
     * still shown as a range section; a non-range item named "brand" falls through to the options
     * type.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            getItem(position).isRange -> FILTER_RANGE_TYPE
            getItem(position).name == "category" -> FILTER_CATEGORY_TYPE
            else -> FILTER_OPTIONS_TYPE
        }
    }

    /**
     * The view type is recomputed here to pick the cast. The cast holds because onCreateViewHolder
     * built this holder from the same type code, provided items has not changed without a notify
     * call.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if( getItemViewType(position) == FILTER_CATEGORY_TYPE ){
            val dataHolder = holder as CategoryViewHolder
            dataHolder.setData(item)
        }else if( getItemViewType(position) == FILTER_OPTIONS_TYPE ) {
            val dataHolder = holder as ViewHolder
            dataHolder.setData(item)
        }else{
            val dataHolder = holder as RangeViewHolder
            dataHolder.setData(item)
        }

    }

    /**
     * The position must lie in 0..items.size, otherwise MutableList.add throws
     * IndexOutOfBoundsException; only that one row is announced as inserted.
     */
    fun addData(data: ProductAggregations, position: Int) {
        items.add(position, data)
        notifyItemInserted(position)
    }

    /**
     * Appends to the current items without clearing them.
     */
    fun addData(list: List<ProductAggregations>) {
        this.addData(list, false)
    }

    /**
     * With replace true the old items are dropped first. In both cases notifyDataSetChanged
     * rebinds every visible section, not just the new ones.
     */
    fun addData(list: List<ProductAggregations>, replace: Boolean) {
        if ( replace ) {
            items.clear()
        }
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside items.
     */
    fun getItem(position: Int): ProductAggregations {
        return items[position]
    }

    /**
     * Binds a non-range, non-category aggregation: its buckets go into a nested FilterAdapter,
     * with a search box that narrows them by prefix.
     */
    inner class ViewHolder(
        val binding: FilterOptionsLayoutBinding,
        private val filtersViewModel: FilterViewModel?,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Null until the first setData; the expand toggle, the bucket click handler and
         * filterOptions all read it.
         */
        var aggregations: ProductAggregations? = null
        var filterViewModel: FilterViewModel? = filtersViewModel

        private val tvFilterName: AppCompatTextView = binding.tvFilterOption
        private val imgExpandCollapse: AppCompatImageView = binding.imgExpandedCollapsedOption
        private val dataContainer: LinearLayoutCompat = binding.dataContainerOption

        var editSearch: AppCompatEditText = binding.editSearch
        private val rvOptions: RecyclerView = binding.rvOptions
        private val searchContainer: LinearLayoutCompat = binding.searchContainer

        /**
         * A snapshot of the view model's brand selection taken at bind time and passed on to
         * FilterAdapter.addData; later changes are not seen until the next bind.
         */
        private var selectedBrands: List<String>? = null

        init {

            // The nested list's layout manager refuses vertical scrolling, so the outer list does
            // all the scrolling and the nested list lays out every row.
            rvOptions.setHasFixedSize(true)
            rvOptions.layoutManager = object : LinearLayoutManager(binding.root.context) {
                override fun canScrollVertically(): Boolean { return false }
            }
            val adapter = FilterAdapter()
            rvOptions.adapter = adapter
            // Each bucket click calls changeItem with the bound aggregation's name and then
            // removeItem with the bucket key, in that order. If no aggregation is bound yet, only
            // removeItem runs.
            adapter.onBucketClickHandler = object : ClickDataHandler<ProductAggregations.Bucket> {
                override fun onClick(data: ProductAggregations.Bucket) {
                    aggregations?.let {
                        filterViewModel?.changeItem(it.name, data)
                    }
                    filterViewModel?.removeItem(data.key)
                }
            }

            // Collapses when nothing is bound or the section is expanded, otherwise expands, and
            // stores the new flag. notifyItemChanged then rebinds this position, and setData
            // redraws visibility and icon from the stored flag.
            imgExpandCollapse.setOnClickListener {
                if (aggregations == null || aggregations!!.isExpandable == true) {
                    dataContainer.setVisibility(false)
                    imgExpandCollapse.setImageResource(R.drawable.ic_arrow_blue)
                    aggregations?.let { it.isExpandable = false }
                } else {
                    dataContainer.setVisibility(true)
                    imgExpandCollapse.setImageResource(R.drawable.ic_collapse_v2)
                    aggregations?.let { it.isExpandable = true }
                }

                notifyItemChanged(layoutPosition)
            }

            // Tapping the title runs the same toggle as the arrow.
            tvFilterName.setOnClickListener { imgExpandCollapse.performClick() }

            editSearch.imeOptions = EditorInfo.IME_ACTION_DONE
            editSearch.addTextChangedListener(object : TextWatcher {

                // Each watcher has its own timer field, so every holder's search box debounces
                // separately.
                var timer: Timer? = null
                val timerDelay = 300L

                // Debounces typing before filtering the options list
                override fun onTextChanged(
                    sequence: CharSequence?, start: Int, before: Int, count: Int
                ) {
                    // Cancelling the previous timer means only the last keystroke within 300 ms
                    // filters. For example, keys at 0 ms and 100 ms produce one filter run at
                    // about 400 ms.
                    timer?.cancel()
                    val current = Timer()
                    timer = current

                    current.schedule(object : TimerTask() {
                        override fun run() {
                            // The task runs on the Timer's own thread, so cancelling ends that
                            // thread after its single task, and post moves filterOptions onto the
                            // UI thread because it touches views.
                            current.cancel()
                            editSearch.post {
                                filterOptions(editSearch.text.toString())
                            }
                        }
                    }, timerDelay)
                }

                override fun beforeTextChanged(
                    sequence: CharSequence?, start: Int, before: Int, count: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable?) {
                }
            })
        }

        /**
         * A blank query shows every bucket; otherwise it keeps buckets whose text starts with the
         * query, ignoring case, and buckets with null text never match. For example, "re" keeps
         * "Red" but not "Dark red". setData must have run with non-null buckets, otherwise the !!
         * operators throw NullPointerException. The last argument is false only for the "brand"
         * aggregation.
         */
        fun filterOptions(text: String) {

            val buckets = if (text.isBlank()) {
                aggregations!!.buckets
            } else {
                aggregations!!.buckets!!.filter {
                    it.text?.startsWith(prefix = text, ignoreCase = true) ?: false
                }
            }
            (rvOptions.adapter as FilterAdapter).addData(
                buckets!!, selectedBrands, true, aggregations?.name != "brand"
            )
        }

        /**
         * Binds one aggregation: it stores it, snapshots the brand selection, and hides search for
         * "stock". It then loads the saved selections before handing the buckets to the nested
         * adapter, so rows are drawn with their selected state.
         */
        fun setData(aggregations: ProductAggregations) {
            this.aggregations = aggregations
            selectedBrands = filterViewModel?.brandsSelectedLiveData?.value?.toList()
            searchContainer.setVisibility(aggregations.name != "stock")
            this.tvFilterName.text = aggregations.text
            // The hint fills a format string resource with a search title and the aggregation's
            // display text.
            editSearch.hint = String.format(
                binding.root.context.getString(R.string.SETTINGS_ORDER_HISTORY_CUSTOMER_NAME),
                binding.root.context.getString(R.string.PRODUCT_SEARCH_TITLE_2),
                aggregations.text
            )
            (rvOptions.adapter as FilterAdapter).selectedItems.apply {
                // The set is cleared before refilling, so selections from an aggregation this
                // recycled holder showed earlier do not carry over; with no view model it stays
                // empty.
                clear()
                addAll(filtersViewModel?.getSelectedItems(aggregations.name) ?: arrayListOf())
            }

            // Visibility and icon follow the stored flag; setting the flag again only keeps it the
            // same.
            if ( this.aggregations?.isExpandable == true ){
                dataContainer.visible()
                imgExpandCollapse.setImageResource(R.drawable.ic_arrow_blue)
                this.aggregations?.let { it.isExpandable = true }
            } else {
                dataContainer.gone()
                imgExpandCollapse.setImageResource(R.drawable.ic_collapse_v2)
                this.aggregations?.let { it.isExpandable = false }
            }

            (rvOptions.adapter as FilterAdapter).addData(
                aggregations.buckets ?: arrayListOf(),
                selectedBrands,
                true,
                aggregations.name != "brand"
            )
        }
    }

    /**
     * Binds a range aggregation: its first bucket gives the bounds of a RangeSeekBar and two text
     * fields, and every change reports a copy of that bucket carrying the chosen min and max.
     */
    inner class RangeViewHolder(
        val binding: FilterRangeLayoutBinding,
        var filterViewModel: FilterViewModel?,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The first bucket from setData; updateFilter copies its key, docCount and text into each
         * reported bucket.
         */
        var bucket: ProductAggregations.Bucket? = null
        var aggregations: ProductAggregations? = null

        private val tvFilterName: AppCompatTextView = binding.tvFilter
        private val imgExpandCollapse: AppCompatImageView = binding.imgExpandedCollapsed
        var tvMinValue: AppCompatEditText = binding.tvPriceMin.apply {
            gravity = Gravity.CENTER
        }
        var tvMaxValue: AppCompatEditText = binding.tvPriceMax.apply {
            gravity = Gravity.CENTER
        }
        /**
         * Assigned in init after the key listeners are registered; those listeners only read it
         * when a key event fires, which is after init finishes.
         */
        private lateinit var rangeSeekBar: RangeSeekBar<Number>

        init {
            // Runs on every key event in the min field and returns false, so the field still
            // handles the key. Text that is not all digits loses commas and dots before parsing,
            // so both "1.250" and "12.50" become 1250.0, and unparsable text becomes 0.0.
            binding.tvPriceMin.setOnKeyListener { v, keyCode, event ->
                val minValue : Double = if (!tvMinValue.text.isNullOrEmpty() && TextUtils.isDigitsOnly(tvMinValue.text.toString())) {
                    tvMinValue.text.toString().toDouble()
                } else {
                    val valueOf = tvMinValue.text.toString().trim().replace(",", "").replace(".", "")
                    valueOf.toDoubleOrNull() ?: 0.0
                }

                val maxValue : Double = if (!tvMaxValue.text.isNullOrEmpty() && TextUtils.isDigitsOnly(tvMaxValue.text.toString())) {
                    tvMaxValue.text.toString().toDouble()
                } else {
                    val valueOf = tvMaxValue.text.toString().trim().replace(",", "").replace(".", "")
                    valueOf.toDoubleOrNull() ?: 0.0
                }

                // When the typed min is not below the typed max, it becomes the slider's selected
                // max minus one. Otherwise it is converted to base currency, so typing 100 with a
                // ratio of 2.0 gives 50.
                var min = if (minValue.toInt() >= maxValue.toInt())
                    rangeSeekBar.selectedMaxValue!!.toInt() - 1
                else
                    getRealValue(minValue).toInt()
                rangeSeekBar.minValue = min
                updateFilter(min, rangeSeekBar.selectedMaxValue!!)
                changedSeekValue()
                false
            }
            // Unlike the min field, both texts always lose commas and dots here, and an empty
            // field counts as 0.0.
            binding.tvPriceMax.setOnKeyListener { v, keyCode, event ->
                val minValue : Double = if ( !tvMinValue.text.isNullOrEmpty() ) {
                    tvMinValue.text.toString().trim().replace(",", "").replace(".", "").toDoubleOrNull() ?: 0.0
                } else {
                    0.0
                }
                val maxValue : Double = if ( !tvMaxValue.text.isNullOrEmpty() ) {
                    tvMaxValue.text.toString().trim().replace(",", "").replace(".", "").toDoubleOrNull() ?: 0.0
                } else {
                    0.0
                }
                // When the typed max does not exceed the typed min, it becomes the selected min
                // plus one. For example, min 100 and max 50 give selectedMin + 1; otherwise the
                // typed value is converted to base currency.
                var max =
                    if (maxValue.toInt() <= minValue) rangeSeekBar.selectedMinValue!!.toInt() + 1
                    else getRealValue(maxValue).toInt()
                rangeSeekBar.maxValue = max
                updateFilter(rangeSeekBar.selectedMinValue!!, max)
                changedSeekValue()
                false
            }
            // Slider moves write both values back as formatted currency and report them. The
            // setText calls do not reach the key listeners above, which react only to key events.
            rangeSeekBar = (binding.rangeSeekbar as RangeSeekBar<Number>).apply {
                onRangeSeekBarChangeListener = object : RangeSeekBar.OnRangeSeekBarChangeListener<Number> {
                    override fun onRangeSeekBarValuesChanged(
                        bar: RangeSeekBar<Number>?, minValue: Number, maxValue: Number
                    ) {
                        tvMinValue.setText(
                            (minValue.toDouble()).toCurrencyFormatted(
                                binding.root.context, true
                            )
                        )
                        tvMaxValue.setText(
                            (maxValue.toDouble()).toCurrencyFormatted(
                                binding.root.context, true
                            )
                        )
                        updateFilter(minValue, maxValue)
                    }
                }
                setNotifyWhileDragging(true)
            }

            // Same toggle as the options holder: collapse when unbound or expanded, otherwise
            // expand, then rebind the row.
            imgExpandCollapse.setOnClickListener {
                if (aggregations == null || aggregations!!.isExpandable == true) {
                    binding.dataContainer.gone()
                    imgExpandCollapse.setImageResource(R.drawable.ic_arrow_blue)
                    aggregations?.let { it.isExpandable = false }
                } else {
                    binding.dataContainer.visible()
                    imgExpandCollapse.setImageResource(R.drawable.ic_collapse_v2)
                    aggregations?.let { it.isExpandable = true }
                }

                notifyItemChanged(layoutPosition)
            }

            tvFilterName.setOnClickListener { imgExpandCollapse.performClick() }
        }

        /**
         * Boxed Numbers are compared with equals, so a bound only counts as the full range when
         * its type matches too; Int 0 does not equal Double 0.0. Any other range sends a new
         * bucket with the values truncated to Int, so 10.7..500 is reported as 10..500. setData
         * must have run first, or the !! operators throw.
         */
        fun updateFilter(minValue: Number, maxValue: Number) {
            // The full range means no price restriction
            if ( minValue == rangeSeekBar.absoluteMinValue && maxValue == rangeSeekBar.absoluteMaxValue ) {

                filterViewModel?.let {
                    it.changeItem(this.aggregations!!.name, this.bucket!!, true)
                }
                return
            }

            val bucket = bucket!!
            filterViewModel?.let {
                it.changeItem(
                    this.aggregations!!.name,
                    ProductAggregations.Bucket(bucket.key, bucket.docCount, bucket.text, minValue.toInt(), maxValue.toInt()),
                    false
                )
            }
        }

        fun setData(aggregations: ProductAggregations) {

            // A missing or empty bucket list returns before anything is assigned, so the holder
            // keeps its earlier values.
            if (aggregations.buckets.isNullOrEmpty()) {
                return
            }

            this.aggregations = aggregations
            this.tvFilterName.text = aggregations.text

            val buckets = aggregations.buckets!!
            val bucket = buckets[0]
            this.bucket = bucket

            // Fields first show the bucket's own range, using 0 and 99999 when a bound is missing;
            // later writes below replace this text.
            tvMinValue.setText(
                (bucket.rangeMin?.toDouble() ?: 0.0).toCurrencyFormatted(
                    binding.root.context, true
                )
            )
            tvMaxValue.setText(
                (bucket.rangeMax?.toDouble() ?: 99999.0).toCurrencyFormatted(
                    binding.root.context, true
                )
            )

            // The slider's absolute bounds come from the first bucket, and the selection is then
            // reset to that full range, so no earlier selection from a recycled holder remains.
            rangeSeekBar.setRangeValues(bucket.rangeMin ?: 0, bucket.rangeMax ?: 99999)

            rangeSeekBar.selectedMinValue = rangeSeekBar.absoluteMinValue
            rangeSeekBar.selectedMaxValue = rangeSeekBar.absoluteMaxValue

            tvMinValue.setText(
                (rangeSeekBar.absoluteMinValue?.toDouble() ?: 0.0).toCurrencyFormatted(
                    binding.root.context, true
                )
            )
            tvMaxValue.setText(
                (rangeSeekBar.absoluteMaxValue?.toDouble() ?: 99999.0).toCurrencyFormatted(
                    binding.root.context, true
                )
            )


            // A saved selection for this aggregation overrides the full range using its first
            // bucket, and a missing bound falls back to the absolute one. For example, bounds
            // 0..2000 with a saved 100..null select 100..2000.
            filterViewModel?.let { vm ->
                val list = vm.getSelectedItems(aggregations.name)
                if (list != null && list.isNotEmpty()) {
                    val b = list[0]
                    rangeSeekBar.selectedMinValue = b.rangeMin ?: rangeSeekBar.absoluteMinValue
                    rangeSeekBar.selectedMaxValue = b.rangeMax ?: rangeSeekBar.absoluteMaxValue

                    tvMinValue.setText(
                        ( rangeSeekBar.selectedMinValue?.toDouble() ?: 0.0 ).toCurrencyFormatted(
                            binding.root.context, true
                        )
                    )
                    tvMaxValue.setText(
                        ( rangeSeekBar.selectedMaxValue?.toDouble() ?: 99999.0 ).toCurrencyFormatted(
                            binding.root.context, true
                        )
                    )
                }
            }

            // Visibility and icon follow the flag stored on the aggregation.
            if ( this.aggregations?.isExpandable == true ){
                binding.dataContainer.visible()
                imgExpandCollapse.setImageResource(R.drawable.ic_arrow_blue)
                this.aggregations?.let { it.isExpandable = true }
            } else {
                binding.dataContainer.gone()
                imgExpandCollapse.setImageResource(R.drawable.ic_collapse_v2)
                this.aggregations?.let { it.isExpandable = false }
            }
        }

        /**
         * Re-reports the current selection after a typed edit has moved a bound.
         */
        private fun changedSeekValue() {
            // Both selected values must be set on the slider, or the !! operators throw.
            val minCurrent = rangeSeekBar.selectedMinValue!!
            val maxCurrent = rangeSeekBar.selectedMaxValue!!

            updateFilter(minCurrent, maxCurrent)
        }

        // Converts a value shown in the selected currency back to the base currency
        private fun getRealValue(value: Double): Double {
            val currency = PreferencesManager.getInstance().currency
            // Without a chosen currency the ratio is 1.0, so values pass through unchanged; with a
            // ratio of 1.5 a shown 300 becomes 200.
            return value / (currency?.ratio ?: 1.0)
        }
    }

    /**
     * Binds the "category" aggregation through a nested CategoryFilterAdapter. Unlike the options
     * holder, a bucket click is not sent to the view model but to the adapter's listener as a
     * one-element list.
     */
    inner class CategoryViewHolder(
        val binding: FilterOptionsLayoutBinding,
        private val filtersViewModel: FilterViewModel?,
    ) : RecyclerView.ViewHolder(binding.root) {

        var aggregations: ProductAggregations? = null
        var filterViewModel: FilterViewModel? = filtersViewModel

        private val tvFilterName: TextView = binding.tvFilterOption
        private val imgExpandCollapse: ImageView = binding.imgExpandedCollapsedOption
        private val rvOptions: RecyclerView = binding.rvOptions

        /**
         * A snapshot of the brand selection at bind time, passed on to
         * CategoryFilterAdapter.addData.
         */
        private var selectedBrands: List<String>? = null

        init {
            rvOptions.setHasFixedSize(true)
            rvOptions.layoutManager =
                object : LinearLayoutManager(binding.root.context) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            val adapter = CategoryFilterAdapter()
            rvOptions.adapter = adapter
            adapter.onBucketClickHandler = object : ClickDataHandler<ProductAggregations.Bucket> {
                override fun onClick(data: ProductAggregations.Bucket) {
                    val list = ArrayList<ProductAggregations.Bucket>()
                    list.add(data)
                    listener.onCategorySelected(list)
                }

            }
            // The test is written the other way round from the other holders, but it has the same
            // effect: it expands only when an aggregation is bound and collapsed, and collapses in
            // every other case.
            imgExpandCollapse.setOnClickListener {
                if (aggregations != null && aggregations?.isExpandable == false) {
                    binding.dataContainerOption.visible()
                    imgExpandCollapse.setImageResource(R.drawable.ic_collapse_v2)
                    aggregations?.let { it.isExpandable = true }
                } else {
                    binding.dataContainerOption.gone()
                    imgExpandCollapse.setImageResource(R.drawable.ic_arrow_blue)
                    aggregations?.let { it.isExpandable = false }
                }

                notifyItemChanged(layoutPosition)
            }
            tvFilterName.setOnClickListener { imgExpandCollapse.performClick() }
        }

        fun setData(aggregations: ProductAggregations) {
            this.aggregations = aggregations
            selectedBrands = filterViewModel?.brandsSelectedLiveData?.value?.toList()
            // Category sections never show the search box.
            binding.searchContainer.gone()
            tvFilterName.text = aggregations.text;
            (rvOptions.adapter as CategoryFilterAdapter).selectedItems.apply {
                // Cleared before refilling, so a recycled holder does not keep selections from an
                // earlier category aggregation.
                clear()
                addAll(filtersViewModel?.getSelectedItems(aggregations.name) ?: ArrayList())
            }

            // Visibility and icon are restored from the stored flag before the buckets are loaded.
            if (aggregations?.isExpandable == true) {
                binding.dataContainerOption.visible()
                imgExpandCollapse.setImageResource(R.drawable.ic_arrow_blue)
                aggregations?.let { it.isExpandable = true }
            } else {
                binding.dataContainerOption.gone()
                imgExpandCollapse.setImageResource(R.drawable.ic_collapse_v2)
                aggregations?.let { it.isExpandable = false }
            }

            (rvOptions.adapter as CategoryFilterAdapter).addData(
                aggregations.buckets ?: arrayListOf(),
                selectedBrands,
                true
            )
        }
    }
}
