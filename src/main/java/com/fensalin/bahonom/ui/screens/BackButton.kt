/*
 * Composable that shows a back-arrow icon button and, on click, pops the top destination from the
 * supplied NavController.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

class BackButton(
    private val navController: NavController,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The Boolean result of popBackStack, false when nothing could be popped, is ignored.
        IconButton(onClick = { navController.popBackStack() }) {
            Icon(Icons.Default.ArrowBack, contentDescription = "Back")
        }
    }
}
