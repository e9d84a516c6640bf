/*
 * Holds string constants, each equal to its own name, which can be compared against section type
 * strings by plain equality.
 */
package com.talrovik.app.domain

class HomeSectionTypes {

    companion object {
        const val Banner1 = "Banner1"
        const val Banner4 = "Banner4"
        const val Banner6 = "Banner6"
        const val BannerSlider = "BannerSlider"
        const val BannerWide = "BannerWide"
        const val ProductGrid4 = "ProductGrid4"
        const val ProductGrid9 = "ProductGrid9"
    }

}
