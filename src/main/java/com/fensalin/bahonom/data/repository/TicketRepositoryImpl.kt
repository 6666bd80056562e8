/*
 * Keeps ticket data in memory by reading and replacing the shared state flows held by
 * MockDataProvider: tickets, ticketDetails, timelines and currentUser. Reads return whatever those
 * flows hold at the moment of the call. Each write copies the current collection into a mutable
 * one and replaces one entry with a data-class copy. It then assigns the whole new collection
 * back, so collectors see one new value per assignment. Operations that need a ticket detail
 * return Result.failure when the id is absent from ticketDetails. Chat and timeline ids are taken
 * from the clock.
 */
package com.fensalin.bahonom.data.repository

import android.text.Html
import com.fensalin.bahonom.data.model.AssignedUser
import com.fensalin.bahonom.data.model.FilterMetadata
import com.fensalin.bahonom.data.model.ForwardOptions
import com.fensalin.bahonom.data.model.ForwardTarget
import com.fensalin.bahonom.data.model.LinkUpSubmission
import com.fensalin.bahonom.data.model.MediaAttachment
import com.fensalin.bahonom.data.model.Message
import com.fensalin.bahonom.data.model.ShareCutSubmission
import com.fensalin.bahonom.data.model.Ticket
import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.model.TimelineItem
import com.fensalin.bahonom.data.model.TimelineTicket
import com.fensalin.bahonom.data.model.User

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Implements TicketRepository with no network or database; every call is suspend only to match the
 * interface and completes without suspending.
 */
class TicketRepositoryImpl : TicketRepository {
    /**
     * Read-only view of the shared ticket list, so updates made through MockDataProvider.tickets
     * reach collectors of ticketsFlow.
     */
    override val ticketsFlow: StateFlow<List<Ticket>> = MockDataProvider.tickets.asStateFlow()

    override suspend fun getFilterMetadata(): Result<FilterMetadata> {
        // Hands out the shared metadata object itself rather than a copy.
        return Result.success(MockDataProvider.filterMetadata)
    }

    override suspend fun getTickets(
        search: String,
        status: String?,
        category: Int?,
        popType: Int?,
        team: Int?
    ): Result<List<Ticket>> {
        // Works on a snapshot of the list taken at call time, so later updates to the tickets flow
        // do not affect this result.
        var filtered = MockDataProvider.tickets.value

        // Apply Search
        if (search.isNotEmpty()) {
            // Case-insensitive substring match on either field, so a search of "cm-1" matches a
            // case_id of "CM-12".
            filtered = filtered.filter { 
                it.case_id.contains(search, ignoreCase = true) || 
                it.buyer_comment.contains(search, ignoreCase = true) 
            }
        }

        // Apply Status filter
        if (status != null && status != "All") {
            // A null status or the literal "All" skips this step. Otherwise the match ignores
            // case, so "open" selects tickets whose status is "Open".
            filtered = filtered.filter { it.status.equals(status, ignoreCase = true) }
        }

        return Result.success(filtered)
    }

    override suspend fun getTicketDetail(id: Int): Result<TicketDetail?> {
        // An unknown id yields a successful null rather than a failure, so callers must handle
        // null themselves.
        return Result.success(MockDataProvider.ticketDetails.value[id])
    }

    override suspend fun sendReply(
        id: Int,
        message: String,
        files: List<Pair<String, String>>
    ): Result<Message> {
        // Copying the map leaves the current StateFlow value untouched, and assigning the new map
        // later is what triggers emission.
        val detailsMap = MockDataProvider.ticketDetails.value.toMutableMap()
        val detail = detailsMap[id] ?: return Result.failure(Exception("Ticket detail not found"))

        // Falls back to a fixed demo user when currentUser is null, so a reply can be authored
        // without a signed-in user.
        val currentUser = MockDataProvider.currentUser.value ?: User(32, "Demo Staff", "demo.staff@company.example")
        // Uses a 12-hour clock with an AM/PM marker in the default locale, so 14:05 is written
        // with hour 02 plus the locale's PM marker.
        val nowStr = SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault()).format(Date())

        // Each pair's first and second values become the attachment's first two constructor
        // arguments, in that order.
        val mediaList = files.map { MediaAttachment(it.first, it.second) }

        // The remainder keeps the id within 0..99999; a millisecond clock ending in ...1234567
        // gives 34567.
        val newMessage = Message(
            message_id = (System.currentTimeMillis() % 100000).toInt(),
            user_id = currentUser.id,
            user_name = currentUser.name,
            message_time = nowStr,
            message = message,
            media = mediaList,
            messageType = "CorrectiveMaintenanceReply"
        )

