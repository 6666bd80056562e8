/*
 * When invoked, empties the shared viewer state: the image list becomes null and the selected
 * index goes back to 0.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState
import com.fensalin.bahonom.data.model.MediaAttachment

class ClearViewerImagesAction(
    private val viewerImagesState: MutableState<List<MediaAttachment>?>,
    private val viewerIndexState: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        viewerImagesState.value = null
        viewerIndexState.value = 0
    }
}
