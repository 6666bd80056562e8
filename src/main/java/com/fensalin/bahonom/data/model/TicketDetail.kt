/*
 * Holds one ticket's detail, including DownInfo plus lists of AssignedUser and Message entries.
 */
package com.fensalin.bahonom.data.model

data class TicketDetail(
    val ticket_id: Int,
    val case_id: String,
    val issue_type: String,
    val down_info: DownInfo,
    val assigned_users: List<AssignedUser>,
    val messages: List<Message>
)
