package com.talrovik.app.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout

class RoundedCornerLayout : FrameLayout {

    /**
     * This path is empty until the first onSizeChanged and is used as the clip in dispatchDraw.
     */
    val path = Path()

    private var cornerRadius = 0f

    /**
     * Draws the layout's clipped contents and child views.
     */
    override fun dispatchDraw(canvas: Canvas) {
        try {
            // Save canvas's state before any changes and restore after clip path has been applied.
            val save = canvas.save()
            canvas.clipPath(path)
            super.dispatchDraw(canvas)
            //Revert back to original canvas.
            canvas.restoreToCount(save)
        } catch (e: Exception) {
            super.dispatchDraw(canvas)
        }
    }

    /**
     * Set path  size according to width and height of the layout.
     * The path extends below the bottom edge, so only the top corners appear rounded.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        // The extra 100 px keeps the bottom rounded corners out of view only while the radius
        // stays under 100 px.
        path.addRoundRect(
            0f, 0f, w.toFloat(),
            (h + 100f), cornerRadius, cornerRadius, Path.Direction.CW
        )
        path.close()
    }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int
    ) : super(context, attrs, defStyle) {

        //Apply radius to dp's to increase consistency of corner over devices.
        cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS, context.resources.displayMetrics
        )

        // Software rendering keeps clipPath working where hardware acceleration does not support
        // it.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    companion object {
        /**
         * In dp; converted to pixels in the constructor.
         */
        private const val CORNER_RADIUS = 18.0f
    }
}
