/*
 * Adds three icon buttons to a top bar row: a menu button whose click does nothing, a theme toggle
 * that flips the shared isDark state, and a logout button. Logout runs in the caller's coroutine
 * scope and calls onLogout only after authRepository.logout() returns.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.fensalin.bahonom.data.repository.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun RowScope.DashboardTopBarActions(
    isDark: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    authRepository: AuthRepository,
    onLogout: () -> Unit
) {
    IconButton(onClick = {}) {
        Icon(
            imageVector = Icons.Default.Menu,
            contentDescription = "Menu",
            tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.65f)
        )
    }

    // Inverting isDark.value updates every composable that reads the same state; the icon shows
    // the mode the tap would switch to.
    IconButton(onClick = { isDark.value = !isDark.value }) {
        Icon(
            imageVector = if (isDark.value) Icons.Default.LightMode else Icons.Default.DarkMode,
            contentDescription = "Toggle Theme",
            tint = if (isDark.value) Color(0xFF00E5FF) else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)
        )
    }

    // If logout throws, the launched coroutine ends before onLogout runs, so the caller's callback
    // is never invoked.
    IconButton(onClick = { coroutineScope.launch { authRepository.logout(); onLogout() } }) {
        Icon(
            Icons.Default.ExitToApp,
            contentDescription = "Logout",
            tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.65f)
        )
    }
}
