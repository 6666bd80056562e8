/*
 * Pointer-input handler for an image viewer that listens only for double taps and toggles zoom by
 * writing scale and offset MutableState holders, the same pair of state types ZoomPanTransform
 * updates.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

class ImageTapGestures(
    private val scale: MutableState<Float>,
    private val offset: MutableState<Offset>,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // Double tap toggles between the fitted view and a 3x zoom
        scope.detectTapGestures(onDoubleTap = {
            if (scale.value > 1f) {
                // Zooming out also clears the offset, so the fitted image is not left shifted.
                scale.value = 1f
                offset.value = Offset.Zero
            } else {
                scale.value = 3f
            }
        })
    }
}
