package com.fensalin.bahonom.ui.theme

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The app-wide dark/light choice; every screen reads the same state, so a toggle anywhere
 * recolours all of them.
 */
object ThemeState {
    val isDarkTheme: MutableState<Boolean> = mutableStateOf(true)

    @JvmName("darkThemeState")
    fun isDarkTheme(): MutableState<Boolean> = isDarkTheme

    fun setDarkTheme(enabled: Boolean) {
        isDarkTheme.value = enabled
    }

    fun setLightTheme(enabled: Boolean) {
        isDarkTheme.value = !enabled
    }
}
