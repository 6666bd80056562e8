/*
 * Fetches the Firebase Cloud Messaging token and sends it to the backend through the auth
 * repository, but only when a user is signed in. The fetch completes asynchronously in a listener,
 * which hands the upload to the caller's coroutine scope.
 */
package com.fensalin.bahonom

import android.util.Log
import androidx.compose.runtime.State
import com.fensalin.bahonom.data.model.User
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Registers FCM token with backend once user is logged in. */
internal fun setUpFcmToken(
    currentUserState: State<User?>,
    scope: CoroutineScope,
    activity: MainActivity,
) {
    // The user state is read once, at call time, so a later login needs another call before a
    // token is registered.
    if (currentUserState.value == null) return
    try {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.e("AppFCM", "FCM token fetch failed: ${task.exception?.message}")
                return@addOnCompleteListener
            }
            val token = task.result
            // The completion listener is not a coroutine, so the registration is launched in the
            // supplied scope and is bound to that scope's lifetime.
            scope.launch {
                activity.authRepository.registerFcmToken(token, token)
            }
        }
    } catch (e: Exception) {
        // This only catches failures thrown while starting the fetch; an asynchronous failure
        // instead arrives as an unsuccessful task in the listener.
        Log.e("AppFCM", "Failed to retrieve FCM token. Make sure google-services.json is configured.", e)
    }
}
