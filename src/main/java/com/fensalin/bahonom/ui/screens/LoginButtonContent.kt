/*
 * Draws the inside of the login button from one loading flag: while it is true, the gradient fades
 * and a spinner shows; otherwise, the full gradient shows with the LOGIN label. Because isLoading
 * is a MutableState that is read during composition, setting its value elsewhere recomposes this
 * content without any further call.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Composable content for the login button showing either loading spinner or login text. Handles
 * gradient background styling based on loading state.
 */
internal class LoginButtonContent(private val isLoading: MutableState<Boolean>) {
  @Composable
  fun RowScope.Content() {
    val gradientColors = listOf(Color(0xFF00E5FF), Color(0xFF0088FF))
    // Same two colours at 40% opacity, so the button looks disabled while loading.
    val disabledColors = gradientColors.map { it.copy(alpha = 0.4f) }
    val brush =
      if (isLoading.value) {
        Brush.horizontalGradient(colors = disabledColors)
      } else {
        Brush.horizontalGradient(colors = gradientColors)
      }

    // Fills the slot the caller's Row gives it and centres the one child; background comes before
    // padding, so the gradient covers the whole area.
    Box(
      modifier = Modifier.fillMaxSize().background(brush).padding(horizontal = 16.dp),
      contentAlignment = Alignment.Center,
    ) {
      if (isLoading.value) {
        CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color(0xFF080C14))
      } else {
        Text(
          text = "LOGIN",
          color = Color(0xFF080C14),
          fontSize = 16.sp,
          fontWeight = FontWeight.Bold,
          letterSpacing = 1.5.sp,
        )
      }
    }
  }
}
