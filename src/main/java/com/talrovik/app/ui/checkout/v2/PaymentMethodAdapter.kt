/*
 * Shows payment methods as selectable rows and tracks one selected method, matched by its code.
 * addPaymentMethodList supplies the rows, and setSelectedPaymentMethod marks one without calling
 * the callback. A tap on a row runs onBindViewHolder's wrapper, which stores the method, reports
 * it to the constructor callback and redraws every row. Each bind derives the icon, hint, check
 * mark, background and text color from the item and the current selection.
 */
package com.talrovik.app.ui.checkout.v2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.R
import com.talrovik.app.databinding.ShippingMethodListItemBinding
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible

class PaymentMethodAdapter(
    private val onSelectPaymentMethod: (PaymentMethod) -> Unit
) : RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodViewHolder>() {
    private var paymentMethods: ArrayList<PaymentMethod> = ArrayList()
    /**
     * Matched by code only, so a different PaymentMethod object with the same code still draws as
     * selected.
     */
    private var selectedPaymentMethod: PaymentMethod? = null

    inner class PaymentMethodViewHolder(var binding: ShippingMethodListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            paymentMethod: PaymentMethod,
            onSelectPaymentMethod: ((paymentMethod: PaymentMethod) -> Unit)
        ) {
            binding.shippingMethodTv.text = paymentMethod.title
            binding.shippingMethodIcon.setImageResource(
                PaymentMethod.getPaymentMethodDrawableIdByCode(paymentMethod.code)
            )
            // The hint appears only for the Qi card installments code. The else branch hides it
            // again, because a recycled row may still show it from an earlier item.
            if (paymentMethod.code == PaymentMethod.PaymentMethodType.qi_card_installments.code) {
                binding.methodHintTv.visible()
                binding.methodHintTv.text =
                    binding.root.context.getString(R.string.REQUIRED_QI_CARD_HINT)
            } else {
                binding.methodHintTv.gone()
            }
            // The same code comparison drives the check mark, background and text color, so all
            // three change together.
            binding.imgSelected.isSelected = paymentMethod.code == selectedPaymentMethod?.code
            binding.root.background = ContextCompat.getDrawable(
                binding.root.context,
                if (paymentMethod.code == selectedPaymentMethod?.code) R.drawable.rounded_selected_store_bg
                else R.drawable.rounded_not_selected_store_bg
            )
            binding.shippingMethodTv.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    if (paymentMethod.code == selectedPaymentMethod?.code) R.color.colorPrimary
                    else R.color.colorBlack
                )
            )
            // The listener is replaced on every bind, so a recycled row always reports the item it
            // now shows.
            binding.root.setOnClickListener {
                onSelectPaymentMethod(paymentMethod)
            }
        }

    }

    /**
     * Marks a method as selected without calling onSelectPaymentMethod, then rebinds all rows to
     * move the highlight.
     */
    fun setSelectedPaymentMethod(paymentMethod: PaymentMethod) {
        selectedPaymentMethod = paymentMethod
        this.notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder {
        return PaymentMethodViewHolder(
            ShippingMethodListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {
        val paymentMethod = paymentMethods[position]
        // Inside bind, the parameter named onSelectPaymentMethod refers to this wrapper lambda,
        // not to the adapter's constructor callback.
        holder.bind(paymentMethod) { method ->
            // Selection changes only when a different method is tapped
            if (selectedPaymentMethod?.code != method.code) {
                selectedPaymentMethod = method
                onSelectPaymentMethod(method)
                // Rebinding every row removes the old row's highlight as well as drawing the new
                // one.
                this.notifyDataSetChanged()
            }

        }
    }

    override fun getItemCount(): Int {
        return paymentMethods.size
    }

    /**
     * Keeps the given list object itself, not a copy, and redraws all rows.
     */
    fun addPaymentMethodList(list: ArrayList<PaymentMethod>) {
        this.paymentMethods = list
        notifyDataSetChanged()
    }

}
