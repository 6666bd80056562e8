/*
 * Callback that replaces the longitude state's text with each edited value, so readers of that
 * state recompose.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class LngInputChange(private val lngInput: MutableState<String>) : (String) -> Unit {
    override fun invoke(newLng: String) {
        lngInput.value = newLng
    }
}
