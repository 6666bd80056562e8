/*
 * Shows the current login error in light red. It extends ColumnScope, so it can only be called
 * inside a Column.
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

@Composable
fun ColumnScope.LoginErrorText(errorMessage: MutableState<String?>) {
    // A null error renders an empty Text that still keeps its 14 dp padding on every side.
    Text(
        text = errorMessage.value ?: "",
        color = Color(0xFFFF8A80),
        fontSize = 14.sp,
        modifier = Modifier.padding(14.dp)
    )
}
