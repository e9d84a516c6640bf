/*
 * Draws a grey track with a coloured segment between two thumbs and maps touch positions to values
 * in the range set by setRangeValues. valueToX and xToValue convert between values and pixels over
 * the width less one thumb radius at each end. A touch picks a thumb on down, moves it on each
 * event while keeping min at or below max, and notifies the listener on release, or on every move
 * as well when notifyWhileDragging is set. Setting a selected value redraws the view.
 */
package com.talrovik.app.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.talrovik.app.R
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Two-thumb seek bar over [absoluteMinValue, absoluteMaxValue]; the thumbs are the selected min
 * and max. Dragged values keep the number type of the range (an Int range gives Ints).
 */
class RangeSeekBar<T : Number> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    interface OnRangeSeekBarChangeListener<T : Number> {
        fun onRangeSeekBarValuesChanged(bar: RangeSeekBar<T>?, minValue: T, maxValue: T)
    }

    var onRangeSeekBarChangeListener: OnRangeSeekBarChangeListener<T>? = null
    var absoluteMinValue: T? = null
        private set
    var absoluteMaxValue: T? = null
        private set
    var selectedMinValue: T? = null
        set(value) { field = value; invalidate() }
    var selectedMaxValue: T? = null
        set(value) { field = value; invalidate() }
    var minValue: T?
        get() = selectedMinValue
        set(value) { selectedMinValue = value }
    var maxValue: T?
        get() = selectedMaxValue
        set(value) { selectedMaxValue = value }

    private var notifyWhileDragging = false
    /**
     * true while the min thumb is dragged, false for the max thumb, null when no drag is running;
     * set on ACTION_DOWN and cleared on up or cancel.
     */
    private var pressedMinThumb: Boolean? = null
    private val thumb = ContextCompat.getDrawable(context, R.drawable.ic_seekbar_progress)
    /**
     * 12 dp in pixels: density 2.0 gives 24 px.
     */
    private val thumbRadius = 12 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 4 * resources.displayMetrics.density }

    /**
     * Resets both selections to the ends of the new range. If max is not above min, span is zero
     * or negative and valueToX puts every value at the left end.
     */
    fun setRangeValues(min: T, max: T) {
        absoluteMinValue = min
        absoluteMaxValue = max
        selectedMinValue = min
        selectedMaxValue = max
    }

    fun setNotifyWhileDragging(flag: Boolean) {
        notifyWhileDragging = flag
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is whatever the parent offers; the wanted height is three thumb radii, for example
        // 72 px at a 24 px radius, limited by the parent's spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize((thumbRadius * 3).toInt(), heightMeasureSpec))
    }

    /**
     * A null bound counts as 0.0.
     */
    private fun span() = (absoluteMaxValue?.toDouble() ?: 0.0) - (absoluteMinValue?.toDouble() ?: 0.0)

    private fun valueToX(value: T?): Float {
        // Worked case: range 0..100, width 248, radius 24. Value 50 gives normalized 0.5 and x =
        // 24 + 0.5 × 200 = 124. Values outside the range are clamped to the track ends.
        val normalized = if (span() <= 0.0) 0.0 else ((value?.toDouble() ?: 0.0) - (absoluteMinValue?.toDouble() ?: 0.0)) / span()
        return (thumbRadius + normalized.coerceIn(0.0, 1.0) * (width - 2 * thumbRadius)).toFloat()
    }

    @Suppress("UNCHECKED_CAST")
    private fun xToValue(x: Float): T {
        // Inverse of valueToX: x = 124 gives 0.5, so 50; a touch left of the track clamps to 0.0
        // and gives the absolute minimum.
        val normalized = ((x - thumbRadius) / (width - 2 * thumbRadius)).toDouble().coerceIn(0.0, 1.0)
        val value = (absoluteMinValue?.toDouble() ?: 0.0) + normalized * span()
        // The result type follows the runtime type of absoluteMinValue: an Int range rounds 50.4
        // to 50, and any type not listed yields a Double.
        return when (absoluteMinValue) {
            is Int -> value.roundToInt()
            is Long -> value.roundToLong()
            is Float -> value.toFloat()
            else -> value
        } as T
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val y = height / 2f
        val minX = valueToX(selectedMinValue)
        val maxX = valueToX(selectedMaxValue)
        paint.color = Color.LTGRAY
        // The full track is drawn first, so the selected segment is painted over it.
        canvas.drawLine(thumbRadius, y, width - thumbRadius, y, paint)
        paint.color = ContextCompat.getColor(context, R.color.colorPrimary)
        canvas.drawLine(minX, y, maxX, y, paint)
        for (x in listOf(minX, maxX)) {
            // Without the drawable each thumb is a plain circle in the paint's current colour,
            // colorPrimary.
            if (thumb != null) {
                thumb.setBounds((x - thumbRadius).toInt(), (y - thumbRadius).toInt(), (x + thumbRadius).toInt(), (y + thumbRadius).toInt())
                thumb.draw(canvas)
            } else canvas.drawCircle(x, y, thumbRadius, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When disabled, or before setRangeValues, touches are not consumed.
        if (!isEnabled || absoluteMinValue == null) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The nearer thumb is taken; on a tie the min thumb in the right half and the max
                // thumb in the left half, so they can part at either end.
                val minX = valueToX(selectedMinValue)
                val dMin = abs(event.x - minX)
                val dMax = abs(event.x - valueToX(selectedMaxValue))
                pressedMinThumb = if (dMin != dMax) dMin < dMax else minX > width / 2f
                // Keeps a scrolling parent from taking over the gesture while a thumb is dragged.
                parent?.requestDisallowInterceptTouchEvent(true)
                moveThumb(event.x)
            }
            MotionEvent.ACTION_MOVE -> moveThumb(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The last position is applied before the final notification, which is sent on
                // release even if notifyWhileDragging already reported it.
                moveThumb(event.x)
                pressedMinThumb = null
                notifyChange()
            }
        }
        // Returning true for the down event is what makes later move and up events arrive here.
        return true
    }

    private fun moveThumb(x: Float) {
        val value = xToValue(x)
        when (pressedMinThumb) {
            // The min thumb cannot pass the max thumb: with max at 40, dragging min to 55 leaves
            // it at 40. The max thumb is held at the min value the same way.
            true -> selectedMinValue = if (value.toDouble() > (selectedMaxValue?.toDouble() ?: 0.0)) selectedMaxValue else value
            false -> selectedMaxValue = if (value.toDouble() < (selectedMinValue?.toDouble() ?: 0.0)) selectedMinValue else value
            null -> return
        }
        if (notifyWhileDragging) notifyChange()
    }

    private fun notifyChange() {
        // Nothing is reported until both selected values exist.
        val min = selectedMinValue ?: return
        val max = selectedMaxValue ?: return
        onRangeSeekBarChangeListener?.onRangeSeekBarValuesChanged(this, min, max)
    }
}
