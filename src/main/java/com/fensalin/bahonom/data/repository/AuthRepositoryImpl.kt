package com.fensalin.bahonom.data.repository

import com.fensalin.bahonom.data.model.TokenResponse
import com.fensalin.bahonom.data.model.User
import java.util.Locale
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AuthRepositoryImpl : AuthRepository {
    /**
     * Read-only view; only writes to MockDataProvider.currentUser change what collectors see.
     */
    override val currentUserFlow: StateFlow<User?> = MockDataProvider.currentUser.asStateFlow()

    override suspend fun login(email: String, password: String): Result<TokenResponse> {
        // Unknown e-mails fall back to a generic staff account
        val mockUser = MockDataProvider.availableStaff.find { it.email.lowercase(Locale.ROOT) == email.lowercase(Locale.ROOT) }
            ?: User(id = 32, name = "Demo User", email = email)
        // Published before returning, so currentUserFlow collectors see the user as login
        // completes.
        MockDataProvider.currentUser.value = mockUser
        return Result.success(
            TokenResponse(
                token = "sanctum-token-sample-12345",
                user = mockUser
            )
        )
    }

    override suspend fun logout(): Result<Unit> {
        // Clearing the shared user makes currentUserFlow emit null.
        MockDataProvider.currentUser.value = null
        return Result.success(Unit)
    }

    /** The device's push token as last registered; null until one is handed over. */
    var fcmToken: String? = null
        private set

    override suspend fun registerFcmToken(currentToken: String, deviceToken: String): Result<Unit> {
        fcmToken = deviceToken
        return Result.success(Unit)
    }

    override suspend fun disableBiometric(): Result<Unit> {
        // No biometric sign-in is kept on this device, so there is nothing to turn off.
        return Result.success(Unit)
    }
}
