package com.fensalin.bahonom.util

import java.io.IOException

/** Turns a failed call's exception into a message a user can act on. */
object NetworkErrors {
    fun userMessage(error: Throwable?, fallback: String): String = when (error) {
        is IOException -> "Cannot reach the server. Check your connection and try again."
        else -> error?.message?.takeIf { it.isNotBlank() } ?: fallback
    }
}
