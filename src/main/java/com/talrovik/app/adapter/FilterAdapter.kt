/*
 * Shows filter buckets as checkbox rows and tracks which ones the user has ticked. Selection lives
 * in two lists: selectedBrandsList holds keys handed in through addData, and selectedItems holds
 * Bucket objects. Binding a row copies a matching key into selectedItems, so keys passed in appear
 * checked once their rows are bound. Clicks toggle selectedItems, refresh the row and report the
 * bucket to onBucketClickHandler, while every addData call replaces both the key list and the
 * count flag.
 */
package com.talrovik.app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.R
import com.talrovik.app.databinding.FilterOptionLayoutBinding
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.handler.ClickDataHandler

class FilterAdapter(
    var items: MutableList<ProductAggregations.Bucket> = arrayListOf(),
    var selectedBrandsList: ArrayList<String> = arrayListOf()
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val selectedItems = ArrayList<ProductAggregations.Bucket>()
    var onBucketClickHandler: ClickDataHandler<ProductAggregations.Bucket>? = null
    private var showFilterCount : Boolean? = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(
            FilterOptionLayoutBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holderTemp: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val holder = holderTemp as ViewHolder
        // Promotes a preselected key into selectedItems only once; contains relies on Bucket
        // equality, so rebinding the same row adds no duplicate.
        if (selectedBrandsList.contains(item.key) && !selectedItems.contains(item)) {
            selectedItems.add(item)
        }
        holder.cbOption.isChecked = selectedItems.contains(item)
        // Blank or whitespace-only text falls back to the NOT_SPECIFIED string, so text "  " shows
        // that string.
        var text = if (item.text?.trim().isNullOrEmpty()) {
            holder.itemView.context.getString(R.string.NOT_SPECIFIED)
        } else {
            item.text
        }
        // The count suffix appears only when docCount is at least 1 and counts are enabled: text
        // "Acme" with docCount 12 shows "Acme (12)", and with docCount 0 just "Acme".
        holder.tvOption.text = if (item.docCount >= 1 && showFilterCount != false) {
            "$text (${item.docCount})"
        } else {
            text
        }
    }

    inner class ViewHolder(val binding: FilterOptionLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val cbOption = binding.cbOption
        val tvOption = binding.tvFilterText

        init {
            with(binding) {
                // Tapping the label forwards to the checkbox so both share one toggle path.
                tvOption.setOnClickListener {
                    cbOption.performClick()
                }
                cbOption.setOnClickListener {
                    val selItem = getItem(layoutPosition)
                    // Unticking also drops the key from selectedBrandsList; otherwise the next
                    // bind would re-add the bucket and tick it again.
                    if (selectedItems.contains(selItem)) {
                        selectedItems.remove(selItem)
                        selectedBrandsList.remove(selItem.key)
                    } else {
                        selectedItems.add(selItem)
                    }
                    notifyItemChanged(layoutPosition)
                    onBucketClickHandler?.onClick(selItem)
                }
            }
        }
    }

    fun addData(data: ProductAggregations.Bucket, index: Int) {
        items.add(index, data)
        notifyItemInserted(index)
    }

    fun addData(list: List<ProductAggregations.Bucket>) {
        // Null brands and false flags append without clearing, empty the preselected keys and hide
        // counts.
        addData(list,null,false,false)
    }

    fun addData(list: List<ProductAggregations.Bucket>, brands: List<String>?,isClear : Boolean,showCount : Boolean) {
        showFilterCount = showCount
        if(isClear) {
            this.items.clear()
        }
        items.addAll(list)
        // Copies brands into a new list so removals made on click do not change the caller's list.
        selectedBrandsList = if(brands.isNullOrEmpty()) {
            arrayListOf()
        } else {
            arrayListOf<String>().apply { addAll(brands) }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
    fun getItem(position: Int): ProductAggregations.Bucket = items[position]
}
