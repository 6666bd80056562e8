/*
 * Immutable record of one pending forward; can_respond and can_cancel default to false, and note
 * defaults to null.
 */
package com.fensalin.bahonom.data.model

data class PendingForward(
    val id: Int,
    val forward_type: String,
    val target_name: String,
    val note: String? = null,
    val forwarded_by: Int,
    val forwarded_by_name: String,
    val can_respond: Boolean = false,
    val can_cancel: Boolean = false
)
