/*
 * Renders a semi-transparent white eye icon button that flips a caller-owned visibility flag on
 * each tap.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

@Composable
fun LoginPasswordVisibilityButton(passwordVisible: MutableState<Boolean>) {
    // An open eye shows while the password is visible and a crossed-out eye while it is hidden.
    // Reading the state here makes the icon update whenever the flag changes.
    val icon: ImageVector = if (passwordVisible.value) Icons.Default.Visibility else Icons.Default.VisibilityOff
    IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
        Icon(
            imageVector = icon,
            contentDescription = "Toggle password visibility",
            tint = Color.White.copy(alpha = 0.5f)
        )
    }
}
