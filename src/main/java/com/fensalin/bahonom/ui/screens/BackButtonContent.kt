/*
 * Renders a back-arrow icon button whose tap handler is a PopBackStackAction built from the given
 * NavController.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/**
 * Composes ShareCutScreen's back [IconButton], which delegates to [PopBackStackAction] when tapped.
 */
@Composable
internal fun BackButtonContent(navController: NavController) {
    // PopBackStackAction is passed as onClick itself, so it must be usable as a no-argument,
    // Unit-returning function.
    IconButton(
        onClick = PopBackStackAction(navController),
        content = { Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "Back") }
    )
}
