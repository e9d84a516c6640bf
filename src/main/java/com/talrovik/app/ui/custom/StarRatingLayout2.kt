/*
 * A second five-star rating view with its own layout binding but the same StarRatingLayout
 * styleable, so one editable attribute works for both. Taps on an editable view reach select,
 * which lights stars up to the tapped one and hands the count to selectionDataHandler. setData
 * takes a Double and lights stars silently, and getValue rebuilds the rating by counting the
 * selected images, since nothing else stores it.
 */
package com.talrovik.app.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import com.talrovik.app.R
import com.talrovik.app.databinding.StarRatingLayout2Binding
import com.talrovik.app.handler.SelectionDataHandler

class StarRatingLayout2 : FrameLayout {
    var selectionDataHandler: SelectionDataHandler<Int>? = null
    private lateinit var icStar1: ImageView
    private lateinit var icStar2: ImageView
    private lateinit var icStar3: ImageView
    private lateinit var icStar4: ImageView
    private lateinit var icStar5: ImageView

    /**
     * setEditable needs the star fields, so they are assigned from the inflated binding first; the
     * TypedArray is recycled after the flag is read.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val binding = StarRatingLayout2Binding.inflate(LayoutInflater.from(context), this, true)
        icStar1 = binding.icStar1
        icStar2 = binding.icStar2
        icStar3 = binding.icStar3
        icStar4 = binding.icStar4
        icStar5 = binding.icStar5
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.StarRatingLayout)
        setEditable(attributes.getBoolean(R.styleable.StarRatingLayout_editable, false))
        attributes.recycle()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(context, attrs)

    /**
     * Listeners are only added when editable is true and are never removed here.
     */
    private fun setEditable(editable: Boolean) {
        if (editable) {
            icStar1.setOnClickListener { select(1) }
            icStar2.setOnClickListener { select(2) }
            icStar3.setOnClickListener { select(3) }
            icStar4.setOnClickListener { select(4) }
            icStar5.setOnClickListener { select(5) }
        }
    }

    /**
     * For a tap on the fourth star, stars 1 to 4 end selected and star 5 clear, and onSelect(4) is
     * sent when a handler exists.
     */
    protected fun select(num: Int) {
        unselectAll()
        icStar1.isSelected = num >= 1
        icStar2.isSelected = num >= 2
        icStar3.isSelected = num >= 3
        icStar4.isSelected = num >= 4
        icStar5.isSelected = num == 5
        val handler = selectionDataHandler
        if (handler != null && handler != null) {
            handler.onSelect(num)
        }
    }

    private fun unselectAll() {
        icStar1.isSelected = false
        icStar2.isSelected = false
        icStar3.isSelected = false
        icStar4.isSelected = false
        icStar5.isSelected = false
    }

    /**
     * Rounds half to even, e.g. 4.5 gives four stars and 4.6 gives five; no callback fires.
     */
    fun setData(valoration: Double) {
        val roundValue = Math.rint(valoration).toInt()
        icStar1.isSelected = roundValue >= 1
        icStar2.isSelected = roundValue >= 2
        icStar3.isSelected = roundValue >= 3
        icStar4.isSelected = roundValue >= 4
        icStar5.isSelected = roundValue >= 5
    }

    /**
     * The result is the number of selected stars, from 0 to 5.
     */
    fun getValue(): Int {
        var res = 0
        if (icStar1.isSelected) res++
        if (icStar2.isSelected) res++
        if (icStar3.isSelected) res++
        if (icStar4.isSelected) res++
        if (icStar5.isSelected) res++
        return res
    }

}
