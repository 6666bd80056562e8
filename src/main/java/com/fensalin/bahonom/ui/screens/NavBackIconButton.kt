/*
 * Icon button whose click pops the top destination from the given NavController's back stack
 * through PopBackStackAction.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class NavBackIconButton(private val navController: NavController) {

    @Composable
    operator fun invoke() = IconButton(onClick = PopBackStackAction(navController), content = {})
}
