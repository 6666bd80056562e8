/*
 * Function object that writes each received string, unvalidated, into the shared longitude
 * MutableState.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class SetLongitudeInput(private val lngInput: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(it: String) {
        lngInput.value = it
    }
}
