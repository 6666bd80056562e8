/*
 * Wraps the assignment toggle as a no-argument function object, so it can be passed wherever a ()
 * -> Unit handler is taken. Each invoke starts a new coroutine in the given scope, which runs
 * toggleAssignment with the values captured at construction.
 */
package com.fensalin.bahonom.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.model.User
import com.fensalin.bahonom.data.repository.TicketRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * isAssignedToMe is a fixed val, so an instance keeps the state it was built with.
 */
internal class AssignToggleAction(
    private val scope: CoroutineScope,
    private val currentUser: State<User?>,
    private val isAssignedToMe: Boolean,
    private val repository: TicketRepository,
    private val ticketId: Int,
    private val context: Context,
    private val ticketDetail: MutableState<com.fensalin.bahonom.data.model.TicketDetail?>
) : () -> Unit {
    override fun invoke() {
        // invoke returns at once; the toggle work runs later inside the launched coroutine.
        scope.launch {
            toggleAssignment(
                currentUser,
                isAssignedToMe,
                repository,
                ticketId,
                context,
                scope,
                ticketDetail
            )
        }
    }
}
