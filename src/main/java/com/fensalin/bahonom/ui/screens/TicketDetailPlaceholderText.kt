/*
 * Renders the fixed reply-field hint text in the color given when the instance is built.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class TicketDetailPlaceholderText(private val placeholderColor: Color) {
    @Composable
    operator fun invoke() {
        Text("Write a message...", color = placeholderColor)
    }
}
