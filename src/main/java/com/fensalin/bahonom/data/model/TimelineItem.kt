/*
 * Holds one timeline entry with its body, created_at string, creator and TimelineTicket.
 */
package com.fensalin.bahonom.data.model

data class TimelineItem(
    val id: Int,
    val body: String,
    val created_at: String,
    val creator: User,
    val ticket: TimelineTicket
)
