/*
 * Checks ticket search and status filtering twice, once through MainActivity's Compose list and
 * once by calling TicketRepositoryImpl.getTickets directly. Both paths start from the same four
 * seeded tickets, 45 to 48, after resetApp runs. The UI test types into the search field, picks a
 * chip in the Filters sheet and resets it, while the repository test checks the same rules on
 * returned ids.
 */
package com.fensalin.bahonom

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fensalin.bahonom.data.repository.TicketRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
class TicketsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Case ids of the four seeded tickets; whenever no search or filter is active, all four must
     * be listed.
     */
    private val allCases = listOf("CM-2026-0988", "CM-2026-0992", "CM-2026-0995", "CM-2026-1001")

    @Before
    fun setUp() = resetApp()

    // A tall screen, so the list composes every ticket.
    @Test
    @Config(qualifiers = "h1200dp")
    fun listSearchFilterResetAndOpenTicket() {
        openTickets(rule)
        allCases.forEach { rule.onNodeWithText(it).assertExists() }

        // Search matches the case id and the comment.
        val search = rule.onNode(hasSetTextAction())
        // "Uttara" is in none of the case ids, yet it still finds CM-2026-0992, so the search
        // reaches past the case id.
        search.performTextInput("Uttara")
        rule.onNodeWithText("CM-2026-0992").assertExists()
        rule.onNodeWithText("CM-2026-0988").assertDoesNotExist()
        // Cleared between queries; otherwise the next input would be appended to the previous
        // text.
        search.performTextClearance()
        search.performTextInput("1001")
        rule.onNodeWithText("CM-2026-1001").assertExists()
        rule.onNodeWithText("CM-2026-0995").assertDoesNotExist()
        search.performTextClearance()

        // A status filter narrows the list; Reset brings every ticket back.
        rule.onNodeWithContentDescription("Filters").performClick()
        rule.onAllNodesWithText("Closed").onLast().performClick() // the sheet's chip, after the card badge
        rule.onNodeWithText("Apply").performClick()
        // Apply vanishing shows that the sheet closed after applying.
        rule.onNodeWithText("Apply").assertDoesNotExist()
        // CM-2026-0995 is the only case left under "Closed".
        rule.onNodeWithText("CM-2026-0995").assertExists()
        rule.onNodeWithText("CM-2026-0988").assertDoesNotExist()
        rule.onNodeWithContentDescription("Filters").performClick()
        rule.onNodeWithText("Reset").performClick()
        allCases.forEach { rule.onNodeWithText(it).assertExists() }

        clickTicket(rule, "CM-2026-0988")
        // onFirst because the case id can match more than one node on the detail screen.
        rule.onAllNodesWithText("CM-2026-0988").onFirst().assertExists()
    }

    @Test
    fun repositoryFiltersBySearchAndStatus() = runBlocking {
        val repo = TicketRepositoryImpl()
        // getOrThrow makes a failed Result fail the test with its own exception.
        fun ids(r: Result<List<com.fensalin.bahonom.data.model.Ticket>>) = r.getOrThrow().map { it.id }

        // No filter: "All", null and an empty search give every ticket.
        assertEquals(listOf(45, 46, 47, 48), ids(repo.getTickets()))
        assertEquals(listOf(45, 46, 47, 48), ids(repo.getTickets(search = "", status = "All")))
        // Search ignores case, on case id or comment.
        assertEquals(listOf(48), ids(repo.getTickets(search = "cm-2026-1001")))
        assertEquals(listOf(47), ids(repo.getTickets(search = "dhanmondi")))
        // Status ignores case and combines with search.
        assertEquals(listOf(45, 48), ids(repo.getTickets(status = "open")))
        assertEquals(listOf(45), ids(repo.getTickets(search = "Mohakhali", status = "Open")))
        // Search and status must both hold: the Mohakhali ticket is Open, so asking for Closed
        // gives nothing.
        assertEquals(emptyList<Int>(), ids(repo.getTickets(search = "Mohakhali", status = "Closed")))
    }
}
