/*
 * Click handler that reports its fixed image index to the supplied callback.
 */
package com.fensalin.bahonom.ui.screens

class ImageBoxClick(
    private val onImageClick: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onImageClick(index)
    }
}
