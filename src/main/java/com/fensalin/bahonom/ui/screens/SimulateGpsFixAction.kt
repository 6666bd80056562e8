/*
 * No-argument click handler that calls simulateGpsFix with the context and with SetLatitudeInput
 * and SetLongitudeInput wrappers around the two input states.
 */
package com.fensalin.bahonom.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState

internal class SimulateGpsFixAction(
    private val context: Context,
    private val latInput: MutableState<String>,
    private val lngInput: MutableState<String>,
) : () -> Unit {
    override fun invoke() =
        simulateGpsFix(context, SetLatitudeInput(latInput), SetLongitudeInput(lngInput))
}
