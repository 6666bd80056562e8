/*
 * Opens the forward dialog and loads its team options: the dialog flag is set at once, then a
 * coroutine fetches options into shared state or shows the error as a toast.
 */
package com.fensalin.bahonom.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.fensalin.bahonom.data.model.ForwardOptions
import com.fensalin.bahonom.data.repository.TicketRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ForwardClickHandler(
    private val scope: CoroutineScope,
    private val showForwardDialog: MutableState<Boolean>,
    private val repository: TicketRepository,
    private val forwardOptions: MutableState<ForwardOptions>,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // Set before the fetch, so the dialog shows whatever forwardOptions already held until
        // loading succeeds, and keeps it on failure.
        showForwardDialog.value = true
        scope.launch {
            repository.getForwardOptions()
                .onSuccess { forwardOptions.value = it }
                .onFailure {
                    Toast.makeText(
                        context,
                        it.message ?: "Could not load teams",
                        Toast.LENGTH_SHORT,
                    ).show()
                }
        }
    }
}
