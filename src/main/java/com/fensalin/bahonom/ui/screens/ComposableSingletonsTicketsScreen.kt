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
    internal val lambda_2: @Composable () -> Unit = {
        Icon(Icons.Default.Home, contentDescription = "Home")
    }

    internal val lambda_3: @Composable () -> Unit = {
        Text("Home")
    }

    internal val lambda_4: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.List, contentDescription = "Tickets")
    }

    internal val lambda_5: @Composable () -> Unit = {
        Text("Tickets")
    }

    internal val lambda_6: @Composable () -> Unit = {
        Icon(Icons.Default.Menu, contentDescription = "Menu")
    }

    internal val lambda_7: @Composable () -> Unit = {
        Text("Menu")
    }
}
