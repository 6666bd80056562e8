/*
 * Pairs an integer value with its text label.
 */
package com.fensalin.bahonom.data.model

data class FilterOption(
    val value: Int,
    val label: String
)
