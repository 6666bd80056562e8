/*
 * Fills the tickets screen's bottom bar with three items: home, tickets and menu. Home navigates
 * through the NavController. The tickets item is marked selected and does nothing when tapped.
 * Menu opens the menu sheet by setting the shared boolean to true. Icons and labels come from
 * ComposableSingletonsTicketsScreenKt.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController

/**
 * The states are shared with the screen. Because isDark.value is read during composition, the bar
 * recomposes when the theme flag changes.
 */
internal class NavigationBarContent(
    val showMenuSheet: MutableState<Boolean>,
    val navController: NavController,
    val isDark: MutableState<Boolean>
) : @Composable
((RowScope) -> Unit) {
    // Selected and indicator colours switch on isDark, while unselected colours are fixed. The
    // same palette is repeated for all three items, so a colour change must be made in each one.
    @Composable
    override fun invoke(rowScope: RowScope): Unit = rowScope.run {
        // NavigateToDashboard is constructed on every call of invoke, unlike the menu action,
        // which is remembered.
        NavigationBarItem(
            selected = false,
            onClick = NavigateToDashboard(navController),
            icon = ComposableSingletonsTicketsScreenKt.homeIcon,
            label = ComposableSingletonsTicketsScreenKt.homeLabel,
            colors = NavigationBarItemDefaults.colors(
                selectedIconColor = Color(if (isDark.value) 0xFF00E5FF else 0xFF004B85),
                selectedTextColor = Color(if (isDark.value) 0xFF00E5FF else 0xFF004B85),
                indicatorColor = Color(if (isDark.value) 0xFF203A43 else 0xFFEFF6FF),
                unselectedIconColor = Color(0xFF94A3B8),
                unselectedTextColor = Color(0xFF94A3B8)
            )
        )
        // The tickets item is the selected one on this screen
        NavigationBarItem(
            selected = true,
            onClick = NoOpAction,
            icon = ComposableSingletonsTicketsScreenKt.ticketsIcon,
            label = ComposableSingletonsTicketsScreenKt.ticketsLabel,
            colors = NavigationBarItemDefaults.colors(
                selectedIconColor = Color(if (isDark.value) 0xFF00E5FF else 0xFF004B85),
                selectedTextColor = Color(if (isDark.value) 0xFF00E5FF else 0xFF004B85),
                indicatorColor = Color(if (isDark.value) 0xFF203A43 else 0xFFEFF6FF),
                unselectedIconColor = Color(0xFF94A3B8),
                unselectedTextColor = Color(0xFF94A3B8)
            )
        )
        // This item stays unselected even after a tap; it only flips the sheet flag.
        NavigationBarItem(
            selected = false,
            onClick = remember(showMenuSheet) {
                // Keyed on the state object, so the same action instance is reused until a
                // different MutableState is passed in.
                ShowMenuSheetAction(showMenuSheet)
            },
            icon = ComposableSingletonsTicketsScreenKt.menuIcon,
            label = ComposableSingletonsTicketsScreenKt.menuLabel,
            colors = NavigationBarItemDefaults.colors(
                selectedIconColor = Color(if (isDark.value) 0xFF00E5FF else 0xFF004B85),
                selectedTextColor = Color(if (isDark.value) 0xFF00E5FF else 0xFF004B85),
                indicatorColor = Color(if (isDark.value) 0xFF203A43 else 0xFFEFF6FF),
                unselectedIconColor = Color(0xFF94A3B8),
                unselectedTextColor = Color(0xFF94A3B8)
            )
        )
    }
}
