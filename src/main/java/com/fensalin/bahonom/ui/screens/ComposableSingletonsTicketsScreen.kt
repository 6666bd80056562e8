/*
 * Holds the bottom bar's icon and label slots as composable lambdas stored in an object. Each
 * lambda is created once, and the same instance is passed on every recomposition. Each icon's
 * content description repeats the label text shown beside it.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Icons and labels of the tickets bottom bar (NavigationBarContent): Home (the Dashboard),
 * Tickets and Menu, in pairs.
 */
internal object ComposableSingletonsTicketsScreenKt {
    /**
     * Icons.Default.Home is the filled variant.
     */
    internal val homeIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Home, contentDescription = "Home")
    }

    internal val homeLabel: @Composable () -> Unit = {
        Text("Home")
    }

    /**
     * The auto-mirrored List icon flips in right-to-left layouts.
     */
    internal val ticketsIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.List, contentDescription = "Tickets")
    }

    internal val ticketsLabel: @Composable () -> Unit = {
        Text("Tickets")
    }

    internal val menuIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Menu, contentDescription = "Menu")
    }

    /**
     * Like the other labels, this is a fixed English string.
     */
    internal val menuLabel: @Composable () -> Unit = {
        Text("Menu")
    }
}
