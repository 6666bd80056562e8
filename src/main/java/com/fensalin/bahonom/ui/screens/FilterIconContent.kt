/*
 * Draws the filter-list icon and tints it from the three shared filter states and the theme flag.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class FilterIconContent(
    val selectedStatus: MutableState<String>,
    val selectedCategory: MutableState<Int?>,
    val selectedTeam: MutableState<Int?>,
    val isDark: MutableState<Boolean>
) : @Composable
(() -> Unit) {
    @Composable
    override fun invoke(): Unit {
        // The icon is highlighted while any filter is active
        val tint = if (selectedStatus.value == "All"
            && selectedCategory.value == null
            && selectedTeam.value == null
        ) {
            // Only the default triple (status "All", category null, team null) gets the theme's
            // onSurface colour. Changing any one field, for example setting a team id, takes the
            // branch below.
            MaterialTheme.colorScheme.onSurface
        } else {
            // The highlight colour switches on the theme flag.
            Color(if (isDark.value) 0xFF00E5FF else 0xFF004B85)
        }
        Icon(
            Icons.Default.FilterList,
            "Filters",
            tint = tint
        )
    }
}
