/*
 * Writes the chosen status string into the shared status state, replacing any earlier choice.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

private class SelectStatusAction(
    private val selectedStatus: MutableState<String>
) :
    (String) -> Unit {
    override fun invoke(it: String) {
        selectedStatus.value = it
    }
}
