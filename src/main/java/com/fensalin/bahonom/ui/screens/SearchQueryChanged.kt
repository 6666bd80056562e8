/*
 * Writes each new search text, empty included, straight into the shared query state.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class SearchQueryChanged(
    val searchQuery: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(value: String): Unit {
        searchQuery.value = value
    }
}
