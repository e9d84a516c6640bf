/*
 * Shows Review entries in a RecyclerView, one row per review with a title, stars, review text and
 * a creation date. onBindViewHolder fills each row from the item at its position. It falls back to
 * a string resource when the nickname is blank and to an empty string when detail is null. The
 * items live in a mutable list that the addData overloads grow or replace, each notifying the
 * adapter.
 */
package com.talrovik.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.R
import com.talrovik.app.databinding.RatingItemBinding
import com.talrovik.app.domain.Review
import com.talrovik.app.ui.custom.StarRatingLayout
import com.talrovik.app.utils.DateUtils
import java.util.Locale

class RatingsAdapter(var items: MutableList<Review> = mutableListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(RatingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        with((holder as ViewHolder)) {
            // isNotBlank already rules out empty text, so a nickname of only spaces, such as "  ",
            // shows the REVIEWS_TITLE string instead.
            tvTitle.text = item.nickname.takeIf { it.isNotEmpty() && it.isNotBlank() } ?: binding.root.context.getString(R.string.REVIEWS_TITLE)

            // Only the first rating is drawn. With no ratings the star layout is hidden.
            if (item.ratings.isNotEmpty()) {
                rating.visibility = View.VISIBLE
                rating.setData(item.ratings[0].value)
            } else {
                // INVISIBLE keeps the star layout's space, so rows without ratings keep the same
                // height and alignment.
                rating.visibility = View.INVISIBLE
            }

            tvReview.text = item.detail ?: ""
            // The pattern and Locale.ENGLISH are fixed, so the date text does not follow the
            // device language.
            tvFooter.text = DateUtils.getDateByFormat(item.creationDate, "yyyy/MM/dd", Locale.ENGLISH)

        }
    }

    fun addData(data: Review, index: Int) {
        this.items.add(index, data)
        // Only the inserted row is announced, and index must lie between 0 and the current size or
        // add throws.
        notifyItemInserted(index)
    }

    fun addData(list: List<Review>) {
        this.addData(list, clear = false)
    }

    fun addData(list: List<Review>, clear: Boolean) {
        if (clear) {
            this.items.clear()
        }
        this.items.addAll(list)
        // With clear set to false the new reviews are appended, and every row is redrawn.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    fun getItem(position: Int) = items[position]

    inner class ViewHolder(val binding: RatingItemBinding) : RecyclerView.ViewHolder(binding.root) {

        val tvTitle: AppCompatTextView = binding.tvRatingTitle
        val rating: StarRatingLayout = binding.ratingStar
        val tvReview: AppCompatTextView = binding.tvReview
        val tvFooter: AppCompatTextView = binding.tvFooter
    }
}
