/*
 * Fills a navigation bar row with three items: home, tickets and menu. Home stays selected.
 * Tickets hands control to the caller's callback, and menu only sets the shared showMenuSheet flag
 * so that whatever reads it can open the sheet. Every item builds the same color set from isDark,
 * so a theme change updates all three together.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * Both MutableState parameters belong to the caller. This function reads isDark and only ever
 * writes true to showMenuSheet, so the flag stays true until other code sets it back to false.
 */
@Composable
private fun RowScope.DashboardNavigationBarContent(
    onNavigateToTickets: () -> Unit,
    showMenuSheet: MutableState<Boolean>,
    isDark: MutableState<Boolean>,
) {
    // Home is the dashboard itself, so it is always selected and does nothing on click
    NavigationBarItem(
        selected = true,
        onClick = { },
        icon = { Icon(Icons.Outlined.Home, contentDescription = "خانه") },
        label = { Text("خانه") },
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            selectedTextColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            indicatorColor = if (isDark.value) Color(0xFF203A43) else Color(0xFFEFF6FF),
            unselectedIconColor = Color(0xFF94A3B8),
            unselectedTextColor = Color(0xFF94A3B8)
        )
    )

    // Tickets is never marked selected here, because this bar belongs to the dashboard. Navigation
    // itself is left entirely to onNavigateToTickets.
    NavigationBarItem(
        selected = false,
        onClick = onNavigateToTickets,
        icon = { Icon(Icons.AutoMirrored.Outlined.ReceiptLong, contentDescription = "تیکت‌ها") },
        label = { Text("تیکت‌ها") },
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            selectedTextColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            indicatorColor = if (isDark.value) Color(0xFF203A43) else Color(0xFFEFF6FF),
            unselectedIconColor = Color(0xFF94A3B8),
            unselectedTextColor = Color(0xFF94A3B8)
        )
    )

    // Tapping menu only raises the flag. The item itself stays in its unselected colors, because
    // its selection is fixed to false, and so its selected colors are never shown.
    NavigationBarItem(
        selected = false,
        onClick = {
            showMenuSheet.value = true
        },
        icon = { Icon(Icons.Outlined.GridView, contentDescription = "منو") },
        label = { Text("منو") },
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            selectedTextColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            indicatorColor = if (isDark.value) Color(0xFF203A43) else Color(0xFFEFF6FF),
            unselectedIconColor = Color(0xFF94A3B8),
            unselectedTextColor = Color(0xFF94A3B8)
        )
    )
}
