/*
 * Click action that decrements the shared current image index by one.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

class PreviousImageAction(
    private val currentIndex: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        currentIndex.value--
    }
}
