/*
 * Staff profile where only id, name and email are required and the rest have defaults.
 */
package com.fensalin.bahonom.data.model

/**
 * employeeId is derived from id, so id 32 yields EMP-1032.
 */
data class User(
    val id: Int,
    val name: String,
    val email: String,
    val employeeId: String? = "EMP-${id + 1000}",
    val department: String = "Operations & Support",
    val designation: String = "Systems Engineer",
    val phoneNumber: String = "+880 1000-000000",
    val team: String = "Dhaka NOC Maintenance"
)