        // Appending keeps the chat ordered oldest first.
        val updatedMessages = detail.messages + newMessage
        val updatedDetail = detail.copy(messages = updatedMessages)
        detailsMap[id] = updatedDetail
        MockDataProvider.ticketDetails.value = detailsMap

        // Update timeline too!
        val timelineTicketInfo = TimelineTicket(id, detail.case_id)
        // The body shows the reply as plain text: Html.fromHtml drops tags, so "<b>Hi</b>" becomes
        // "New message: Hi". The timestamp is formatted in UTC with a literal Z suffix.
        val newTimelineItem = TimelineItem(
            id = (System.currentTimeMillis() % 100000).toInt(),
            body = "New message: ${Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY).toString().trim()}",
            created_at = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()),
            creator = currentUser,
            ticket = timelineTicketInfo
        )
        // Prepending keeps the timeline ordered newest first, the opposite of the chat order.
        MockDataProvider.timelines.value = listOf(newTimelineItem) + MockDataProvider.timelines.value

        return Result.success(newMessage)
    }

    /**
     * Replaces the text of every message whose id matches. If none match, the same list is written
     * back and the call still succeeds.
     */
    override suspend fun editReply(id: Int, messageId: Int, newMessage: String): Result<Unit> {
        val detailsMap = MockDataProvider.ticketDetails.value.toMutableMap()
        val detail = detailsMap[id] ?: return Result.failure(Exception("Ticket detail not found"))

        val updatedMessages = detail.messages.map {
            if (it.message_id == messageId) {
                it.copy(message = newMessage)
            } else {
                it
            }
        }
        val updatedDetail = detail.copy(messages = updatedMessages)
        detailsMap[id] = updatedDetail
        MockDataProvider.ticketDetails.value = detailsMap
        return Result.success(Unit)
    }

    /**
     * Drops every message with the given id and succeeds even when nothing was removed.
     */
    override suspend fun deleteReply(id: Int, messageId: Int): Result<Unit> {
        val detailsMap = MockDataProvider.ticketDetails.value.toMutableMap()
        val detail = detailsMap[id] ?: return Result.failure(Exception("Ticket detail not found"))

        val updatedMessages = detail.messages.filter { it.message_id != messageId }
        val updatedDetail = detail.copy(messages = updatedMessages)
        detailsMap[id] = updatedDetail
        MockDataProvider.ticketDetails.value = detailsMap
        return Result.success(Unit)
    }

    /**
     * Closes the ticket, posts a summary message to its chat and adds a timeline entry. A missing
     * ticket or detail skips only the affected step and never causes a failure.
     */
    override suspend fun submitLinkUp(id: Int, submission: LinkUpSubmission): Result<Unit> {
        // 1. Update ticket status to "Closed"
        val currentTickets = MockDataProvider.tickets.value.toMutableList()
        val idx = currentTickets.indexOfFirst { it.id == id }
        // The status change is applied only when the id exists in the tickets list. Otherwise the
        // tickets flow is not reassigned.
        if (idx != -1) {
            currentTickets[idx] = currentTickets[idx].copy(status = "Closed")
            MockDataProvider.tickets.value = currentTickets
        }

        // 2. Add a solved-ticket summary to the chat
        val currentUser = MockDataProvider.currentUser.value ?: User(32, "Demo Staff", "demo.staff@company.example")
        val nowStr = SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault()).format(Date())

        val detailsMap = MockDataProvider.ticketDetails.value.toMutableMap()
        // A null detail skips the summary message. Step 3 still runs and builds the case id from
        // the ticket id, so id 7 becomes "CM-7".
        val detail = detailsMap[id]
        if (detail != null) {
            val messageText = buildString {
                // Only an issue_type of exactly "Site" gets the Site-Up header, and the same check
                // leaves out the Core ID line for such tickets.
                if (detail.issue_type == "Site") {
                    append("<b>[Ticket Solved]</b> Site-Up details submitted.<br/>")
                } else {
                    append("<b>[Ticket Solved]</b> Link-Up details submitted.<br/>")
                }
                append("<b>Up Time:</b> ${submission.up_date} ${submission.up_time}<br/>")
                append("<b>Root Cause:</b> ${submission.root_cause}<br/>")
                if (detail.issue_type != "Site") {
                    append("<b>Core ID:</b> ${submission.core_id}<br/>")
                }
                // Only the sizes of the material and location lists are reported; their contents
                // are not copied into the message.
                append("<b>Material count:</b> ${submission.used_material.size} lines.<br/>")
                append("<b>Locations reported:</b> ${submission.fault_location_name.size} points.<br/>")
                append("<b>Message:</b> ${submission.message}")
            }

            val message = Message(
                message_id = (System.currentTimeMillis() % 100000).toInt(),
                user_id = currentUser.id,
                user_name = currentUser.name,
                message_time = nowStr,
                message = messageText,
                media = emptyList(),
                messageType = "CorrectiveMaintenanceReply"
            )

            val updatedMessages = detail.messages + message
            val updatedDetail = detail.copy(messages = updatedMessages)
            detailsMap[id] = updatedDetail
            MockDataProvider.ticketDetails.value = detailsMap
        }

        // 3. Add a timeline entry for the status change to Closed
        val timelineTicketInfo = TimelineTicket(id, detail?.case_id ?: "CM-$id")
        val newTimelineItem = TimelineItem(
            id = (System.currentTimeMillis() % 100000).toInt(),
            body = "Ticket status changed to Closed. Root Cause: ${submission.root_cause}",
            created_at = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()),
            creator = currentUser,
            ticket = timelineTicketInfo
        )
        // Prepended to the timeline, as in sendReply, so the closure appears first.
        MockDataProvider.timelines.value = listOf(newTimelineItem) + MockDataProvider.timelines.value

        return Result.success(Unit)
    }

    /**
     * Posts the fiber-cut details as a chat message on the ticket named by submission.id. It
     * changes no status and adds no timeline entry, and it succeeds without writing anything when
     * that ticket has no detail.
     */
    override suspend fun submitShareCut(submission: ShareCutSubmission): Result<Unit> {
        val id = submission.id
        val currentUser = MockDataProvider.currentUser.value ?: User(32, "Demo Staff", "demo.staff@company.example")
        val nowStr = SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault()).format(Date())

        val detailsMap = MockDataProvider.ticketDetails.value.toMutableMap()
        val detail = detailsMap[id]
        if (detail != null) {
            val messageText = buildString {
                append("<b>[Fiber Cut Shared]</b> Info:<br/>")
                append("<b>Coordinates:</b> ${submission.latitude}, ${submission.longitude}<br/>")
                append("<b>Restoration Process:</b> ${submission.restoration_process}<br/>")
                append("<b>Splice Closure Placing:</b> ${submission.splice_closure_placing}<br/>")
                append("<b>Cable Pull From:</b> ${submission.cable_pull_from}<br/>")
                append("<b>Cable Length:</b> ${submission.cable_length} meters")
            }

            val message = Message(
                message_id = (System.currentTimeMillis() % 100000).toInt(),
                user_id = currentUser.id,
                user_name = currentUser.name,
                message_time = nowStr,
                message = messageText,
                media = emptyList(),
                messageType = "CorrectiveMaintenanceReply"
            )

            val updatedMessages = detail.messages + message
            val updatedDetail = detail.copy(messages = updatedMessages)
            detailsMap[id] = updatedDetail
            MockDataProvider.ticketDetails.value = detailsMap
        }

        return Result.success(Unit)
    }

    /**
     * Turns teams and staff into ForwardTarget entries carrying only id and name, so the caller
     * can show both lists the same way.
     */
    override suspend fun getForwardOptions(): Result<ForwardOptions> {
        return Result.success(ForwardOptions(
            teams = MockDataProvider.teams.map { ForwardTarget(it.id, it.name) },
            users = MockDataProvider.availableStaff.map { ForwardTarget(it.id, it.name) }
        ))
    }

    /**
     * A forwardType of exactly "team" looks the target up among teams, and any other value looks
     * it up among availableStaff. A missing detail or target fails before anything is written.
     */
    override suspend fun forwardTicket(ticketId: Int, forwardType: String, targetId: Int, note: String): Result<Unit> {
        val detailsMap = MockDataProvider.ticketDetails.value.toMutableMap()
        val detail = detailsMap[ticketId] ?: return Result.failure(Exception("Ticket detail not found"))
        val targetName = (if (forwardType == "team") MockDataProvider.teams.find { it.id == targetId }?.name
            else MockDataProvider.availableStaff.find { it.id == targetId }?.name)
            ?: return Result.failure(Exception("Forward target not found"))

        // Like assignStaff, the forward is recorded as a system message in the chat.
        val newMessage = Message(
            message_id = (System.currentTimeMillis() % 100000).toInt(),
            user_id = 2, // System user ID
            user_name = "System",
            message_time = SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault()).format(Date()),
            message = "Ticket forwarded to $forwardType $targetName." + if (note.isNotBlank()) "<br/><b>Note:</b> $note" else "",
            messageType = "CorrectiveMaintenance"
        )
        // The note is appended only when it is not blank, and the result is stored as a system
        // message under user id 2.
        detailsMap[ticketId] = detail.copy(messages = detail.messages + newMessage)
        MockDataProvider.ticketDetails.value = detailsMap
        return Result.success(Unit)
    }

    override suspend fun getAvailableStaff(): Result<List<User>> {
        return Result.success(MockDataProvider.availableStaff)
    }

    /**
     * Adds a staff member to a ticket's assigned users and posts a system message. The staff
     * member must exist in availableStaff, otherwise the call fails.
     */
    override suspend fun assignStaff(ticketId: Int, userId: Int): Result<Unit> {
        val detailsMap = MockDataProvider.ticketDetails.value.toMutableMap()
        val detail = detailsMap[ticketId] ?: return Result.failure(Exception("Ticket detail not found"))

        val staff = MockDataProvider.availableStaff.find { it.id == userId }
            ?: return Result.failure(Exception("Staff not found"))

        // Assigning someone already present returns success with no changes and no system message.
        if (detail.assigned_users.any { it.id == userId }) {
            return Result.success(Unit) // Already assigned
        }

        val nowStr = SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault()).format(Date())
        val assignedUser = AssignedUser(
            id = staff.id,
            name = staff.name,
            created_at = nowStr
        )

        val updatedAssignedUsers = detail.assigned_users + assignedUser
        
        // Update tickets list if status is "Open" -> "Assigned"
        val currentTickets = MockDataProvider.tickets.value.toMutableList()
        val tIdx = currentTickets.indexOfFirst { it.id == ticketId }
        if (tIdx != -1) {
            val ticket = currentTickets[tIdx]
            // Only an "Open" ticket moves to "Assigned", and it gets the same timestamp as the
            // assignment. Tickets in any other status keep their status and assign_date.
            if (ticket.status == "Open") {
                currentTickets[tIdx] = ticket.copy(status = "Assigned", assign_date = nowStr)
                MockDataProvider.tickets.value = currentTickets
            }
        }

        val updatedDetail = detail.copy(assigned_users = updatedAssignedUsers)
        detailsMap[ticketId] = updatedDetail
        MockDataProvider.ticketDetails.value = detailsMap

        // Add a system message to the chat
        val newMessage = Message(
            message_id = (System.currentTimeMillis() % 100000).toInt(),
            user_id = 2, // System user ID
            user_name = "System",
            message_time = nowStr,
            message = "User ${staff.name} was assigned to this ticket.",
            messageType = "CorrectiveMaintenance"
        )
        // The message is added on top of updatedDetail rather than detail, so the assignment
        // written just above is kept.
        detailsMap[ticketId] = updatedDetail.copy(messages = updatedDetail.messages + newMessage)
        MockDataProvider.ticketDetails.value = detailsMap

        return Result.success(Unit)
    }

    /**
     * Removes a user from the ticket's assigned users and posts a system message. Unlike
     * assignStaff, this does not fail for an id missing from availableStaff; the message then
     * names the user as "Staff".
     */
    override suspend fun removeStaff(ticketId: Int, userId: Int): Result<Unit> {
        val detailsMap = MockDataProvider.ticketDetails.value.toMutableMap()
        val detail = detailsMap[ticketId] ?: return Result.failure(Exception("Ticket detail not found"))

        val staff = MockDataProvider.availableStaff.find { it.id == userId }

        // Succeeds even when userId was not assigned; the removal message is still posted.
        val updatedAssignedUsers = detail.assigned_users.filter { it.id != userId }

        // If assigned users became empty, change ticket status from Assigned -> Open
        if (updatedAssignedUsers.isEmpty()) {
            val currentTickets = MockDataProvider.tickets.value.toMutableList()
            val tIdx = currentTickets.indexOfFirst { it.id == ticketId }
            if (tIdx != -1) {
                val ticket = currentTickets[tIdx]
                if (ticket.status == "Assigned") {
                    currentTickets[tIdx] = ticket.copy(status = "Open", assign_date = null)
                    MockDataProvider.tickets.value = currentTickets
                }
            }
        }

        val updatedDetail = detail.copy(assigned_users = updatedAssignedUsers)
        detailsMap[ticketId] = updatedDetail
        MockDataProvider.ticketDetails.value = detailsMap

        // Add a system message to the chat
        val nowStr = SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault()).format(Date())
        val newMessage = Message(
            message_id = (System.currentTimeMillis() % 100000).toInt(),
            user_id = 2, // System user ID
            user_name = "System",
            message_time = nowStr,
            message = "User ${staff?.name ?: "Staff"} was removed from this ticket.",
            messageType = "CorrectiveMaintenance"
        )
        // As in assignStaff, the message is added to updatedDetail, so the shortened assignee list
        // is kept.
        detailsMap[ticketId] = updatedDetail.copy(messages = updatedDetail.messages + newMessage)
        MockDataProvider.ticketDetails.value = detailsMap

        return Result.success(Unit)
    }

}
