/*
 * Writes the reported checked value straight into the shared remember-me state, overwriting it
 * rather than toggling it.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

class LoginRememberMeChangeHandler(
    private val rememberMe: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        rememberMe.value = checked
    }
}
