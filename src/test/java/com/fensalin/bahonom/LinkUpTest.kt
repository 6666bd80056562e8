/*
 * Fills in and submits the Link-Up and Site-Up completion forms from a ticket's action sheet, then
 * checks the store: the ticket's status, the summary message appended to its thread and the
 * timeline. Each test resets the store and starts from Login, reaching the form through
 * openTicketAction.
 */
package com.fensalin.bahonom

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fensalin.bahonom.data.repository.MockDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class LinkUpTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun setUp() = resetApp()

    // Ticket 45 is a "Link" ticket, 46 a "Site" ticket.
    private fun openLinkUp(caseId: String, form: String = "Completion Form (Link-Up)") = openTicketAction(rule, caseId, form)

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Opens each dropdown and picks an option, then picks the Zone-1 team; the second test shows
     * submit is refused without these.
     */
    private fun fillRequiredChoices() {
        click("Problem Category"); rule.onNodeWithText("Fiber Cut").performClick()
        click("Sub Category"); rule.onNodeWithText("Underground Fiber Cut").performClick()
        click("Maintenance Vendor"); rule.onNodeWithText("Fiber@Home Ltd").performClick()
        click("Zone-1 Team")
    }

    /**
     * Both read the shared store directly; getValue throws if the ticket has no details entry.
     */
    private fun status(id: Int) = MockDataProvider.tickets.value.first { it.id == id }.status
    private fun lastMessage(id: Int) = MockDataProvider.ticketDetails.value.getValue(id).messages.last().message

    @Test
    fun submitClosesTicketAndPostsSummary() {
        openLinkUp("CM-2026-0988")
        fillRequiredChoices()
        rule.onNodeWithText("Root Cause").performScrollTo().performTextInput("Digging")
        rule.onNodeWithText("Core ID").performScrollTo().performTextInput("C-12")
        rule.onNodeWithText("Location Name").performScrollTo().performTextInput("Mohakhali")
        rule.onNodeWithText("Count").performScrollTo().performTextInput("30")
        rule.onNodeWithText("Message").performScrollTo().performTextInput("Spliced and tested")
        click("SUBMIT / प्रेषित ")

        // The store changes first; the case id showing again then marks the form having gone back.
        rule.waitUntil(5_000) { status(45) == "Closed" }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("CM-2026-0988").fetchSemanticsNodes().isNotEmpty() }
        assertEquals("Link Up submitted, ticket closed", ShadowToast.getTextOfLatestToast())
        val summary = lastMessage(45)
        assertTrue(summary, summary.contains("[Ticket Solved]") && summary.contains("Core ID:</b> C-12"))
        // The single Count entry gives one material line; the summary embeds HTML bold tags around
        // its labels.
        assertTrue(summary, summary.contains("Material count:</b> 1 lines") && summary.contains("Spliced and tested"))
        // The submitted ticket's entry moves to the head of the timeline.
        assertEquals(45, MockDataProvider.timelines.value.first().ticket.id)
    }

    @Test
    fun submitRefusesMissingChoiceAndSiteLeavesOutCoreId() {
        openLinkUp("CM-2026-0992", "Completion Form (Site-Up)")
        click("SUBMIT / प्रेषित ")
        // The refusal comes before any store change, so the ticket stays Assigned.
        assertEquals("Please select a problem category", ShadowToast.getTextOfLatestToast())
        assertEquals("Assigned", status(46))

        // The Site-Up form has no Core ID field, and its summary leaves that label out.
        rule.onNodeWithText("Core ID").assertDoesNotExist()
        fillRequiredChoices()
        click("SUBMIT / प्रेषित ")
        rule.waitUntil(5_000) { status(46) == "Closed" }
        val summary = lastMessage(46)
        assertTrue(summary, summary.contains("Site-Up"))
        assertFalse(summary, summary.contains("Core ID"))
    }

    @Test
    fun elapsedTimeRunsFromDownToUp() {
        openLinkUp("CM-2026-0988") // down 2026-06-21 12:00
        // Sets the up date and time through the platform picker dialogs, found via ShadowDialog
        // and confirmed with their positive buttons.
        fun pickUp(year: Int, month: Int, day: Int, hour: Int, minute: Int) {
            click("Link Up Date")
            (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
                // Picker months are zero-based; the first call sets a day, an hour and five
                // minutes after the down time, and seconds stay 0 because the pickers set none.
                updateDate(year, month, day)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            click("Link Up Time")
            (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
                updateTime(hour, minute)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            rule.waitForIdle()
        }
        pickUp(2026, 5, 22, 13, 5)
        rule.onNodeWithText("1d 1h 5m 0s").assertExists()
        // An up time before the down time shows zeros, not a negative duration.
        pickUp(2026, 5, 21, 11, 0)
        // An up time one hour before the down time is clamped to zero.
        rule.onNodeWithText("0d 0h 0m 0s").assertExists()
    }
}
