/*
 * Function object that writes each received string, unvalidated, into the shared latitude
 * MutableState.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class SetLatitudeInput(private val latInput: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(it: String) {
        latInput.value = it
    }
}
