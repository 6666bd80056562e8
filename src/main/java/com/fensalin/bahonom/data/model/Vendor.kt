/*
 * Vendor reference holding just a numeric id and a display name.
 */
package com.fensalin.bahonom.data.model

data class Vendor(
    val id: Int,
    val name: String
)
