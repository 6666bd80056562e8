/*
 * Bundles one link-up submission: up date and time as strings, problem, vendor and team ids,
 * free-text cause, delay reason and message, plus used materials as an integer-to-integer map.
 */
package com.fensalin.bahonom.data.model

/**
 * Fiber owner and core may be null; fault locations arrive as four separate string lists.
 */
data class LinkUpSubmission(
    val up_date: String,
    val up_time: String,
    val problem_category_id: Int,
    val problem_sub_category_id: Int,
    val root_cause: String,
    val delay_reason: String,
    val maintenance_vendor_id: Int,
    val team_id: Int,
    val fiber_owner_id: Int?,
    val core_id: String?,
    val fault_location_name: List<String>,
    val fault_location_latitude: List<String>,
    val fault_location_longitude: List<String>,
    val fault_location_core_plan: List<String>,
    val used_material: Map<Int, Int>,
    val message: String
)
