/*
 * Login result pairing the issued token with the signed-in user.
 */
package com.fensalin.bahonom.data.model

data class TokenResponse(
    val token: String,
    val user: User
)
