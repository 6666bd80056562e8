/*
 * Groups the value-label options for three filters: categories, pop types and teams.
 */
package com.fensalin.bahonom.data.model

data class FilterMetadata(
    val categories: List<FilterOption>,
    val pop_types: List<FilterOption>,
    val teams: List<FilterOption>
)
