/*
 * Holds a team as an integer id paired with a name.
 */
package com.fensalin.bahonom.data.model

data class Team(
    val id: Int,
    val name: String
)
