package com.fensalin.bahonom.data.model

/**
 * Counts are plain Ints with no range check; teams may be empty.
 */
data class DashboardStats(
    val assigned_this_month: Int,
    val solved_this_month: Int,
    val pending: Int,
    val teams: List<Team>
)
