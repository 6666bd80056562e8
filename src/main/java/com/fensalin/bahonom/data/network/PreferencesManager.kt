/*
 * Persists the login session in private SharedPreferences: the token as a string and the user as
 * Gson JSON. It mirrors the session into TokenHolder and the currentUser flow. init must run
 * first; before it, reads return null and writes skip the disk but still set memory.
 */
package com.fensalin.bahonom.data.network

import android.content.Context
import android.content.SharedPreferences
import com.fensalin.bahonom.data.model.User
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow

object PreferencesManager {
    private const val PREFS_NAME = "bahon_om_prefs"
    private const val KEY_TOKEN = "auth_token"
    private const val KEY_USER = "auth_user"

    private var sharedPreferences: SharedPreferences? = null

    val currentUser = MutableStateFlow<User?>(null)

    fun init(context: Context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        }
        // Restore a saved session from disk
        val savedToken = getToken()
        val savedUser = getUser()
        // A session is restored only when both parts are stored, so a token without a readable
        // user stays out of memory.
        if (savedToken != null && savedUser != null) {
            TokenHolder.token = savedToken
            currentUser.value = savedUser
        }
    }

    fun saveSession(token: String, user: User) {
        sharedPreferences?.edit()?.apply {
            putString(KEY_TOKEN, token)
            val userJson = Gson().toJson(user)
            putString(KEY_USER, userJson)
            // apply() writes asynchronously, so the memory values set below are visible before the
            // file is updated.
            apply()
        }
        TokenHolder.token = token
        currentUser.value = user
    }

    fun clearSession() {
        sharedPreferences?.edit()?.apply {
            remove(KEY_TOKEN)
            remove(KEY_USER)
            apply()
        }
        TokenHolder.token = null
        currentUser.value = null
    }

    fun getToken(): String? = sharedPreferences?.getString(KEY_TOKEN, null)

    fun getUser(): User? {
        val json = sharedPreferences?.getString(KEY_USER, null) ?: return null
        return try {
            Gson().fromJson(json, User::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
