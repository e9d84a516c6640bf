/*
 * Shows text suggestions in a RecyclerView under one title row that has its view-all button
 * hidden, so adapter position n holds items[n - 1]. When a row is bound, printBoldText removes the
 * <b> and </b> tags from the text. It puts a StyleSpan over the part that was between them, using
 * the style of a bundled bold font. Taps and long presses pass the row's current string to
 * onSuggestionClickHandler. The addData overloads change items and send the matching
 * notifications.
 */
package com.talrovik.app.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.FontRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.R
import com.talrovik.app.databinding.SuggestionTextItemBinding
import com.talrovik.app.databinding.SuggestionTitleItemBinding
import com.talrovik.app.handler.ClickDataHandler

class SuggestionsAdapter(
    var titleName: String,
    var items: MutableList<String> = ArrayList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onSuggestionClickHandler: ClickDataHandler<String>? = null
    /**
     * Not read anywhere in this adapter.
     */
    var onRemoveFocus: ClickDataHandler<Unit>? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_ITEM gets the title layout.
        when (viewType) {
            TYPE_ITEM -> {
                return ViewHolder(
                    SuggestionTextItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            else -> {
                val v = SuggestionTitleItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                // Replaces the layout params from inflation, so the title row fills the parent's
                // width and wraps its content's height.
                v.root.layoutParams =
                    RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )

                return TitleViewHolder(v)
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_ITEM) {
            val item = getItem(position)
            (holder as ViewHolder).bind(item)
        }
    }

    /**
     * The changed row is position + 1 because the title takes row 0. For example, inserting at
     * index 2 notifies row 3.
     */
    fun addData(data: String, position: Int) {
        this.items.add(position, data)
        // The first item also brings the title row above it.
        if (this.items.size == 1) notifyItemRangeInserted(0, 2) else notifyItemInserted(position + 1)
    }

    fun addData(list: MutableList<String>) {
        addData(list, false)
    }

    /**
     * With shouldClear, the list is replaced; otherwise the strings are appended. Either way the
     * whole list is redrawn.
     */
    fun addData(list: List<String>, shouldClear: Boolean) {
        if (shouldClear) {
            this.items.clear()
        }
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * This method to clean &lt;b&gt; &lt;/b&gt; Tag and make Text Bold in SpannableString
     *
     * @param context used to load the bold font
     * @param text    Original String Text
     *
     * @return SpannableString Cleaned and Bold Text
     */
    private fun printBoldText(context: Context, text: String): Spannable {
        val _text = text.trim()
        // start is measured before any tag is removed. Nothing comes before the opening tag except
        // text, so this index is also correct in the cleaned string.
        var start = _text.indexOf("<b>")
        val end: Int
        var result = _text.replace("<b>", "")

        // end is measured after the <b> tags are removed but before </b> is removed. It therefore
        // points at the first character after the bold part in the final string. For example,
        // "a<b>bc</b>d" gives start 1 and end 3, which spans "bc" in "abcd".
        end = result.indexOf("</b>")
        result = result.replace("</b>", "")

        var spannableString: SpannableString = SpannableString(result)
        // Text with no <b> tag comes back without any span. Because replace removes every tag but
        // start and end come from the first ones found, only the first bold part gets a span.
        if (start >= 0) {
            spannableString = setCustomFontTypeSpan(
                context,
                spannableString.toString(),
                start,
                end,
                R.font.lt29_bukra_bold
            )
        }

        return spannableString

    }

    private fun setCustomFontTypeSpan(
        context: Context,
        text: String,
        start: Int,
        end: Int,
        @FontRes fontFamilyResId: Int
    ): SpannableString {
        val spannableString = SpannableString(text)

        // The font is loaded only to read its style, and that style then becomes the StyleSpan
        // over the range.
        val typeface = ResourcesCompat.getFont(context, fontFamilyResId)!!

        val textFontType = typeface.style
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either edge
        // of the range.
        spannableString.setSpan(
            StyleSpan(textFontType),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }

    // Position 0 is the title row, so a non-empty list takes one extra row
    override fun getItemCount(): Int {
        return when {
            this.items.isEmpty() -> 0
            else -> this.items.size + 1
        }
    }

    /**
     * Turns an adapter position into a list index. An empty list returns an empty string instead
     * of indexing.
     */
    fun getItem(position: Int): String {
        if (this.items.isEmpty()) {
            return ""
        }
        return items[position - 1]
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_TITLE else TYPE_ITEM
    }

    inner class ViewHolder(val binding: SuggestionTextItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The listeners are set again on every bind, and each one reads layoutPosition when it
         * fires. This way a recycled holder reports the string it shows at that moment.
         */
        fun bind(text: String) {
            binding.suggestedTv.text = printBoldText(itemView.context, text)
            binding.root.setOnClickListener {
                onSuggestionClickHandler?.run {
                    onClick(getItem(this@ViewHolder.layoutPosition))
                }
            }

            binding.root.setOnLongClickListener {
                onSuggestionClickHandler?.run {
                    onClick(getItem(this@ViewHolder.layoutPosition))
                }
                // Returning true consumes the long press, so it gives a single handler call and no
                // normal click after it.
                return@setOnLongClickListener true
            }
        }
    }

    inner class TitleViewHolder(val binding: SuggestionTitleItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val viewAllBtn: AppCompatTextView = binding.btnViewAll
        private val titleView: AppCompatTextView = binding.tvTitle

        init {

            // titleName is read only when the holder is created, so a later change to titleName
            // does not reach a title row that already exists.
            titleView.text = titleName

            // This title row has no view-all action, so the shared title layout's button is
            // hidden.
            viewAllBtn.visibility = View.GONE

        }
    }

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_TITLE = 1

    }
}
