/*
 * Contract for sign-in, sign-out, push-token registration and biometric opt-out, each returning
 * Result rather than throwing.
 */
package com.fensalin.bahonom.data.repository

import com.fensalin.bahonom.data.model.TokenResponse
import com.fensalin.bahonom.data.model.User
import kotlinx.coroutines.flow.StateFlow

interface AuthRepository {
    suspend fun login(email: String, password: String): Result<TokenResponse>
    suspend fun logout(): Result<Unit>
    suspend fun registerFcmToken(currentToken: String, deviceToken: String): Result<Unit>
    suspend fun disableBiometric(): Result<Unit>
    /**
     * Holds null while nobody is signed in.
     */
    val currentUserFlow: StateFlow<User?>
}
