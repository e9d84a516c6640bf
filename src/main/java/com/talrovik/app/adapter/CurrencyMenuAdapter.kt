/*
 * Shows currency strings as a single-choice menu. Binding marks a row when its string equals
 * selectedItem. Tapping a different row stores it as selectedItem, rebinds every row so the
 * previous mark clears, then reports the string through onItemClick.
 */
package com.talrovik.app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.databinding.MenuSettingItemBinding
import com.talrovik.app.handler.ClickDataHandler

class CurrencyMenuAdapter(
    var items: MutableList<String> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClick: ClickDataHandler<String>? = null

    /**
     * Compared by string equality, so a value listed twice shows as selected in both rows; null
     * marks no row.
     */
    var selectedItem: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = MenuSettingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val obj = this.getItem(position)

        val holder1 = holder as ViewHolder
        holder.tvName.text = obj
        holder1.imgSelected.isSelected = obj == selectedItem
    }

    /**
     * A single insert announces just the new row; position must lie within 0..items.size or add
     * throws.
     */
    fun addData(data: String, position: Int) {
        items.add(position, data)
        notifyItemInserted(position)
    }

    fun addData(list: List<String>) {
        addData(list, false)
    }

    fun addData(list: List<String>, clearItems: Boolean) {
        if (clearItems) items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Unchecked index: an out-of-range position throws rather than returning null.
     */
    fun getItem(position: Int): String {
        return items[position]
    }

    inner class ViewHolder : RecyclerView.ViewHolder {

        val binding: MenuSettingItemBinding
        val tvName: AppCompatTextView
        val imgSelected: AppCompatImageView

        constructor(binding: MenuSettingItemBinding) : super(binding.root) {
            this.binding = binding
            this.tvName = binding.tvName
            this.imgSelected = binding.imgSelected

            binding.root.setOnClickListener {
                // Tapping the entry that is already selected does nothing, so the callback fires
                // only on a real change; the full refresh is needed because the old selection's
                // position is not tracked.
                if (selectedItem != getItem(layoutPosition)) {

                    val obj = getItem(layoutPosition)
                    selectedItem = obj
                    notifyDataSetChanged()
                    onItemClick?.onClick(obj)
                }
            }
        }
    }
}
