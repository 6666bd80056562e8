/*
 * Declares the ticket data operations the app depends on: listing and filtering tickets, loading
 * one ticket's detail, replies, staff assignment, forwarding, and the submitLinkUp and
 * submitShareCut forms. Apart from ticketsFlow, every member is a suspend function returning a
 * Result, so callers must check success or failure rather than read a value directly.
 */
package com.fensalin.bahonom.data.repository

import com.fensalin.bahonom.data.model.FilterMetadata
import com.fensalin.bahonom.data.model.ForwardOptions
import com.fensalin.bahonom.data.model.LinkUpSubmission
import com.fensalin.bahonom.data.model.Message
import com.fensalin.bahonom.data.model.ShareCutSubmission
import com.fensalin.bahonom.data.model.Ticket
import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.model.User

import kotlinx.coroutines.flow.StateFlow

interface TicketRepository {
    /**
     * This is a read-only view of the ticket list. A MutableStateFlow<List<Ticket>> such as
     * MockDataProvider.tickets fits this type, because MutableStateFlow extends StateFlow.
     */
    val ticketsFlow: StateFlow<List<Ticket>>
    
    /**
     * Every filter is optional: search defaults to an empty string, and status, category, popType
     * and team default to null.
     */
    suspend fun getTickets(
        search: String = "",
        status: String? = null,
        category: Int? = null,
        popType: Int? = null,
        team: Int? = null
    ): Result<List<Ticket>>
    
    /**
     * The nullable type lets a call succeed while carrying no detail.
     */
    suspend fun getTicketDetail(id: Int): Result<TicketDetail?>
    
    suspend fun getFilterMetadata(): Result<FilterMetadata>
    
    suspend fun sendReply(
        id: Int,
        message: String,
        files: List<Pair<String, String>>
    ): Result<Message>
    
    suspend fun assignStaff(ticketId: Int, userId: Int): Result<Unit>
    
    suspend fun removeStaff(ticketId: Int, userId: Int): Result<Unit>
    
    suspend fun getForwardOptions(): Result<ForwardOptions>
    
    /**
     * forwardType is "team" or "user"; targetId is an id from the matching getForwardOptions list.
     */
    suspend fun forwardTicket(ticketId: Int, forwardType: String, targetId: Int, note: String): Result<Unit>
    
    suspend fun getAvailableStaff(): Result<List<User>>
    
    suspend fun editReply(id: Int, messageId: Int, newMessage: String): Result<Unit>
    
    suspend fun deleteReply(id: Int, messageId: Int): Result<Unit>
    
    suspend fun submitLinkUp(id: Int, submission: LinkUpSubmission): Result<Unit>
    
    suspend fun submitShareCut(submission: ShareCutSubmission): Result<Unit>
}
