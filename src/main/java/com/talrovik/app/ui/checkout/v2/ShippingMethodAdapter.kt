/*
 * Shows shipping methods as selectable rows and tracks one selected method, matched by methodCode.
 * addShippingMethodList supplies the rows. setSelectedShippingMethod and clearShippingMethod set
 * or reset the selection without calling the callback. A row click runs onBindViewHolder's
 * wrapper, which stores the method, reports it and redraws every row, while each bind derives the
 * icon, check mark, background and text color from the item and the current selection.
 */
package com.talrovik.app.ui.checkout.v2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.R
import com.talrovik.app.databinding.ShippingMethodListItemBinding
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.ui.checkout.qucard.DebouncedOnClickListener

class ShippingMethodAdapter(
    private val onSelectShippingMethod: (ShippingMethod) -> Unit
) : RecyclerView.Adapter<ShippingMethodAdapter.ShippingMethodViewHolder>() {
    private var shippingMethods: ArrayList<ShippingMethod> = ArrayList()
    /**
     * This is null before any selection and after clearShippingMethod.
     */
    private var selectedShippingMethod: ShippingMethod? = null

    inner class ShippingMethodViewHolder(var binding: ShippingMethodListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            shippingMethod: ShippingMethod,
            onSelectShippingMethod: ((shippingMethod: ShippingMethod) -> Unit)
        ) {
            binding.shippingMethodTv.text = shippingMethod.methodTitle
            binding.shippingMethodIcon.setImageResource(
                ShippingMethod.getShippingNameDrawableIdByCode(shippingMethod.methodCode)
            )
            // One methodCode comparison decides the check mark, background and text color alike,
            // so a row with the selected code gets all three selected styles.
            binding.imgSelected.isSelected = shippingMethod.methodCode == selectedShippingMethod?.methodCode
            binding.root.background = ContextCompat.getDrawable(
                binding.root.context,
                if (shippingMethod.methodCode == selectedShippingMethod?.methodCode) R.drawable.rounded_selected_store_bg
                else R.drawable.rounded_not_selected_store_bg
            )
            binding.shippingMethodTv.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    if (shippingMethod.methodCode == selectedShippingMethod?.methodCode) R.color.colorPrimary
                    else R.color.colorBlack
                )
            )
            // Clicks reach the callback through onDebouncedClick of a DebouncedOnClickListener
            // built with 1500L. It is set anew on every bind, so a recycled row reports its
            // current item.
            binding.root.setOnClickListener(object : DebouncedOnClickListener(1500L) {
                override fun onDebouncedClick(v: View?) {
                    onSelectShippingMethod(shippingMethod)
                }
            })

        }

    }

    /**
     * Marks a method as selected without calling onSelectShippingMethod, then rebinds all rows to
     * move the highlight.
     */
    fun setSelectedShippingMethod(shippingMethod: ShippingMethod) {
        selectedShippingMethod = shippingMethod
        this.notifyDataSetChanged()
    }

    /**
     * Resets the selection and redraws, so no row keeps the selected look. It does not call
     * onSelectShippingMethod.
     */
    fun clearShippingMethod(){
        selectedShippingMethod = null
        this.notifyDataSetChanged()
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ShippingMethodAdapter.ShippingMethodViewHolder {
        return ShippingMethodViewHolder(
            ShippingMethodListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ShippingMethodViewHolder, position: Int) {
        val shippingMethod = shippingMethods[position]
        // This wrapper does not check for the already selected code. Tapping the selected method
        // again stores and reports it again, then redraws all rows.
        holder.bind(shippingMethod) { method ->
            selectedShippingMethod = method
            onSelectShippingMethod(method)
            this.notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return shippingMethods.size
    }

    /**
     * Keeps the given list object itself and redraws all rows.
     */
    fun addShippingMethodList(list: ArrayList<ShippingMethod>) {
        this.shippingMethods = list
        notifyDataSetChanged()
    }

}
