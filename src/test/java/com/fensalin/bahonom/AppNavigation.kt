package com.fensalin.bahonom

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.fensalin.bahonom.data.repository.MockDataProvider

typealias AppRule = AndroidComposeTestRule<*, MainActivity>

/** Fresh store, nobody logged in (the store outlives each test in the same JVM). */
fun resetApp() {
    MockDataProvider.resetMockData()
    MockDataProvider.currentUser.value = null
}

/** Logs in as Jane on the Login screen, as a user does, and waits for the Dashboard. */
fun logInAsJane(rule: AppRule) {
    rule.onNodeWithText("Email Address").performTextInput("jane@company.example")
    rule.onNodeWithText("Password").performTextInput("secret")
    rule.onNodeWithText("LOGIN").performClick()
    rule.waitUntil(5_000) { rule.onAllNodesWithText("Timeline Feed").fetchSemanticsNodes().isNotEmpty() }
}

/** Login → Dashboard "TICKETS" → the ticket list. */
fun openTickets(rule: AppRule) {
    logInAsJane(rule)
    rule.onNodeWithText("TICKETS").performClick()
    rule.waitUntil(5_000) { rule.onAllNodesWithText("Timeline Feed").fetchSemanticsNodes().isEmpty() }
}

/** ... → the list's case id → the ticket detail. */
fun openTicket(rule: AppRule, caseId: String) {
    openTickets(rule)
    clickTicket(rule, caseId)
}

/** Clicks a case id in the ticket list and waits for the detail, loaded (its title shows the case id). */
fun clickTicket(rule: AppRule, caseId: String) {
    rule.onNodeWithText(caseId).performScrollTo().performClick()
    rule.waitUntil(5_000) {
        rule.onAllNodesWithContentDescription("Attachments").fetchSemanticsNodes().isNotEmpty() &&
            rule.onAllNodesWithText("Ticket details").fetchSemanticsNodes().isEmpty()
    }
}

/** ... → the detail's "Attachments" button → an item of its action sheet. */
fun openTicketAction(rule: AppRule, caseId: String, action: String) {
    openTicket(rule, caseId)
    rule.onNodeWithContentDescription("Attachments").performClick()
    rule.onNodeWithText(action).performClick()
    rule.waitForIdle()
}
