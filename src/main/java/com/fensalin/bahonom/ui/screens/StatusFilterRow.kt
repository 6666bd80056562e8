/*
 * Renders status filter chips in a horizontal lazy row. Each chip is drawn by
 * StatusFilterItemContent from its index. A tap reports the option's label rather than a numeric
 * value.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.fensalin.bahonom.data.model.FilterOption
import com.fensalin.bahonom.ui.theme.ThemeState

/**
 * One chip per status option; a tap hands on the option's label, the value the status filter
 * holds.
 */
@Composable
internal fun StatusFilterRow(options: List<FilterOption>, selectedStatus: String, onSelect: (String) -> Unit) {
    val isDark = ThemeState.isDarkTheme().value
    val borderColor = Color(if (isDark) 0xFF2C3A43 else 0xFFE2E8F0)
    // The remembered wrapper is rebuilt only when a different onSelect arrives, so chips get a
    // stable callback across recompositions.
    val onOption = remember(onSelect) { { option: FilterOption -> onSelect(option.label) } }
    LazyRow(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // With a null key, items are identified by position, so reordering options reuses chip
        // state by index.
        items(
            count = options.size,
            key = null,
            contentType = StatusFilterRowContentType(StatusFilterRowNullType, options)
        ) { index ->
            StatusFilterItemContent(options, selectedStatus, isDark, borderColor, onOption)(this, index)
        }
    }
}
