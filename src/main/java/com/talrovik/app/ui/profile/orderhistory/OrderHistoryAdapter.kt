/*
 * Shows the customer's past orders as a flat list of cards, and a tapped card passes its OrderItem
 * to onSelectOrder. The whole list is replaced through addList, which redraws every row. Each bind
 * fills one card from one OrderItem and copes with a null item or null fields by showing empty
 * text or falling back to other values. Raw status codes go through two parallel lookups, one for
 * the label and one for the badge background, and the order date is reformatted for display.
 */
package com.talrovik.app.ui.profile.orderhistory

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputType
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.R
import com.talrovik.app.databinding.ListItemOrderHistoryItemBinding
import com.talrovik.app.domain.OrderItem
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.utils.toCurrencyWithCurrencyText
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible
import java.text.SimpleDateFormat
import java.util.Locale

class OrderHistoryAdapter(
    private val onSelectOrder: (OrderItem) -> Unit
) :
    RecyclerView.Adapter<OrderHistoryAdapter.OrderHistoryViewHolder>() {
    /**
     * Stays null until addList is first called, and getItemCount reports that as zero rows. The
     * list is kept by reference, and only addList notifies the RecyclerView, so later changes the
     * caller makes to it are not reported.
     */
    private var orderItemList: ArrayList<OrderItem>? = null
    fun addList(list: ArrayList<OrderItem>) {
        orderItemList = list
        // Signals a full data change, so every visible row is rebound rather than only the rows
        // that changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderHistoryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListItemOrderHistoryItemBinding.inflate(inflater, parent, false)

        return OrderHistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderHistoryViewHolder, position: Int) {
        // The position comes from getItemCount, so the list is non-null whenever rows exist; bind
        // still accepts a null item.
        holder.bind(orderItemList?.get(position), onSelectOrder)
    }

    override fun getItemCount(): Int {
        return orderItemList?.size ?: 0
    }

    inner class OrderHistoryViewHolder(val binding: ListItemOrderHistoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: OrderItem?,
            onSelectOrder: (OrderItem) -> Unit
        ) {
            // The listener is set again on each bind, so a recycled row always reports its current
            // item. A null item makes the tap do nothing.
            binding.root.setOnClickListener {
                item?.let { onSelectOrder.invoke(it) }
            }
            // Both name parts fall back to empty strings, so a missing name leaves only the
            // format's own text.
            binding.customerNameTv.text = String.format(
                binding.root.context.getString(R.string.SETTINGS_ORDER_HISTORY_CUSTOMER_NAME),
                item?.customerFirstname ?: "",
                item?.customerLastname ?: ""
            )

            binding.orderIdTv.text = String.format(
                binding.root.context.getString(R.string.SETTINGS_ORDER_HISTORY_ORDER_ID_VALUE),
                item?.incrementId
            )
            binding.orderStatusTv.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            // A null or unknown status maps to null, which clears and hides the badge. A known
            // status gets both its label and its background.
            val orderStatusString = getOrderStatus(item?.status)
            if (orderStatusString == null) {
                binding.orderStatusTv.text = ""
                binding.orderStatusTv.gone()
            } else {
                binding.orderStatusTv.visible()
                binding.orderStatusTv.text =
                    binding.root.context.getString(orderStatusString)
                // The background is set only here, for a status that has a label.
                // getOrderStatusbackground knows the same keys, so it returns a drawable in this
                // branch.
                binding.orderStatusTv.background = getOrderStatusbackground(binding.root.context, item?.status)

            }
            // The count prefers totalItemCount, then totalQtyOrdered, then 0. For example, an
            // order with totalItemCount null and totalQtyOrdered 3 shows 3.
            binding.itemsQuyTv.text = String.format(
                binding.root.context.getString(R.string.CATEGORY_PRODUCTS_TOTAL_ITEMS), item?.totalItemCount ?: item?.totalQtyOrdered ?: 0
            )
            // Only the two Qi card method codes show the payment image. Any other or missing
            // method hides it, so a recycled row does not keep a previous order's image.
            when (item?.paymentInfo?.method) {
                PaymentMethod.PaymentMethodType.qi_card_installments.code, PaymentMethod.PaymentMethodType.qi_card.code -> {
                    binding.paymentTypeImage.visible()
                }
                else -> binding.paymentTypeImage.gone()
            }
            // Prefer the PayTabs total when it is set and positive
            val grandTotalPay = if (item?.grandTotalPayTabs!=null && item.grandTotalPayTabs!! > 0.0){
                item.grandTotalPayTabs
            } else item?.grandTotal
            // With grandTotalPayTabs 0.0 and grandTotal 25000.0, the total shown is 25000.0. When
            // neither is set, the text becomes null and the view shows nothing. An exchange rate
            // string that does not parse as a number is passed on as null.
            binding.priceTotalTv.text = grandTotalPay?.let {
                it.toCurrencyWithCurrencyText(
                    binding.root.context, true,
                    item?.extensionAttributes?.marketExchangeRateUsdToIqd?.toDoubleOrNull()
                )
            }
            // Without createdAt the date is blank, and a createdAt that fails to parse is shown as
            // stored.
            binding.orderDateTv.text =
                item?.createdAt?.let {
                    getDataNewFormat(it)
                } ?: ""
        }

        /**
         * Picks the badge drawable for a raw status code, using the same keys as getOrderStatus;
         * codes not listed give null. Several codes share a drawable, so order_confirmed and
         * pending both use button_light_green. Adding a status means adding it to both lookups.
         */
        private fun getOrderStatusbackground(context: Context, status: String?): Drawable? {
            return when (status) {
                "order_confirmed" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_light_green)
                }
                "order_confirmed_installments" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_orange_v2)
                }
                "order_confirmed_cc" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_light_green)
                }
                "payment_review" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_orange_v2)
                }
                "pending" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_light_green)
                }
                "pending_payment" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_light_green)
                }
                "item_unavailable" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_orange_v2)
                }
                "procurementunderprocess" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_light_green)
                }
                "readyforcollection" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_light_green)
                }
                "assignedfordelivery" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_light_green)
                }
                "dispatched" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_light_green)
                }
                "processing" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_light_green)
                }
                "delivery_failed" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_orange_v2)
                }
                "deliveryfailed_reattempt" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_light_green)
                }
                "deliveryfailed_reattempt_prepaid" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_light_green)
                }
                "complete" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_checkout)
                }
                "closed" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_red)
                }
                "canceled" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_red)
                }
                "holded" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_blue)
                }
                "split_order" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_light_green)
                }
                "allocated_entirely" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_light_green)
                }
                "allocated_partially" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_light_green)
                }
                "preparing" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_light_green)
                }
                "fraud" -> {
                    ContextCompat.getDrawable(context, R.drawable.button_orange_v2)
                }
                else -> {
                    null
                }
            }
        }

        // Returns the input unchanged when it cannot be parsed
        private fun getDataNewFormat(date: String): String {
            var result = date
            try {
                // Both formats use the device's default locale and time zone, so the month name is
                // localized and the clock time is not shifted. An input time of 14:05:09 comes out
                // as 14:05, with the seconds dropped and the month written out in full.
                val originalFormat =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.getDefault())
                val targetFormat =
                    SimpleDateFormat("dd-MMMM-yyyy • HH:mm", Locale.getDefault())
                // Any exception from parsing or from the !! leaves result at the original input.
                result = targetFormat.format(originalFormat.parse(date)!!)

            } catch (e: Exception) {
            }
            return result
        }


        /**
         * Maps a raw status code to a string resource for the badge label and returns null for
         * null or unlisted codes. Many codes collapse to the same label: pending, split_order and
         * preparing all read as PREPARING_STATUS, while closed and canceled both read as
         * CANCELLED_STATUS.
         */
        private fun getOrderStatus(status: String?): Int? {
            return when (status) {
                "order_confirmed" -> {
                    R.string.PREPARING_STATUS
                }
                "order_confirmed_installments" -> {
                    R.string.PENDING_APPROVAL_STATUS
                }
                "order_confirmed_cc" -> {
                    R.string.DISPATCHED_STATUS
                }
                "payment_review" -> {
                    R.string.PREPARING_STATUS
                }
                "pending" -> {
                    R.string.PREPARING_STATUS
                }
                "pending_payment" -> {
                    R.string.PREPARING_STATUS
                }
                "item_unavailable" -> {
                    R.string.ITEM_UNAVAILABLE_STATUS
                }
                "procurementunderprocess" -> {
                    R.string.PREPARING_STATUS
                }
                "readyforcollection" -> {
                    R.string.READY_FOR_COLLECTION_STATUS
                }
                "assignedfordelivery" -> {
                    R.string.DISPATCHED_STATUS
                }
                "dispatched" -> {
                    R.string.DISPATCHED_STATUS
                }
                "processing" -> {
                    R.string.DISPATCHED_STATUS
                }
                "delivery_failed" -> {
                    R.string.DELIVERY_FAILED_STATUS
                }
                "deliveryfailed_reattempt" -> {
                    R.string.RE_ATTEMPT_DELIVERY_STATUS
                }
                "deliveryfailed_reattempt_prepaid" -> {
                    R.string.PREPARING_STATUS
                }
                "complete" -> {
                    R.string.COMPLETE_STATUS
                }
                "closed" -> {
                    R.string.CANCELLED_STATUS
                }
                "canceled" -> {
                    R.string.CANCELLED_STATUS
                }
                "holded" -> {
                    R.string.ON_HOLD_STATUS
                }
                "split_order" -> {
                    R.string.PREPARING_STATUS
                }
                "allocated_entirely" -> {
                    R.string.PREPARING_STATUS
                }
                "allocated_partially" -> {
                    R.string.PREPARING_STATUS
                }
                "preparing" -> {
                    R.string.PREPARING_STATUS
                }
                "fraud" -> {
                    R.string.SUSPECTED_FRAUD_STATUS
                }
                else -> {
                    null
                }
            }
        }
    }

}
