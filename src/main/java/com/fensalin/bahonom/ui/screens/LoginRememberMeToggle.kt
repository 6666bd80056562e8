/*
 * Flips the remember-me flag on each call, so unlike the change handler it needs no incoming
 * value.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

class LoginRememberMeToggle(
    private val rememberMe: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        rememberMe.value = !rememberMe.value
    }
}
