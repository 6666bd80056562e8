/*
 * Starts a login from a keyboard action. If both fields are filled and no request is running, it
 * sets loading, calls the repository in the supplied coroutine scope, and then either runs the
 * success callback or stores an error for display.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import com.fensalin.bahonom.data.repository.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoginSubmitAction(
    private val coroutineScope: CoroutineScope,
    private val email: MutableState<String>,
    private val password: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val authRepository: AuthRepository,
    private val onLoginSuccess: () -> Unit,
    private val errorMessage: MutableState<String?>
) : (KeyboardActionScope) -> Unit {
    override fun invoke(actionScope: KeyboardActionScope) {
        // The isLoading check blocks repeated submits while a request is in flight; an empty field
        // makes the action do nothing.
        if (email.value.isNotEmpty() && password.value.isNotEmpty() && !isLoading.value) {
            isLoading.value = true
            coroutineScope.launch {
                // The field values are read when the coroutine runs, not when the key was pressed.
                val result = authRepository.login(email.value, password.value)
                // Loading is cleared before the branch, so the form leaves its loading state on
                // success and on failure alike.
                isLoading.value = false
                if (result.isSuccess) {
                    onLoginSuccess()
                } else {
                    // A failure with no exception message falls back to the fixed text.
                    errorMessage.value = result.exceptionOrNull()?.message ?: "Login failed"
                }
            }
        }
    }
}
