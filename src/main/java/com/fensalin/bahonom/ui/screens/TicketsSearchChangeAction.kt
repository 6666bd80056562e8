/*
 * Writes each new search text directly into the shared query state, replacing the previous value.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class TicketsSearchChangeAction(private val searchQuery: MutableState<String>) : (String) -> Unit {
    override fun invoke(query: String) { searchQuery.value = query }
}
