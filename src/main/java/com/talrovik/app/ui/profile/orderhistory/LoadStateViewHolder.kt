/*
 * Draws the footer row of a paged list in one of three states. The state comes from which sealed
 * subclass the holder is, not from data passed to bind. Error shows a retry image that calls retry
 * and then hides itself when tapped. Loading shows the progress bar, and NotLoading hides both.
 */
package com.talrovik.app.ui.profile.orderhistory

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.databinding.ListItemLoadStateBinding
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible

sealed class LoadStateViewHolder(
    val binding: ListItemLoadStateBinding,
    val parent: ViewGroup,
    val retry: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun bind() {
        if (this is Error){
            binding.progressBar.gone()

            binding.imageViewRetry.setOnClickListener {
                retry.invoke()
                // Hiding the image after the tap removes it from the row until the holder is bound
                // again, so one tap asks for one retry.
                binding.imageViewRetry.gone()
            }
            binding.imageViewRetry.visible()
        } else if (this is Loading){
            retry.invoke()
            binding.progressBar.visible()
            binding.imageViewRetry.gone()
        } else {
            binding.progressBar.gone()
            binding.imageViewRetry.gone()
        }
    }

    class Loading(
        binding: ListItemLoadStateBinding,
        parent: ViewGroup,
        retry: () -> Unit
    ) : LoadStateViewHolder(binding, parent, retry)

    class Error(
        binding: ListItemLoadStateBinding,
        parent: ViewGroup,
        retry: () -> Unit
    ) : LoadStateViewHolder(binding, parent, retry)

    class NotLoading(
        binding: ListItemLoadStateBinding,
        parent: ViewGroup,
        retry: () -> Unit
    ) : LoadStateViewHolder(binding, parent, retry)
}
