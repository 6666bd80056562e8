/*
 * Draws the tickets screen's filter icon. It uses an accent tint whenever any filter is active,
 * and the theme's onSurface color otherwise.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

@Composable
private fun TicketsFilterIconContent(selectedStatus: MutableState<String>, selectedCategory: MutableState<Int?>, selectedTeam: MutableState<Int?>, isDark: MutableState<Boolean>) {
    Icon(
        imageVector = Icons.Default.FilterList,
        contentDescription = "Filters",
        tint = if (selectedStatus.value != "All" || selectedCategory.value != null || selectedTeam.value != null) {
            if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85)
        } else {
            MaterialTheme.colorScheme.onSurface
        }
    )
}
