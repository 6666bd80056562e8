/*
 * Draws the connection error message as a full-width card inside a lazy list item. Its colors are
 * picked from the shared dark-mode flag each time the card recomposes.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Both states are read during composition, so changing either one recomposes the card. The caller
 * decides whether to show it at all, since a null message still draws an empty card.
 */
@Composable
private fun LazyItemScope.ConnectionErrorCard(
    isDark: MutableState<Boolean>,
    connectionError: MutableState<String?>
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isDark.value) Color(0x22FF5252) else Color(0xFFFFEBEE)
        )
    ) {
        // A null message falls back to an empty string, so the card keeps its padded shape with no
        // text.
        Text(
            text = connectionError.value ?: "",
            modifier = Modifier.padding(14.dp),
            color = if (isDark.value) Color(0xFFFF8A80) else Color(0xFFC62828),
            fontSize = 14.sp
        )
    }
}
