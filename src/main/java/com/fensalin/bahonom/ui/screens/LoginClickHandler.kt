/*
 * Runs one login attempt each time it is invoked, so it can be passed straight in as a click
 * lambda. It checks the shared email and password states, raises isLoading, and calls
 * AuthRepository.login in the given scope. The result either calls onLoginSuccess or puts a
 * readable message in errorMessage.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState
import com.fensalin.bahonom.data.repository.AuthRepository
import com.fensalin.bahonom.util.NetworkErrors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Lambda for button click that handles login logic */
internal class LoginClickHandler(
  private val coroutineScope: CoroutineScope,
  private val email: MutableState<String>,
  private val password: MutableState<String>,
  private val errorMessage: MutableState<String?>,
  private val isLoading: MutableState<Boolean>,
  private val authRepository: AuthRepository,
  private val onLoginSuccess: () -> Unit,
) : () -> Unit {
  override fun invoke() {
    // Blank input stops here and leaves isLoading untouched.
    if (email.value.isBlank() || password.value.isBlank()) {
      errorMessage.value = "Please enter both email and password"
      return
    }

    isLoading.value = true
    coroutineScope.launch {
      val result = authRepository.login(email.value, password.value)
      isLoading.value = false

      if (result.isSuccess) {
        onLoginSuccess()
      } else {
        errorMessage.value = NetworkErrors.userMessage(result.exceptionOrNull(), "Login failed")
      }
    }
  }
}
