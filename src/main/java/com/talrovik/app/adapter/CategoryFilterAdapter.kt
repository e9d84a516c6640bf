/*
 * Lists filter buckets as tappable text rows and tracks which of them are selected. Selection is
 * held in two lists. selectedBrandsList holds bucket keys as strings and comes from the
 * constructor or addData. selectedItems holds bucket objects. Binding adds any bucket whose key is
 * in the key list to selectedItems, and a row is drawn blue when its bucket is in selectedItems. A
 * tap toggles the bucket, rebinds that row, and then passes the bucket to the click handler.
 */
package com.talrovik.app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.R
import com.talrovik.app.databinding.CategoryFilterOptionLayoutBinding
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.handler.ClickDataHandler

class CategoryFilterAdapter(
    var items: MutableList<ProductAggregations.Bucket> = mutableListOf(),
    var selectedBrandsList: ArrayList<String> = ArrayList()

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onBucketClickHandler: ClickDataHandler<ProductAggregations.Bucket>? = null
    /**
     * Checked with contains and remove, so matching relies on Bucket's equals.
     */
    val selectedItems = ArrayList<ProductAggregations.Bucket>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = CategoryFilterOptionLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = getItem(position)
        (holder as ViewHolder).apply {

            // The contains check stops an already selected bucket from being added twice when its
            // row is rebound.
            if (selectedBrandsList.contains(item.key.toString()) && !selectedItems.contains(item)) {
                selectedItems.add(item)
            }

            item.let {
                binding.catTvFilterText.text =
                    if (it.docCount < 1) {
                        it.text
                    } else {
                        "${it.text} (${it.docCount})"
                    }
            }


            binding.catTvFilterText.setTextColor(ContextCompat.getColor(binding.catTvFilterText.context,
                if (selectedItems.contains(item)) R.color.blue else R.color.textColorPrimary))
        }

    }

    inner class ViewHolder(val binding: CategoryFilterOptionLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvOption: AppCompatTextView = binding.catTvFilterText

        init {
            tvOption.setOnClickListener{
                val item = getItem(layoutPosition)
                // Deselecting drops both the bucket and its key, so a later bind does not select
                // it again from the key list.
                if(selectedItems.contains(item))
                {
                    selectedItems.remove(item)
                    selectedBrandsList.remove(item.key.toString())
                }
                else
                    selectedItems.add(item)
                // Rebinding recolors the row, and the handler runs after selectedItems already
                // reflects the tap.
                notifyItemChanged(layoutPosition)
                onBucketClickHandler?.onClick(item)
            }
        }
    }

    fun addData(data: ProductAggregations.Bucket, index: Int) {
        this.items.add(index, data)
        notifyItemInserted(index)
    }

    fun addData(list: List<ProductAggregations.Bucket>) {
        // Passing null leaves the key list empty after the call.
        addData(list, null, false)
    }

    /**
     * For example, appending three buckets to five existing rows reports inserted positions 5
     * through 7.
     */
    fun addData(list: List<ProductAggregations.Bucket>, selectedBrandsList: List<String>?, clear: Boolean) {
        if (clear) this.items.clear()
        this.items.addAll(list)
        // The keys are copied into a new list, so later changes to the caller's list do not reach
        // the adapter.
        this.selectedBrandsList = if (!selectedBrandsList.isNullOrEmpty()) ArrayList(selectedBrandsList) else ArrayList()
        // Cleared rows are replaced as a whole; an append reports only the rows it added.
        if (clear) notifyDataSetChanged() else notifyItemRangeInserted(this.items.size - list.size, list.size)
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    fun getItem(position: Int): ProductAggregations.Bucket {
        return this.items[position]
    }

}
