/*
 * Adds an Accept: application/json header to every outgoing request and, when a token is found in
 * memory or in stored preferences, a Bearer Authorization header; a token read from preferences is
 * cached in TokenHolder.
 */
package com.fensalin.bahonom.data.network

import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        
        // Check memory first, fall back to the stored preferences
        val token = TokenHolder.token ?: PreferencesManager.getToken().also { 
            if (it != null) TokenHolder.token = it 
        }

        val requestBuilder = if (token != null) {
            originalRequest.newBuilder()
                .header("Authorization", "Bearer $token")
                .header("Accept", "application/json")
        } else {
            originalRequest.newBuilder()
                .header("Accept", "application/json")
        }

        return chain.proceed(requestBuilder.build())
    }
}
