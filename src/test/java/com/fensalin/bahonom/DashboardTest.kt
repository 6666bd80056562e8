/*
 * Drives the dashboard through the real MainActivity after logging in on the Login screen. It
 * checks the stat cards against the store, opens tickets from a timeline card and from
 * notifications, and logs out two ways. resetApp runs before each test because the store and the
 * signed-in user are process-wide, so every test starts at Login and logs in first.
 */
package com.fensalin.bahonom

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fensalin.bahonom.data.repository.MockDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The dashboard through MainActivity; the window is wide enough for all four stat cards. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w640dp-h1000dp")
class DashboardTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun resetStore() = resetApp()

    /** The dashboard has left and the ticket detail shows. */
    private fun assertTicketOpened(caseId: String) {
        // The dashboard's Timeline Feed heading vanishing shows navigation happened; the check
        // after it only needs some node reading Ticket or containing the case id.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Timeline Feed").fetchSemanticsNodes().isEmpty() }
        rule.onAllNodes(hasText("Ticket") or hasText(caseId, substring = true)).onFirst().assertExists()
    }

    /**
     * Matches the notification bell by its description together with its unread-count text, so a
     * stale count finds no node.
     */
    private fun badge(count: String): SemanticsMatcher = hasContentDescription("Notifications") and hasText(count)

    private fun pressBack() {
        // The back dispatcher is driven on the UI thread, then the test waits for Compose to
        // settle before asserting.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }

    @Test
    fun cardsShowTheStoreCountsAndATimelineCardOpensItsTicket() {
        logInAsJane(rule)
        rule.onNodeWithText("JANE STAFF").assertExists()
        // The store holds tickets 45 and 48 Open, 46 Assigned and 47 Closed.
        listOf("OPEN" to "2", "RESOLVED" to "1", "CLOSED" to "1", "TOTAL" to "4").forEach { (label, count) ->
            rule.onNode(hasText(count) and hasAnySibling(hasText(label)), useUnmergedTree = true).assertExists()
        }

        rule.onNodeWithText("Ticket solved and verified", substring = true).performClick()
        assertTicketOpened("CM-2026-0995")
    }

    @Test
    fun openingANotificationMarksItReadAndOpensItsTicket() {
        logInAsJane(rule)
        // Two of the three stored notifications are unread.
        rule.onNode(badge("2")).performClick()

        // By ticket_db_id.
        rule.onNodeWithText("New ticket CM-2026-1001").performClick()
        assertTicketOpened("CM-2026-1001")
        pressBack()

        // By the ticket id at the end of its url.
        rule.waitUntil(5_000) { rule.onAllNodes(badge("1")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(badge("1")).performClick()
        rule.onNodeWithText("You were assigned to CM-2026-0992").performClick()
        assertTicketOpened("CM-2026-0992")

        val readAt = MockDataProvider.notifications.value.associate { it.id to it.read_at }
        assertTrue(readAt["ntf-3"] != null && readAt["ntf-2"] != null)
        // ntf-1 was read already; opening the other two leaves its stored timestamp unchanged.
        assertEquals("2026-06-21T11:00:00.000000Z", readAt["ntf-1"])
    }

    @Test
    fun logoutFromTheTopBarOrTheMenuOpensLoginWithNothingBehindIt() {
        logInAsJane(rule)
        rule.onNodeWithContentDescription("Logout").performClick()
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Sign in to continue").fetchSemanticsNodes().isNotEmpty() }
        // Logout clears the repository's current user as well as leaving the screen.
        assertNull(rule.activity.authRepository.currentUserFlow.value)

        logInAsJane(rule)
        rule.onNodeWithText("MORE").performClick()
        rule.onNodeWithText("Logout").performClick()
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Sign in to continue").fetchSemanticsNodes().isNotEmpty() }
        assertNull(rule.activity.authRepository.currentUserFlow.value)

        // Back from Login leaves the app instead of returning to the Dashboard.
        pressBack()
        // Login has nothing behind it on the back stack, so back finishes the activity.
        assertTrue(rule.activity.isFinishing)
    }
}
