/*
 * Pairs an integer id with a site_id kept as a string.
 */
package com.fensalin.bahonom.data.model

data class TicketLink(
    val id: Int,
    val site_id: String
)
