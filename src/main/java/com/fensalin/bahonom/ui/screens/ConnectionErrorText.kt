/*
 * Shows the current connection error as padded text in a column, with the error and the theme flag
 * both read from shared MutableState.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ConnectionErrorText(
    val connectionError: MutableState<String?>,
    val isDark: MutableState<Boolean>
) : @Composable
((ColumnScope) -> Unit) {
    @Composable
    override fun invoke(columnScope: ColumnScope): Unit {
        // A null error is shown as an empty string, so the Text still takes up its 14 dp of
        // padding.
        Text(
            text = connectionError.value ?: "",
            modifier = Modifier.padding(14.dp),
            color = Color(if (isDark.value) 0xFFFF8A80 else 0xFFC62828),
            fontSize = 14.sp
        )
    }
}
