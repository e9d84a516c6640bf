/*
 * Shows a list of Lang entries in a RecyclerView and marks one as selected. A row tap stores that
 * row's item in selectedItem, redraws every row so matching items show the selected state, then
 * reports the item through onItemClick. setSelection changes the mark without firing the callback.
 * The items live in a mutable list that the addData overloads grow or replace.
 */
package com.talrovik.app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.databinding.MenuSettingItemBinding
import com.talrovik.app.domain.Lang
import com.talrovik.app.handler.ClickDataHandler

class LanguageMenuAdapter(var items: MutableList<Lang> = mutableListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var selectedItem: Lang? = null

    var onItemClick: ClickDataHandler<Lang>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(MenuSettingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        with((holder as ViewHolder)) {
            tvName.text = item.name
            // Selection is compared with equals, so if the list holds duplicate equal items, every
            // matching row shows as selected.
            imgSelected.isSelected = item == selectedItem
        }
    }

    fun setSelection(lang: Lang) {
        this.selectedItem = lang
        // Redraws all rows because the position of the previously selected row is not tracked.
        notifyDataSetChanged()
    }

    fun addData(data: Lang, index: Int) {
        this.items.add(index, data)
        notifyItemInserted(index)
    }

    fun addData(list: List<Lang>) {
        this.addData(list, clear = false)
    }

    fun addData(list: List<Lang>, clear: Boolean) {
        if (clear) {
            // Clearing leaves selectedItem as it was, even if that item is no longer in the list.
            this.items.clear()
        }
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    fun getItem(position: Int) = items[position]

    inner class ViewHolder(val binding: MenuSettingItemBinding) : RecyclerView.ViewHolder(binding.root) {

        val tvName: AppCompatTextView = binding.tvName
        val imgSelected: AppCompatImageView = binding.imgSelected

        init {
            binding.root.setOnClickListener {
                // Tapping the row that is already selected does nothing, so onItemClick fires only
                // when the selection changes.
                if (selectedItem != getItem(layoutPosition)) {
                    val item = getItem(layoutPosition)
                    selectedItem = item
                    notifyDataSetChanged()
                    onItemClick?.onClick(item)
                }
            }
        }
    }
}
