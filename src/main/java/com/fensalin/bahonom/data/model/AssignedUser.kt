/*
 * Holds a user's numeric id, name and creation timestamp as text.
 */
package com.fensalin.bahonom.data.model

data class AssignedUser(
    val id: Int,
    val name: String,
    val created_at: String
)
