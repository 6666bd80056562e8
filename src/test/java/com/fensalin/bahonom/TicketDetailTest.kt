/*
 * Exercises ticket-detail behaviour on the shared MockDataProvider state, once through
 * MainActivity's Compose screen and otherwise by calling TicketRepositoryImpl directly. Each test
 * acts, then reads the result back from the provider's ticketDetails, tickets or timelines values.
 * setUp calls resetApp before every test, and the assertions rely on the seeded data it starts
 * from: tickets 45 to 48 and timeline ids 14, 13, 12.
 */
package com.fensalin.bahonom

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.assertion.ViewAssertions.matches
import androidx.test.espresso.matcher.ViewMatchers.isDisplayed
import androidx.test.espresso.matcher.ViewMatchers.withText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fensalin.bahonom.data.repository.MockDataProvider
import com.fensalin.bahonom.data.repository.TicketRepositoryImpl
import com.fensalin.bahonom.ui.screens.formatRelativeTime
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TicketDetailTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A new repository per test instance, writing to the same MockDataProvider state that detail
     * and status read.
     */
    private val repo = TicketRepositoryImpl()

    @Before
    fun setUp() = resetApp()

    /**
     * getValue throws for an unknown id, so a missing ticket fails the test at once instead of
     * yielding null.
     */
    private fun detail(id: Int) = MockDataProvider.ticketDetails.value.getValue(id)
    private fun status(id: Int) = MockDataProvider.tickets.value.first { it.id == id }.status

    @Test
    fun replySentFromTheScreenAppearsInTheThread() {
        // CM-2026-0988 is the case whose detail is ticket 45, which the wait below polls.
        openTicket(rule, "CM-2026-0988")

        rule.onNode(hasSetTextAction()).performTextInput("Replacement cable laid")
        rule.onNodeWithContentDescription("Send").performClick()

        // The send can finish after the click returns, so this polls the provider for up to 5000
        // ms; waitForIdle then lets Compose recompose before Espresso looks for the text.
        rule.waitUntil(5_000) { detail(45).messages.last().message == "Replacement cable laid" }
        rule.waitForIdle()
        onView(withText("Replacement cable laid")).check(matches(isDisplayed()))
    }

    @Test
    fun aQuotedReplyLeadsTheTimelineAsPlainTextStampedInUtc() = runBlocking {
        val zone = TimeZone.getDefault()
        // New York is hours off UTC, so a stamp written or read in the wrong zone would be hours
        // old or in the future and would not format as "Just now".
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            // Seeded entries are newest first, so the new entry must land at the front.
            assertEquals(listOf(14, 13, 12), MockDataProvider.timelines.value.map { it.id })
            repo.sendReply(45, "<blockquote><b>@System</b>: Cut found</blockquote>Splicing now", emptyList())
            val entry = MockDataProvider.timelines.value.first()
            // Tags are stripped, the quoted text is followed by a blank line and then the reply,
            // all after "New message: ".
            assertEquals("New message: @System: Cut found\n\nSplicing now", entry.body)
            assertEquals("Just now", formatRelativeTime(entry.created_at))
        } finally {
            // Restored in finally so a failed assertion cannot leave the zone changed for later
            // tests.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun editAndDeleteChangeOnlyThatMessage() = runBlocking {
        repo.editReply(46, 205, "Generator restarted")
        assertEquals(listOf(103, 205), detail(46).messages.map { it.message_id })
        assertEquals("Generator restarted", detail(46).messages[1].message)
        // Message 103 keeps its seeded text, so the edit touched only message 205.
        assertTrue(detail(46).messages[0].message.startsWith("POP Cabin battery low"))

        repo.deleteReply(46, 103)
        assertEquals(listOf(205), detail(46).messages.map { it.message_id })
        // Ticket 47 still holds both its messages, so the delete stayed within ticket 46.
        assertEquals(listOf(104, 206), detail(47).messages.map { it.message_id })
    }

    @Test
    fun assignmentMovesStatusAndUnknownStaffFails() = runBlocking {
        assertEquals("Open", status(48))
        assertTrue(repo.assignStaff(48, 10).isSuccess)
        assertEquals("Assigned", status(48))
        assertEquals(listOf(10), detail(48).assigned_users.map { it.id })

        repo.removeStaff(48, 10)
        assertEquals("Open", status(48))
        assertTrue(detail(48).assigned_users.isEmpty())

        // Staff id 999 does not exist: the Result fails and the empty assignee list stays empty.
        assertTrue(repo.assignStaff(48, 999).isFailure)
        assertTrue(detail(48).assigned_users.isEmpty())
    }

    @Test
    fun forwardGoesToATeamOrUserOfTheStore() = runBlocking {
        val options = repo.getForwardOptions().getOrThrow()
        // Forward options mirror the provider's teams and availableStaff, in the same order.
        assertEquals(MockDataProvider.teams.map { it.name }, options.teams.map { it.name })
        assertEquals(MockDataProvider.availableStaff.map { it.id }, options.users.map { it.id })

        // Team 5 is the one whose name, "Zone-1 Team", must appear in the posted message with the
        // note.
        assertTrue(repo.forwardTicket(45, "team", 5, "Please check the splice").isSuccess)
        val posted = detail(45).messages.last().message
        assertTrue(posted, posted.contains("Zone-1 Team") && posted.contains("Please check the splice"))

        // A failed forward to unknown user 999 posts nothing, so the last message is unchanged.
        assertTrue(repo.forwardTicket(45, "user", 999, "").isFailure)
        assertEquals(posted, detail(45).messages.last().message)
    }
}
