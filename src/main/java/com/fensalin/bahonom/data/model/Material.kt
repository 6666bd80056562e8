/*
 * Pairs a numeric id with a material name.
 */
package com.fensalin.bahonom.data.model

data class Material(
    val id: Int,
    val name: String
)
