/*
 * Transform-gesture callback that folds each zoom step into the shared scale and pans only while
 * zoomed in. The rotation argument is ignored.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class ZoomPanTransform(
    private val scale: MutableState<Float>,
    private val offset: MutableState<Offset>,
) : (Float, Offset, Float) -> Unit {
    override fun invoke(zoom: Float, pan: Offset, rotation: Float) {
        // The scale is clamped to 1..5: a scale of 4 times a zoom of 1.5 gives 6, which is stored
        // as 5.
        scale.value = (scale.value * zoom).coerceIn(1f, 5f)
        if (scale.value > 1f) {
            offset.value += pan
        } else {
            offset.value = Offset.Zero
        }
    }
}
