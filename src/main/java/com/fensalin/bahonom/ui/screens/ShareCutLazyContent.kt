/*
 * Adds the share-cut restoration form and its submit button to a lazy list, for the ticket given
 * by ticketId. The class is itself a function over LazyListScope. Each call to invoke adds three
 * form items and a button, handing them the MutableState holders it was built with. Edits made in
 * those items therefore land in the same states the click handler reads. On click the handler
 * checks the coordinates and cable length, builds a ShareCutSubmission and launches the repository
 * call in the supplied scope. Success shows a toast and pops the back stack; failure only shows a
 * toast.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.fensalin.bahonom.data.model.ShareCutSubmission
import kotlinx.coroutines.launch

/**
 * Keeps no form values of its own. Every editable value lives in a MutableState passed in, so the
 * result depends on the current state values whenever invoke runs.
 */
internal class ShareCutLazyContent(
    private val accentColor: Color,
    private val context: android.content.Context,
    private val latInput: androidx.compose.runtime.MutableState<String>,
    private val lngInput: androidx.compose.runtime.MutableState<String>,
    private val inputTextColor: Color,
    private val inputBorder: Color,
    private val inputBg: Color,
    private val labelColor: Color,
    private val restorationProcesses: List<String>,
    private val isDark: Boolean,
    private val selectedRestoration: androidx.compose.runtime.MutableState<String>,
    private val spliceExpanded: androidx.compose.runtime.MutableState<Boolean>,
    private val selectedSplice: androidx.compose.runtime.MutableState<String>,
    private val spliceClosures: List<String>,
    private val cableLengthInput: androidx.compose.runtime.MutableState<String>,
    private val cableExpanded: androidx.compose.runtime.MutableState<Boolean>,
    private val selectedCablePull: androidx.compose.runtime.MutableState<String>,
    private val cablePulls: List<String>,
    private val placeholderTextColor: Color,
    private val ticketId: Int,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val ticketRepository: com.fensalin.bahonom.data.repository.TicketRepository,
    private val navController: androidx.navigation.NavController
) : (LazyListScope) -> Unit {
    /**
     * Items are added without keys, so each one is identified by its position: restoration,
     * splice, cable pull, then submit. ShareCutScreen's coordinates card, which edits latInput and
     * lngInput, is the header item ahead of them.
     */
    override fun invoke(listScope: LazyListScope) {
        // Inside with, each item call below adds to the scope passed to invoke.
        with(listScope) {
            item {
                // This item gets the same selectedRestoration holder that the submit handler later
                // reads as restoration_process.
                ShareCutRestorationItem(
                    labelColor = labelColor,
                    restorationProcesses = restorationProcesses,
                    accentColor = accentColor,
                    isDark = isDark,
                    inputTextColor = inputTextColor,
                    selectedOption = selectedRestoration
                )
            }

            // 2. Splice Closure Dropdown Field
            item {
                // spliceExpanded only drives the dropdown's open state. Only selectedSplice
                // reaches the submission, as splice_closure_placing.
                ShareCutSpliceItem(
                    labelColor = labelColor, inputBgColor = inputBg, inputBorderColor = inputBorder,
                    expanded = spliceExpanded, inputTextColor = inputTextColor,
                    selectedOption = selectedSplice, options = spliceClosures
                )
            }

            // 3. Cable Length & Pull Assignment Item
            item {
                // lengthInput holds raw text. It is not parsed here but only when the button is
                // clicked.
                ShareCutCablePullItem(
                    labelColor = labelColor, inputTextColor = inputTextColor, accentColor = accentColor,
                    inputBorderColor = inputBorder, inputBgColor = inputBg,
                    lengthInput = cableLengthInput, expanded = cableExpanded,
                    selectedOption = selectedCablePull, options = cablePulls,
                    placeholderTextColor = placeholderTextColor
                )
            }

            // 4. Submit Button
            item {
                // The checks run in a fixed order: coordinates, then cable length, then the
                // network call. Only the first failing check shows its toast, and nothing is sent
                // unless both pass.
                Button(
                    onClick = {
                        val latDouble = latInput.value.toDoubleOrNull()
                        val lngDouble = lngInput.value.toDoubleOrNull()
                        val cableLengthInt = cableLengthInput.value.toIntOrNull()

                        if (latDouble != null && lngDouble != null) {
                            // Zero and negative lengths are rejected. For example, "0" parses to 0
                            // and fails, and "12.5" makes toIntOrNull return null, so it fails
                            // too.
                            if (cableLengthInt != null && cableLengthInt > 0) {
                                // The values are copied from state at click time, so edits made
                                // while the request runs do not change this submission.
                                val submission = ShareCutSubmission(
                                    id = ticketId,
                                    latitude = latDouble,
                                    longitude = lngDouble,
                                    restoration_process = selectedRestoration.value,
                                    splice_closure_placing = selectedSplice.value,
                                    cable_pull_from = selectedCablePull.value,
                                    cable_length = cableLengthInt
                                )

                                // The repository call runs in the coroutine launched on the
                                // supplied scope. Its Result is checked only after the call
                                // returns, and then one of two toasts is shown.
                                scope.launch {
                                    val result = ticketRepository.submitShareCut(submission)
                                    if (result.isSuccess) {
                                        android.widget.Toast.makeText(context, "Restoration Data Logged Successfully!", android.widget.Toast.LENGTH_SHORT).show()
                                        // Leaves the form only after a successful submit. On
                                        // failure the screen stays with every input kept, so the
                                        // user can tap again to retry.
                                        navController.popBackStack()
                                    } else {
                                        android.widget.Toast.makeText(context, "Failed to submit restoration form", android.widget.Toast.LENGTH_SHORT).show()
                                    }
                                }
                            } else {
                                // Also reached when the length field is empty or not a whole
                                // number, because toIntOrNull then returns null.
                                android.widget.Toast.makeText(context, "Please enter a valid cable length.", android.widget.Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            // Only whether the text parses is checked. "-1.29" passes, while an
                            // empty field or "1,29" gives null and shows this toast.
                            android.widget.Toast.makeText(context, "Please enter valid GPS decimal coordinates.", android.widget.Toast.LENGTH_SHORT).show()
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .padding(bottom = 12.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = accentColor,
                        contentColor = if (isDark) Color(0xFF0F2027) else Color.White
                    ),
                    content = ComposableSingletonsShareCutScreen.submitLabel
                )
            }
        }
    }
}
