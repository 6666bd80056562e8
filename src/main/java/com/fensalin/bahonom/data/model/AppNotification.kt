package com.fensalin.bahonom.data.model

/**
 * Only id is required. Other fields default, so sparse data still builds an instance, and callers
 * must handle null read_at and ticket_id.
 */
data class AppNotification(
    val id: String,
    val title: String = "",
    val body: String = "",
    val created_at: String = "",
    val read_at: String? = null,
    val ticket_id: Int? = null,
)
