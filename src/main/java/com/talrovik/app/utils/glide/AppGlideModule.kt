package com.talrovik.app.utils.glide

import android.content.Context

import androidx.annotation.NonNull

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.annotation.GlideOption
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Glide module of the app, providing Generated API support and custom options.
 */
@GlideModule
class AppGlideModule : com.bumptech.glide.module.AppGlideModule() {
    companion object {
        /**
         * Glide option that rounds the image corners by [dp], scaled by the screen density.
         */
        @NonNull
        @GlideOption
        fun roundedCorners(
            options: RequestOptions,
            context: Context,
            dp: Int
        ): RequestOptions {
            // Scales by displayMetrics.density. For example, a density of 2 gives a scale of 2, so
            // 8 dp becomes 16 px.
            val scale: Float = context.resources.displayMetrics.density
            // The radius is rounded to the nearest whole pixel.
            return options.transform(RoundedCorners(Math.round(dp * scale)))
        }
    }
}
