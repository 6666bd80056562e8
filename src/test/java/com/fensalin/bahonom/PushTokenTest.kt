/*
 * Checks that the push token reaches the auth repository only once someone logs in: fcmToken is
 * null on the Login screen and equals FirebaseMessaging's token after a login.
 */
package com.fensalin.bahonom

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fensalin.bahonom.data.repository.MockDataProvider
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PushTokenTest {
    /** The signed-in user is process-wide; start logged out, before the activity is created. */
    @get:Rule(order = 0)
    val loggedOut = object : ExternalResource() {
        override fun before() {
            MockDataProvider.currentUser.value = null
        }
    }

    /**
     * Order 1 runs inside the logged-out rule, so MainActivity launches with no user and opens on
     * Login.
     */
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun tokenReachesRepositoryAfterLogin() {
        rule.waitForIdle()
        // Before login the repository holds no token.
        assertNull(rule.activity.authRepository.fcmToken)

        rule.onNodeWithText("Email Address").performTextInput("jane@company.example")
        rule.onNodeWithText("Password").performTextInput("secret")
        rule.onNodeWithText("LOGIN").performClick()

        // Task.result reads the token without waiting and throws if the task has not completed
        // yet.
        val token = FirebaseMessaging.getInstance().token.result
        // The token reaches the repository some time after login, so the test polls for it.
        rule.waitUntil(5_000) { rule.activity.authRepository.fcmToken == token }
    }
}
