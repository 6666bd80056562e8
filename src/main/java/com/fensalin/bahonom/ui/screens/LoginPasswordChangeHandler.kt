/*
 * Stores each edited password and clears any error message, so an earlier failure is hidden as
 * soon as the field changes.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

class LoginPasswordChangeHandler(
    private val password: MutableState<String>,
    private val errorMessage: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(newPassword: String) {
        password.value = newPassword
        errorMessage.value = null
    }
}
