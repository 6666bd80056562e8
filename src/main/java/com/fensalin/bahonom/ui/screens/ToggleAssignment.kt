/*
 * Flips the current user's assignment on a ticket: it assigns when not assigned and removes when
 * assigned, shows a short toast naming the outcome, then calls refreshData for the ticket. It
 * returns at once when there is no current user.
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

internal suspend fun toggleAssignment(
    currentUser: State<User?>,
    isAssignedToMe: Boolean,
    repository: TicketRepository,
    ticketId: Int,
    context: Context,
    scope: CoroutineScope,
    ticketDetail: MutableState<com.fensalin.bahonom.data.model.TicketDetail?>
) {
    // A null user stops here, before any repository call, toast or refresh.
    val user = currentUser.value ?: return
    if (!isAssignedToMe) {
        repository.assignStaff(ticketId, user.id)
        android.widget.Toast.makeText(context, "Assigned to you", android.widget.Toast.LENGTH_SHORT).show()
    } else {
        repository.removeStaff(ticketId, user.id)
        android.widget.Toast.makeText(context, "Unassigned from ticket", android.widget.Toast.LENGTH_SHORT).show()
    }
    // Runs after either branch, handing the shared ticketDetail state to the reload.
    refreshData(scope, repository, ticketId, ticketDetail)
}
