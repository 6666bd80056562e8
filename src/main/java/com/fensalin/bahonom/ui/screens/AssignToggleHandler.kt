/*
 * Toggles the current user's staff assignment on a ticket as a no-argument callback: a coroutine
 * calls assign or remove on the repository, shows a matching toast, then calls refreshData with
 * the ticket detail state.
 */
package com.fensalin.bahonom.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.model.User
import com.fensalin.bahonom.data.repository.TicketRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The direction comes from isAssignedToMe as passed at construction, so invoking one instance
 * twice repeats the same action rather than alternating.
 */
internal class AssignToggleHandler(
    private val scope: CoroutineScope,
    private val currentUser: State<User?>,
    private val isAssignedToMe: Boolean,
    private val repository: TicketRepository,
    private val ticketId: Int,
    private val context: Context,
    private val ticketDetail: MutableState<TicketDetail?>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // With no signed-in user the coroutine ends before any repository call, toast or
            // refresh.
            val user = currentUser.value ?: return@launch

            // The repository result is not inspected; the toast is shown either way.
            when {
                !isAssignedToMe -> {
                    repository.assignStaff(ticketId, user.id)
                    Toast.makeText(context, "Assigned to you", Toast.LENGTH_SHORT).show()
                }
                else -> {
                    repository.removeStaff(ticketId, user.id)
                    Toast.makeText(context, "Unassigned from ticket", Toast.LENGTH_SHORT).show()
                }
            }

            // Runs after the assign or remove call within the same coroutine.
            refreshData(scope, repository, ticketId, ticketDetail)
        }
    }
}
