/*
 * A frame layout that shows one rating row: a star number label, a count label and a bar whose
 * width is the count's share of a total. The constructor inflates the binding, caches its views
 * and shows the `number` attribute, which defaults to 1. `setData` sizes the bar at once if the
 * container already has a width, and otherwise waits for the first pre-draw pass.
 */
package com.talrovik.app.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import com.talrovik.app.R
import com.talrovik.app.databinding.ReviewStarLayoutBinding
import com.talrovik.app.handler.SelectionDataHandler

class ReviewStarLayout : FrameLayout {

    private lateinit var tvStarNumber: TextView
    private lateinit var tvStarValue: TextView
    private lateinit var ratingProgressContainer: FrameLayout
    private lateinit var ratingProgress: View

    private var selectionDataHandler: SelectionDataHandler<Int>? = null

    constructor(context: Context) : this(context, null)


    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {

        // This must run before `setNumber`, because `setNumber` writes to the lateinit
        // `tvStarNumber`, which would throw if it were still unassigned.
        configureView()

        val array = context.obtainStyledAttributes(attrs, R.styleable.ReviewStarLayout)
        val starNumber = array.getInteger(R.styleable.ReviewStarLayout_number, 1)
        setNumber(starNumber)
        array.recycle()
    }

    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int
    ) : this(
        context, attrs
    ) {

    }

    private fun configureView() {
        val binding =
            ReviewStarLayoutBinding.inflate(LayoutInflater.from(context), this, true)

        tvStarNumber = binding.tvStarNumber
        tvStarValue = binding.tvStarValue
        ratingProgressContainer = binding.ratingProgressContainer
        ratingProgress = binding.ratingProgress
    }

    private fun setNumber(number: Int) {
        tvStarNumber.text = number.toString()
    }

    fun setData(valoration: Int, total: Int) {

        // A width of 0 means the container has not been laid out yet. Sizing the bar now would
        // give it 0 px, so the calculation is put off until just before the next draw.
        if (ratingProgressContainer.width > 0) {
            applyValoration(valoration.toDouble(), total, ratingProgressContainer.width)
        } else {
            OneShotPreDrawListener.add(ratingProgressContainer) {
                applyValoration(
                    valoration.toDouble(),
                    total, ratingProgressContainer.width
                )
            }
        }

        tvStarValue.text = valoration.toString()

    }

    private fun applyValoration(valoration: Double, total: Int, maxWidth: Int) {
        // For example, with maxWidth 300, valoration 4 and total 10, the bar is 120 px wide. With
        // total 0 the Double division gives Infinity, or NaN when valoration is also 0, and
        // `toInt` turns these into Int.MAX_VALUE or 0.
        val width = (maxWidth * valoration) / total
        // Assigning `layoutParams` back to the view makes it request a layout, so the new width
        // takes effect.
        val layoutParams = ratingProgress.layoutParams
        layoutParams.width = width.toInt()
        ratingProgress.layoutParams = layoutParams
    }
}
