/*
 * Builds the body of the filter sheet: a status row, then category and team rows only while filter
 * metadata is present, then Reset and Apply buttons. Every selection is written straight into
 * MutableState objects owned by the caller through small handler classes, so the caller sees each
 * change at once. Because picks are already stored, Apply only closes the sheet. Each handler sits
 * inside remember keyed on the state it writes, so a new instance is made only when the caller
 * passes a different state object.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fensalin.bahonom.data.model.FilterMetadata
import com.fensalin.bahonom.data.model.FilterOption

/**
 * Reads selectedStatus, filterMetadata, selectedCategory, selectedTeam and isDark values during
 * composition, so a change to any of them recomposes the sheet; showFilterSheet is only used as a
 * key and handed to the button actions.
 */
@Composable
internal fun TicketsScreenModalSheetContent(
    textLabelColor: Color,
    statusOptions: List<FilterOption>,
    selectedStatus: MutableState<String>,
    filterMetadata: MutableState<FilterMetadata?>,
    selectedCategory: MutableState<Int?>,
    selectedTeam: MutableState<Int?>,
    showFilterSheet: MutableState<Boolean>,
    borderColor: Color,
    isDark: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Filter Tickets",
            color = MaterialTheme.colorScheme
                        .onSurface,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = "Status",
            color = textLabelColor,
            fontSize = 14.sp,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The row gets the current status for display and a handler that stores the chosen value
        // back into selectedStatus.
        StatusFilterRow(
            statusOptions,
            selectedStatus.value,
            remember(selectedStatus) { StatusSelectionHandler(selectedStatus) },
        )
        Spacer(modifier = Modifier.height(20.dp))
        // Copied into a local so the null check smart-casts; filterMetadata.value is an interface
        // property and could not be smart-cast directly.
        val metadata = filterMetadata.value
        // While metadata is null the category and team rows are left out entirely, but
        // selectedCategory and selectedTeam keep whatever values they already hold.
        if (metadata != null) {
            Text(
                text = "Category",
                color = textLabelColor,
                fontSize = 14.sp,
            )
            Spacer(modifier = Modifier.height(8.dp))
            IntFilterRow(
                metadata.categories,
                selectedCategory.value,
                remember(selectedCategory) { CategorySelectionHandler(selectedCategory) },
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = "Team",
                color = textLabelColor,
                fontSize = 14.sp,
            )
            Spacer(modifier = Modifier.height(8.dp))
            IntFilterRow(
                metadata.teams,
                selectedTeam.value,
                remember(selectedTeam) { TeamSelectionHandler(selectedTeam) },
            )
        }
        Spacer(modifier = Modifier.height(32.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Keyed on all four states passed to ResetFiltersAction, so the action is rebuilt
            // whenever the caller supplies a different object for any of them.
            OutlinedButton(
                onClick = remember(selectedStatus, selectedCategory, selectedTeam, showFilterSheet) {
                    ResetFiltersAction(selectedStatus, selectedCategory, selectedTeam, showFilterSheet)
                },
                modifier = Modifier.weight(1.0f),
                shape = RoundedCornerShape(12.dp),
                border = BorderStroke(1.dp, borderColor),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = MaterialTheme.colorScheme.onSurface,
                ),
            ) {
                Text(text = "Reset")
            }
            // Keyed only on showFilterSheet, since closing the sheet is all the Apply action
            // touches.
            Button(
                onClick = remember(showFilterSheet) { ApplyFiltersAction(showFilterSheet) },
                modifier = Modifier.weight(1.0f),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(if (isDark.value) {
                        0xFF00E5FF
                    } else {
                        0xFF004B85
                    }),
                    contentColor = if (isDark.value) Color.Black else Color.White,
                ),
            ) {
                Text(text = "Apply")
            }
        }
    }
}

/**
 * Stores the status string as given; nothing here checks it against statusOptions.
 */
private class StatusSelectionHandler(private val selectedStatus: MutableState<String>) : (String) -> Unit {
    override fun invoke(status: String) {
        selectedStatus.value = status
    }
}

/**
 * Accepts null as well as an id; a null is stored unchanged, leaving selectedCategory empty.
 */
private class CategorySelectionHandler(private val selectedCategory: MutableState<Int?>) : (Int?) -> Unit {
    override fun invoke(id: Int?) {
        selectedCategory.value = id
    }
}

/**
 * Writes the team id, or null, into selectedTeam exactly as received.
 */
private class TeamSelectionHandler(private val selectedTeam: MutableState<Int?>) : (Int?) -> Unit {
    override fun invoke(id: Int?) {
        selectedTeam.value = id
    }
}

/**
 * Holds only the sheet flag; filter states are untouched because each pick was stored when it was
 * made.
 */
private class ApplyFiltersAction(private val showFilterSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showFilterSheet.value = false
    }
}
