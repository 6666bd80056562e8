/*
 * Holds a ticket; only assign_date and link are nullable, and creator is a User.
 */
package com.fensalin.bahonom.data.model

data class Ticket(
    val id: Int,
    val case_id: String,
    val status: String,
    val buyer_comment: String,
    val assign_date: String?,
    val created_at: String,
    val link: TicketLink?,
    val creator: User
)
