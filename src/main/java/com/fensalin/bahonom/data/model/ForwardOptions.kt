/*
 * Holds the team and user forward targets; both lists default to empty.
 */
package com.fensalin.bahonom.data.model

data class ForwardOptions(
    val teams: List<ForwardTarget> = emptyList(),
    val users: List<ForwardTarget> = emptyList()
)
