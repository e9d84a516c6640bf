/*
 * A five-star rating view that shows a rating by marking star images as selected. The editable
 * attribute, read once at construction, decides whether taps go through select, which lights the
 * tapped star and every star before it and then reports the count to selectionDataHandler. setData
 * lights stars from a rounded number without notifying anyone, and getValue counts the selected
 * stars, so those flags are the only stored rating.
 */
package com.talrovik.app.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import com.talrovik.app.R
import com.talrovik.app.databinding.StarRatingLayoutBinding
import com.talrovik.app.handler.SelectionDataHandler

class StarRatingLayout : FrameLayout {
    var selectionDataHandler: SelectionDataHandler<Int>? = null
    private lateinit var icStar1: ImageView
    private lateinit var icStar2: ImageView
    private lateinit var icStar3: ImageView
    private lateinit var icStar4: ImageView
    private lateinit var icStar5: ImageView

    /**
     * The binding fields must be assigned before setEditable runs, because it attaches listeners
     * to them; editable defaults to false.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val binding = StarRatingLayoutBinding.inflate(LayoutInflater.from(context), this, true)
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
     * With false no listener is attached, so the view only displays ratings.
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
     * The listeners pass 1 to 5; select(3) lights stars 1 to 3, then calls onSelect(3) if a
     * handler is set.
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
     * Math.rint sends halves to the even integer, so 2.5 shows two stars and 3.5 shows four; the
     * handler is not called.
     */
    fun setData(valoration: Number) {
        val roundValue = Math.rint(valoration.toDouble()).toInt()
        icStar1.isSelected = roundValue >= 1
        icStar2.isSelected = roundValue >= 2
        icStar3.isSelected = roundValue >= 3
        icStar4.isSelected = roundValue >= 4
        icStar5.isSelected = roundValue >= 5
    }

    /**
     * Counts selected stars, so after setData(3.5) this returns 4.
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
