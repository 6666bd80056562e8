/*
 * Renders a back-arrow icon button whose click pops the given NavController's back stack through
 * PopBackAction.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class NavigationIconButton(private val navController: NavController) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // PopBackAction holds only the controller, so rebuilding it on recomposition keeps nothing
        // stale; the content description lets accessibility services announce the button as Back.
        IconButton(
            onClick = PopBackAction(navController),
            content = { Icon(Icons.Default.ArrowBack, contentDescription = "Back") }
        )
    }
}
