/*
 * Holds a problem category as an integer id paired with a name.
 */
package com.fensalin.bahonom.data.model

data class ProblemCategory(
    val id: Int,
    val name: String
)
