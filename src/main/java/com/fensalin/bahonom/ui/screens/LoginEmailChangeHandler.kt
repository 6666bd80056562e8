/*
 * Stores each edited email and clears any error message, so an old login failure disappears as
 * soon as typing resumes.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

class LoginEmailChangeHandler(
    private val email: MutableState<String>,
    private val errorMessage: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(newEmail: String) {
        email.value = newEmail
        errorMessage.value = null
    }
}
