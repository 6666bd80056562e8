/*
 * Names a fault location, with latitude and longitude kept as unparsed strings.
 */
package com.fensalin.bahonom.data.model

data class FaultLocation(
    val name: String,
    val latitude: String,
    val longitude: String,
    val core_plan: String
)
