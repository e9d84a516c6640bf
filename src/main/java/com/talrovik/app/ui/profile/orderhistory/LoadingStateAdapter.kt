/*
 * Supplies the row that Paging shows for a load state, creating one LoadStateViewHolder subclass
 * per state. The holder's own type then decides what it draws. The retry lambda given to the
 * adapter is handed unchanged to every holder.
 */
package com.talrovik.app.ui.profile.orderhistory

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import com.talrovik.app.databinding.ListItemLoadStateBinding
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible

class LoadingStateAdapter(private val retry: () -> Unit) : LoadStateAdapter<LoadStateViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder {
        val binding = ListItemLoadStateBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return when (loadState) {
            is LoadState.Loading -> LoadStateViewHolder.Loading(binding, parent, retry)
            is LoadState.Error -> LoadStateViewHolder.Error(binding, parent, retry)
            else -> LoadStateViewHolder.NotLoading(binding, parent, retry)
        }

    }

    /**
     * These numbers become RecyclerView view types, so a recycled holder always matches the state
     * it was created for; they must stay distinct and follow the same split as the when in
     * onCreateViewHolder.
     */
    override fun getStateViewType(loadState: LoadState): Int = when (loadState) {
        is LoadState.Loading -> 0
        is LoadState.Error -> 1
        else -> 2
    }

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        when (holder) {
            is LoadStateViewHolder.Loading -> {
                // Once pagination has reached its end, the whole Loading row is hidden instead of
                // showing a spinner.
                if (loadState.endOfPaginationReached){
                    holder.itemView.gone()
                } else {
                    holder.itemView.visible()
                    holder.bind()

                }
            }
            is LoadStateViewHolder.Error -> {
                holder.bind()
            }
            else -> {
            }
        }

    }
}
