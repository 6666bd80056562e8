/*
 * Holds one submission: latitude and longitude as doubles, three text fields, and an integer
 * cable_length.
 */
package com.fensalin.bahonom.data.model

data class ShareCutSubmission(
    val id: Int,
    val latitude: Double,
    val longitude: Double,
    val restoration_process: String,
    val splice_closure_placing: String,
    val cable_pull_from: String,
    val cable_length: Int
)
