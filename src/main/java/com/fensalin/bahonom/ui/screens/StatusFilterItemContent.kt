/*
 * Renders one chip of a status filter inside a lazy list, chosen by the item index the list passes
 * in. The chip looks up its option and compares the option's label with the selected status
 * string. It picks its fill, border and text colours from that match and from the dark-mode flag.
 * A click hands the option to the supplied callback.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fensalin.bahonom.data.model.FilterOption

internal class StatusFilterItemContent(private val items: List<FilterOption>, private val selectedStatus: String, private val isDark: Boolean, private val borderColor: Color, private val onSelect: (FilterOption) -> Unit) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The lazy list's item count must not exceed items.size, or this lookup throws
        // IndexOutOfBoundsException.
        val option = items[index]
        // Selection is matched by label text, so two options with equal labels would both show as
        // selected.
        val isSelected = option.label == selectedStatus
        val shape = RoundedCornerShape(10.dp)
        val accentColor = if (isDark) Color(0xFF00E5FF) else Color(0xFF004B85)
        // Keyed on the callback and the option, so the click lambda is rebuilt only when one of
        // them changes, not on every recomposition.
        val onClick = remember(onSelect, option) { { onSelect(option) } }
        Box(modifier = Modifier.clip(shape).background(if (isSelected) accentColor else MaterialTheme.colorScheme.surface).border(width = 1.dp, color = if (isSelected) accentColor else borderColor, shape = shape).clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 8.dp), contentAlignment = Alignment.TopStart) {
            Text(text = option.label, color = if (isSelected) {
                // Selected text is black in dark mode and white otherwise, while unselected text
                // uses the surface content colour at 80% opacity.
                if (isDark) Color.Black else Color.White
            } else {
                (MaterialTheme.colorScheme.onSurface).copy(alpha = 0.8f)
            }, fontSize = 13.sp, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal)
        }
    }
}
