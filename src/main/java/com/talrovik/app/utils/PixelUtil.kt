/*
 * Converts between dp and pixels by the display's density and renders any Drawable into an ARGB
 * bitmap; both conversions read one shared scale from the context on every call.
 */
package com.talrovik.app.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics

object PixelUtil {
    /**
     * Multiplies, then rounds to the nearest pixel: at scale 1.5, 3 dp gives 4.5, which rounds to
     * 5 px.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        return Math.round(dp * getPixelScaleFactor(context)).toInt()
    }

    /**
     * Divides by the same scale, so a round trip can drift: at scale 1.5, 5 px gives 3.33, which
     * rounds to 3 dp.
     */
    fun pxToDp(context: Context, px: Int): Int {
        return Math.round(px / getPixelScaleFactor(context)).toInt()
    }

    private fun getPixelScaleFactor(context: Context): Float {
        val displayMetrics = context.resources.displayMetrics
        // Scale is densityDpi over the 160 dpi baseline. For example, densityDpi 320 gives 2.0, so 10 dp
        // becomes 20 px.
        return displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
    }

    /**
     * A BitmapDrawable returns its existing bitmap, and nothing is drawn.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap? {
        var bitmap: Bitmap?
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        var width: Int
        if (!drawable.bounds.isEmpty == true) {
            width = drawable.bounds.width()
        } else {
            width = drawable.intrinsicWidth
        }
        var height: Int
        if (!drawable.bounds.isEmpty == true) {
            height = drawable.bounds.height()
        } else {
            height = drawable.intrinsicHeight
        }
        // Bounds take priority over intrinsic size. A size of zero or below, as from drawables
        // with no intrinsic size, becomes 1 px so the bitmap can be created.
        bitmap = Bitmap.createBitmap(if ((width <= 0)) 1 else width, if (height <= 0) 1 else height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // This resets the drawable's own bounds to the bitmap's size, and they stay changed after
        // the call.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
