/*
 * Pairs a fiber owner's numeric id with its name.
 */
package com.fensalin.bahonom.data.model

data class FiberOwner(
    val id: Int,
    val name: String
)
