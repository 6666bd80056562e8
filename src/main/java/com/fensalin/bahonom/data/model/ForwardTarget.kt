/*
 * Pairs an integer id with a name; equality compares both fields.
 */
package com.fensalin.bahonom.data.model

data class ForwardTarget(
    val id: Int,
    val name: String
)
