/*
 * Shows a list of cards in a RecyclerView, ticks the selected row and reports taps to
 * onCardSelected. A card counts as selected when its entityId matches selectedItem, or, while
 * selectedItem is null, when its identity matches selectedIdentity. A tap disables the row,
 * records the entityId, calls the callback and redraws every row.
 */
package com.talrovik.app.ui.checkout.qucard

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talrovik.app.databinding.ListItemQiCardItemBinding
import com.talrovik.app.domain.qicard.CardItem

import java.util.ArrayList

class QiCardAdapter(val onCardSelected: (CardItem) -> Unit) :
    RecyclerView.Adapter<QiCardAdapter.QiCardViewHolder>() {
    /**
     * Null until addList runs, so the item count is 0; the list passed in is kept as is, not
     * copied.
     */
    private var cardList: ArrayList<CardItem>? = null
    var selectedItem: String? = null
    var selectedIdentity: String? = null

    fun addList(list: ArrayList<CardItem>) {
        cardList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QiCardViewHolder {
        val binding = ListItemQiCardItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return QiCardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: QiCardViewHolder, position: Int) {
        holder.bind(cardList?.get(position))
    }

    override fun getItemCount() = cardList?.size ?: 0

    // Re-enables the view `delay` ms after each accepted click; the listener may disable it meanwhile.
    fun View.onDebouncedListener(delay: Long = 2000L, listener: (View) -> Unit) {
        val enable = Runnable { isEnabled = true }
        setOnClickListener {
            if (isEnabled) {
                postDelayed(enable, delay)
                listener(it)
            }
        }
    }

    inner class QiCardViewHolder(val binding: ListItemQiCardItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var mLastClickTime: Long = System.currentTimeMillis()
        private val CLICK_TIME_INTERVAL: Long = 300

        fun bind(item: CardItem?) {
            binding.cardIdTv.text = item?.identity
            // Example: with selectedItem null and selectedIdentity equal to this card's identity,
            // the tick shows.
            binding.imgSelected.isSelected =
                (selectedItem == item?.entityId) || (selectedItem == null && selectedIdentity == item?.identity)
            binding.root.onDebouncedListener {
                // The debounce Runnable turns the row back on 2000 ms later, so repeat taps are
                // ignored until then.
                binding.root.isEnabled = false
                Log.d("onDebouncedClick","3333333")
                item?.apply {
                    selectedItem = entityId
                    onCardSelected.invoke(item)
                    // A full redraw clears the tick from the previously selected row.
                    notifyDataSetChanged()
                }
            }
        }
    }
}
