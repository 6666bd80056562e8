package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.fensalin.bahonom.data.model.FilterOption
import com.fensalin.bahonom.ui.theme.ThemeState

/**
 * One chip per category or team option; a tap hands on the option's value, or null when the
 * selected chip is tapped again.
 */
@Composable
internal fun IntFilterRow(options: List<FilterOption>, selectedValue: Int?, onSelect: (Int?) -> Unit) {
    val isDark = ThemeState.isDarkTheme().value
    val borderColor = Color(if (isDark) 0xFF2C3A43 else 0xFFE2E8F0)
    LazyRow(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(
            count = options.size,
            key = null,
            contentType = IntFilterRowContentType(IntFilterRowNullType, options)
        ) { index ->
            IntFilterRowItem(options, index, selectedValue, isDark, borderColor, onSelect)
        }
    }
}
