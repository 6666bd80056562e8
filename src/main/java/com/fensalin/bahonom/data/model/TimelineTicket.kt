/*
 * Identifies a timeline ticket by numeric id and its case identifier.
 */
package com.fensalin.bahonom.data.model

data class TimelineTicket(
    val id: Int,
    val case_id: String
)
