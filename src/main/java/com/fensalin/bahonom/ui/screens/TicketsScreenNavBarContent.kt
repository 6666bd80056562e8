/*
 * Fills the tickets screen's bottom navigation bar with three items: Home, Tickets and Menu.
 * Tickets is always shown selected and does nothing when tapped. Home navigates to the dashboard
 * route, and Menu only sets a shared flag that opens the menu sheet. All three items use the same
 * color set, choosing accent and indicator colors from the shared dark-mode flag, so changing that
 * flag recolors the bar on recomposition.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import com.fensalin.bahonom.ui.navigation.Screen

@Composable
private fun RowScope.TicketsScreenNavBarContent(showMenuSheet: MutableState<Boolean>, navController: NavController, isDark: MutableState<Boolean>) {
    // Home is never marked selected here, so it draws in the unselected gray. Tapping it leaves
    // this screen for the dashboard.
    NavigationBarItem(
        selected = false,
        onClick = {
            navController.navigate(Screen.Dashboard.route) {
                // Removes the existing Dashboard entry and everything above it before pushing a
                // fresh Dashboard, so repeated taps do not stack copies on the back stack.
                popUpTo(Screen.Dashboard.route) { inclusive = true }
            }
        },
        icon = { Icon(Icons.Default.Home, contentDescription = "Home") },
        label = { Text("Home") },
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            unselectedIconColor = Color(0xFF94A3B8),
            selectedTextColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            unselectedTextColor = Color(0xFF94A3B8),
            indicatorColor = if (isDark.value) Color(0xFF203A43) else Color(0xFFEFF6FF)
        )
    )
    // This is the current screen's item: selected is fixed to true and the click does nothing, so
    // tapping it neither navigates nor reloads.
    NavigationBarItem(
        selected = true,
        onClick = {},
        icon = { Icon(Icons.AutoMirrored.Filled.List, contentDescription = "Tickets") },
        label = { Text("Tickets") },
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            unselectedIconColor = Color(0xFF94A3B8),
            selectedTextColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            unselectedTextColor = Color(0xFF94A3B8),
            indicatorColor = if (isDark.value) Color(0xFF203A43) else Color(0xFFEFF6FF)
        )
    )
    // The click lambda is remembered per showMenuSheet instance, so the same handler is reused
    // across recompositions. It only opens the sheet and leaves navigation untouched.
    NavigationBarItem(
        selected = false,
        onClick = remember(showMenuSheet) { { showMenuSheet.value = true } },
        icon = { Icon(Icons.Default.Menu, contentDescription = "Menu") },
        label = { Text("Menu") },
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            unselectedIconColor = Color(0xFF94A3B8),
            selectedTextColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            unselectedTextColor = Color(0xFF94A3B8),
            indicatorColor = if (isDark.value) Color(0xFF203A43) else Color(0xFFEFF6FF)
        )
    )
}
