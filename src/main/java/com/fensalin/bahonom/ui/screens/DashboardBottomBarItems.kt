/*
 * Adds three items to a navigation row: Home, fixed as selected with a click that does nothing;
 * Tickets, which hands off to the caller's callback; and Menu, which sets the shared showMenuSheet
 * flag to true. Every item builds the same colour set from isDark.value, so flipping that state
 * recomposes all three with the dark or light palette.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.outlined.ConfirmationNumber
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * Declared on RowScope, so it can only be called inside a row's content lambda.
 */
@Composable
fun RowScope.DashboardBottomBarItems(
    onNavigateToTickets: () -> Unit,
    showMenuSheet: MutableState<Boolean>,
    isDark: MutableState<Boolean>
) {
    // Home is always selected, so its selected icon, text and indicator colours are the only ones
    // it ever shows.
    NavigationBarItem(
        selected = true,
        onClick = {},
        icon = { Icon(Icons.Default.Home, contentDescription = "Home") },
        label = { Text("Home") },
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            selectedTextColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            indicatorColor = if (isDark.value) Color(0xFF203A43) else Color(0xFFEFF6FF),
            unselectedIconColor = Color(0xFF94A3B8),
            unselectedTextColor = Color(0xFF94A3B8)
        )
    )

    // Tickets is never marked selected here, so it always renders in the grey unselected colour.
    NavigationBarItem(
        selected = false,
        onClick = onNavigateToTickets,
        icon = {
            Icon(
                Icons.Outlined.ConfirmationNumber,
                contentDescription = "Tickets"
            )
        },
        label = { Text("Tickets") },
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            selectedTextColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            indicatorColor = if (isDark.value) Color(0xFF203A43) else Color(0xFFEFF6FF),
            unselectedIconColor = Color(0xFF94A3B8),
            unselectedTextColor = Color(0xFF94A3B8)
        )
    )

    // The click only sets the flag to true; nothing here sets it back to false, so closing the
    // menu is up to the code that reads showMenuSheet.
    NavigationBarItem(
        selected = false,
        onClick = { showMenuSheet.value = true },
        icon = { Icon(Icons.Default.GridView, contentDescription = "Menu") },
        label = { Text("Menu") },
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            selectedTextColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            indicatorColor = if (isDark.value) Color(0xFF203A43) else Color(0xFFEFF6FF),
            unselectedIconColor = Color(0xFF94A3B8),
            unselectedTextColor = Color(0xFF94A3B8)
        )
    )
}
