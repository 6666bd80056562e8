/*
 * Click action that opens the filter sheet by setting its shared flag to true.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class OpenFilterSheet(
    val showFilterSheet: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke(): Unit {
        showFilterSheet.value = true
    }
}
