/*
 * Turns a slider's items into a List; the declared nullable return is never null here.
 */
package com.talrovik.app.repository.product

import com.talrovik.app.domain.HomeSlider
import com.talrovik.app.domain.SliderItem

internal object HomeSliderMapper : (HomeSlider) -> List<SliderItem?>? {
    override fun invoke(slider: HomeSlider): List<SliderItem?>? {
        return slider.items.toList()
    }
}
