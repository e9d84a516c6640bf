/*
 * Lists categories as selectable labels showing name and count, and toggles a shared selection on
 * tap. selectionList holds the chosen CategoryFilter objects and is matched by equality; binding
 * marks a label selected when its item is in the list. Each tap flips membership, rebinds that row
 * and hands the whole selectionList to onSelection. Clearing or replacing items leaves
 * selectionList untouched.
 */
package com.talrovik.app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.databinding.SearchCategoryItemBinding
import com.talrovik.app.domain.CategoryFilter
import com.talrovik.app.handler.SelectionDataHandler

class FilterCategoryItemAdapter(var items: MutableList<CategoryFilter> = arrayListOf()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var selectionList= arrayListOf<CategoryFilter>()
    var onSelection : SelectionDataHandler<List<CategoryFilter>>? =null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(
            SearchCategoryItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val viewHolder = holder as ViewHolder
        // A category named "Shoes" with count 8 shows "Shoes (8)".
        viewHolder.tvCategory.text = "${item.name} (${item.count})"
        viewHolder.tvCategory.isSelected = selectionList.contains(item)
    }

    inner class ViewHolder(val binding: SearchCategoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val tvCategory: TextView = binding.tvCategory
        init {
            binding.root.setOnClickListener {
                val position = adapterPosition
                // A row being removed or not yet laid out has no adapter position, so the tap is
                // ignored rather than indexing items with -1.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val clickData = getItem(position)
                if(selectionList.contains(clickData)) {
                    selectionList.remove(clickData)
                }else{
                    selectionList.add(clickData)
                }
                notifyItemChanged(position)
                // Passes the live list itself, so later toggles change what the receiver holds.
                onSelection?.onSelect(selectionList)
            }
        }
    }

    fun addData(data: CategoryFilter, index: Int) {
        items.add(index, data)
        notifyItemInserted(index)
    }

    fun addData(list: List<CategoryFilter>) {
        // Appends to the current items without clearing them.
        addData(list,false)
    }

    fun addData(list: List<CategoryFilter>, isClear : Boolean) {
        if(isClear) {
            items.clear()
        }
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
    fun getItem(position: Int): CategoryFilter = items[position]
}
