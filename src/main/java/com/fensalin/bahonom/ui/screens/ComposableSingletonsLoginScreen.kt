/*
 * Provides fixed label and leading-icon lambdas for an email field and a password field. Each
 * lambda is created once in the object and reused, and all four draw in white at 60% opacity.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object ComposableSingletonsLoginScreen {
    internal val emailLabel: @Composable () -> Unit = {
        Text(
            text = "Email Address",
            color = Color.White.copy(alpha = 0.6f)
        )
    }

    /**
     * contentDescription gives screen readers a name for the icon, since the icon itself carries
     * no text.
     */
    internal val emailIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Email,
            contentDescription = "Email",
            tint = Color.White.copy(alpha = 0.6f)
        )
    }

    internal val passwordLabel: @Composable () -> Unit = {
        Text(
            text = "Password",
            color = Color.White.copy(alpha = 0.6f)
        )
    }

    /**
     * Same tint as emailIcon; only the vector and the description differ.
     */
    internal val passwordIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Lock,
            contentDescription = "Password",
            tint = Color.White.copy(alpha = 0.6f)
        )
    }
}
