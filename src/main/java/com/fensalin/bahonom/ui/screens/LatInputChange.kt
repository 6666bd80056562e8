/*
 * Callback that replaces the latitude state's text with each edited value, so readers of that
 * state recompose.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class LatInputChange(private val latInput: MutableState<String>) : (String) -> Unit {
    override fun invoke(newLat: String) {
        latInput.value = newLat
    }
}
