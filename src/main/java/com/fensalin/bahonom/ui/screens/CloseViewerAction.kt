/*
 * Clears the shared image list to null and resets the paired index to 0. Both states are written
 * together on every call.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState
import com.fensalin.bahonom.data.model.MediaAttachment

internal class CloseViewerAction(
    private val viewerImages: MutableState<List<MediaAttachment>?>,
    private val viewerIndex: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        viewerImages.value = null
        viewerIndex.value = 0
    }
}
