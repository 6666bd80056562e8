/*
 * Starts MainActivity logged out, because resetApp runs before each test, and checks the Login
 * screen: it shows first, blank fields are refused with a message, and a staff login opens the
 * dashboard.
 */
package com.fensalin.bahonom

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LoginTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun setUp() = resetApp()

    @Test
    fun startOpensOnLogin() {
        rule.onNodeWithText("Sign in to continue").assertExists()
        rule.onNodeWithText("LOGIN").assertExists()
    }

    @Test
    fun blankFieldsAreRefusedAndStaffLoginOpensDashboard() {
        rule.onNodeWithText("LOGIN").performClick()
        // Clicking with both fields empty stays on Login and shows this message.
        rule.onNodeWithText("Please enter both email and password").assertExists()

        rule.onNodeWithText("Email Address").performTextInput("jane@company.example")
        rule.onNodeWithText("Password").performTextInput("secret")
        // The Password field's IME action submits the form just as the LOGIN button does.
        rule.onNodeWithText("Password").performImeAction()

        // Waits on the repository's user flow first, then expects the user's name shown in
        // capitals.
        rule.waitUntil(5_000) { rule.activity.authRepository.currentUserFlow.value != null }
        rule.onNodeWithText("JANE STAFF").assertExists()
        rule.onNodeWithText("Sign in to continue").assertDoesNotExist()
    }
}
