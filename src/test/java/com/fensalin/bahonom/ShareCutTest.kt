/*
 * Submits the Share Cut restoration form for ticket 45 and checks what lands in that ticket's
 * message thread. A valid report is posted and the app returns to the ticket, while bad
 * coordinates or lengths are refused with a toast and post nothing. setUp resets the store and
 * opens the form before each test.
 */
package com.fensalin.bahonom

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fensalin.bahonom.data.repository.MockDataProvider
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The Share Cut form, opened from ticket 45's action sheet. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1600dp")
class ShareCutTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Captured when the test instance is built, before any test changes it, so tearDown can
     * restore it.
     */
    private val locale = Locale.getDefault()

    @Before
    fun setUp() {
        resetApp()
        openTicketAction(rule, "CM-2026-0988", "Share Cut")
    }

    @After
    fun tearDown() = Locale.setDefault(locale)

    /**
     * getValue throws if ticket 45 has no details entry.
     */
    private fun thread() = MockDataProvider.ticketDetails.value.getValue(45).messages

    @Test
    fun fixGpsChoicesAndLengthPostTheReportAndGoBack() {
        // A comma-decimal locale: the GPS fix must still fill coordinates the submit accepts.
        Locale.setDefault(Locale.GERMANY)
        rule.onNodeWithText("Fix GPS").performClick()
        rule.onNodeWithText("oh_to_oh").performClick()
        rule.onNodeWithText("hh").performClick()
        rule.onNodeWithText("buried").performClick()
        rule.onNodeWithText("Cable Length (meters)").performTextInput("120")
        rule.onNodeWithText("Submit Restoration Data").performClick()

        // Posting happens asynchronously; the report is the last message once its marker appears.
        rule.waitUntil(5_000) { thread().last().message.contains("[Fiber Cut Shared]") }
        val text = thread().last().message
        // Cable Pull From is expected as ep, although the test only picks oh_to_oh, hh and buried.
        listOf("Restoration Process:</b> oh_to_oh", "Splice Closure Placing:</b> buried",
            "Cable Pull From:</b> ep", "Cable Length:</b> 120 meters").forEach { assertTrue(text, it in text) }
        // The case id showing again means the form has gone back to the ticket.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("CM-2026-0988").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun badCoordinatesAndLengthsAreRefused() {
        val before = thread().size
        rule.onNodeWithText("Site Latitude").performTextInput("23.75N")
        rule.onNodeWithText("Site Longitude").performTextInput("90.39")
        rule.onNodeWithText("Cable Length (meters)").performTextInput("120")
        rule.onNodeWithText("Submit Restoration Data").performClick()
        // Only the latitude's trailing letter is wrong here, since the longitude and length are
        // valid.
        assertEquals("Please enter valid GPS decimal coordinates.", ShadowToast.getTextOfLatestToast())

        rule.onNodeWithText("Site Latitude").performTextReplacement("23.75")
        // Zero, negative, fractional and empty lengths each get the same refusal.
        listOf("0", "-5", "12.5", "").forEach {
            rule.onNodeWithText("Cable Length (meters)").performTextReplacement(it)
            rule.onNodeWithText("Submit Restoration Data").performClick()
            assertEquals("Please enter a valid cable length.", ShadowToast.getTextOfLatestToast())
        }
        rule.waitForIdle()
        // No refused submit posted anything, and the form never left.
        assertEquals(before, thread().size)
        rule.onNodeWithText("CM-2026-0988").assertDoesNotExist()
    }
}
