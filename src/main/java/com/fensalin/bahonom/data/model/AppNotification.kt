package com.fensalin.bahonom.data.model

/**
 * Only id is required. Other fields default, so sparse data still builds an instance, and callers
 * must handle null read_at and ticket ids.
 */
data class AppNotification(
    val id: String,
    val title: String = "",
    val body: String = "",
    val created_at: String = "",
    val read_at: String? = null,
    val ticket_id: Int? = null,
    val ticket_db_id: String? = null,
    val url: String? = null,
) {
    /** The ticket id that ends url ("tickets/46" gives 46), or null. */
    val ticketIdFromUrl: Int?
        get() = url?.substringAfterLast('/')?.toIntOrNull()
}
