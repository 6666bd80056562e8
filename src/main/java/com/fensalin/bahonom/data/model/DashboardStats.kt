package com.fensalin.bahonom.data.model

/**
 * Counts are plain Ints with no range check.
 */
data class DashboardStats(
    val open: Int,
    val assigned: Int,
    val resolved: Int,
    val closed: Int,
    val total: Int
)
