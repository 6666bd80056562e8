/*
 * Builds the Link Up report form for one ticket and sends it through
 * TicketRepository.submitLinkUp. LinkUpScreen owns all of the form state. It fetches the ticket
 * detail for the issue type and the down date and time. It then passes values and change callbacks
 * down to private section composables, each wrapped in a FormCard panel. The sections keep no form
 * state of their own except a menu flag per material row; they report edits through the callbacks
 * or by writing into the shared snapshot lists. The submit button hands every current value to
 * linkUpScreenSubmit, which checks the required choices, builds a LinkUpSubmission and launches
 * the request on the screen's coroutine scope.
 */
package com.fensalin.bahonom.ui.screens

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.fensalin.bahonom.data.model.FiberOwner
import com.fensalin.bahonom.data.model.LinkUpSubmission
import com.fensalin.bahonom.data.model.Material
import com.fensalin.bahonom.data.model.ProblemCategory
import com.fensalin.bahonom.data.model.ProblemSubCategory
import com.fensalin.bahonom.data.model.Team
import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.model.Vendor
import com.fensalin.bahonom.data.repository.MockDataProvider
import com.fensalin.bahonom.data.repository.TicketRepository
import com.fensalin.bahonom.ui.theme.ThemeState
import com.fensalin.bahonom.util.NetworkErrors
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Screen for one ticket. The ticket's down date and time are shown as fixed values, and the up
 * date and time start at the moment of first composition and can be edited. ticketId keys the
 * detail fetch and is sent again with the submission. The user leaves through the top bar's back
 * arrow or after a successful submission.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LinkUpScreen(
    navController: NavController,
    ticketId: Int,
    ticketRepository: TicketRepository
) {
    // context serves the picker dialogs and every toast. rememberCoroutineScope gives a scope tied
    // to this composition, so a request still running is cancelled if the screen leaves
    // composition.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Caching datasets from MockDataProvider to support all required parameters
    val problemCategories = remember { MockDataProvider.problemCategories }
    val problemSubCategories = remember { MockDataProvider.problemSubCategories }
    val materialsList = remember { MockDataProvider.materials }
    val vendors = remember { MockDataProvider.vendors }
    val teams = remember { MockDataProvider.teams }
    val fiberOwners = remember { MockDataProvider.fiberOwners }

    // Fetch ticket detail to get issue type, down date and down time
    var ticketDetail by remember { mutableStateOf<TicketDetail?>(null) }
    // Keyed on ticketId, so a different ticket fetches again. On failure ticketDetail stays null
    // and every value derived from it below keeps its fallback.
    LaunchedEffect(ticketId) {
        val result = ticketRepository.getTicketDetail(ticketId)
        if (result.isSuccess) {
            ticketDetail = result.getOrNull()
        }
    }
    // Until the detail arrives, or if it never does, the title and field labels read Link, and the
    // Site-only rules in the assignments section and at submit stay off.
    val issueType = ticketDetail?.issue_type ?: "Link"
    
    // Format down time cleanly
    val downInfo = ticketDetail?.down_info
    // The down values fall back to fixed strings while the detail is null or has no down_info, so
    // the times section and the elapsed calculation always have text to work with.
    val downDate = downInfo?.down_date ?: "2026-06-22"
    val downTimeRaw = downInfo?.down_time ?: "13:40"
    // Recomputed only when the raw time changes, for example once the detail arrives. The 24-hour
    // text is rewritten in the same uppercase hh:mm a form the up time uses, so elapsedTime can
    // parse both ends with one pattern: 13:40 becomes 01:40 PM. Text that fails to parse, or
    // parses to null, is shown unchanged.
    val downTime = remember(downTimeRaw) {
        try {
            val sdf24 = java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault())
            val sdf12 = java.text.SimpleDateFormat("hh:mm a", java.util.Locale.getDefault())
            val parsed = sdf24.parse(downTimeRaw)
            if (parsed != null) sdf12.format(parsed).uppercase() else downTimeRaw
        } catch (e: Exception) {
            downTimeRaw
        }
    }

    // Dynamically default current date and time
    val sdfDate = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
    val sdfTime = java.text.SimpleDateFormat("hh:mm a", java.util.Locale.getDefault())
    val defaultCurrentDate = remember { sdfDate.format(java.util.Date()) }
    val defaultCurrentTime = remember { sdfTime.format(java.util.Date()).uppercase() }

    // Form States
    var upDate by remember { mutableStateOf(defaultCurrentDate) }
    var upTime by remember { mutableStateOf(defaultCurrentTime) }
    var delayReason by remember { mutableStateOf("") }
    var rootCause by remember { mutableStateOf("") }
    var coreId by remember { mutableStateOf("") }

    // Dynamic selections
    var selectedCategory by remember { mutableStateOf<ProblemCategory?>(null) }
    var selectedSubCategory by remember { mutableStateOf<ProblemSubCategory?>(null) }
    var selectedVendor by remember { mutableStateOf<Vendor?>(null) }
    var selectedTeam by remember { mutableStateOf<Team?>(null) }
    var selectedFiberOwner by remember { mutableStateOf<FiberOwner?>(null) }

    // Dropdowns visual visibility states
    var isCategoryExpanded by remember { mutableStateOf(false) }
    var isSubCategoryExpanded by remember { mutableStateOf(false) }
    var isVendorExpanded by remember { mutableStateOf(false) }
    var isFiberOwnerExpanded by remember { mutableStateOf(false) }

    var submissionMessage by remember { mutableStateOf("") }

    // Dynamic Lists for Repairing points
    val locationNames = remember { mutableStateListOf<String>() }
    val locationLats = remember { mutableStateListOf<String>() }
    val locationLongs = remember { mutableStateListOf<String>() }
    val locationCorePlans = remember { mutableStateListOf<String>() }

    // Each material row pairs a material id with the count exactly as typed; counts are parsed
    // only at submit.
    val selectedMaterials = remember { mutableStateListOf<Pair<Int, String>>() }

    // Initialize at least 1 default repairing location and material row for usability
    LaunchedEffect(Unit) {
        // The isEmpty guards add a row only when none exists. No material row is seeded when the
        // material list is empty, because there is no id to start it with.
        if (locationNames.isEmpty()) {
            locationNames.add("")
            locationLats.add("")
            locationLongs.add("")
            locationCorePlans.add("")
        }
        if (selectedMaterials.isEmpty() && materialsList.isNotEmpty()) {
            selectedMaterials.add(Pair(materialsList[0].id, ""))
        }
    }

    // Calendar Picker Dialogs
    val calendar = Calendar.getInstance()
    val datePickerDialog = remember {
        DatePickerDialog(
            context,
            { _, year, month, dayOfMonth ->
                val selected = Calendar.getInstance()
                selected.set(year, month, dayOfMonth)
                upDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(selected.time)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    val timePickerDialog = remember {
        // The last argument, false, asks for a 12-hour clock. Only the hour and minute are set on
        // today's Calendar, and the result is formatted to the same uppercase hh:mm a text as the
        // default up time.
        TimePickerDialog(
            context,
            { _, hourOfDay, minute ->
                val calTime = Calendar.getInstance()
                calTime.set(Calendar.HOUR_OF_DAY, hourOfDay)
                calTime.set(Calendar.MINUTE, minute)
                val sdf = SimpleDateFormat("hh:mm a", Locale.getDefault())
                upTime = sdf.format(calTime.time).uppercase()
            },
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            false
        )
    }

    // Derive dynamic time duration between downDate/Time and upDate/Time
    val elapsedTime by remember(downDate, downTime, upDate, upTime) {
        derivedStateOf {
            try {
                val dateFormatIn = SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault())
                val start = dateFormatIn.parse("$downDate $downTime")
                val end = dateFormatIn.parse("$upDate $upTime")

                if (start != null && end != null) {
                    val diffMillis = end.time - start.time
                    if (diffMillis > 0) {
                        // Example: a gap of 93,900,000 ms is 93,900 s. Dividing by 86,400 gives 1
                        // day with 7,500 s left, which is 2 hours with 300 s left, then 5 minutes
                        // and 0 seconds, shown as 1d 2h 5m 0s. Seconds come out 0 here because
                        // both ends carry only hours and minutes.
                        val totalSeconds = diffMillis / 1000
                        val days = totalSeconds / (24 * 3600)
                        var rem = totalSeconds % (24 * 3600)
                        val hours = rem / 3600
                        rem %= 3600
                        val minutes = rem / 60
                        val seconds = rem % 60
                        "${days}d ${hours}h ${minutes}m ${seconds}s"
                    } else {
                        "0d 0h 0m 0s"
                    }
                } else {
                    "0d 0h 0m 0s"
                }
            } catch (e: Exception) {
                "N/A"
            }
        }
    }

    // The theme flag is read on each composition, so switching dark mode restyles the background
    // gradient, the accent and the field colours handed to every section.
    val isDark = ThemeState.isDarkTheme().value
    val backgroundBrush = if (isDark) {
        Brush.verticalGradient(listOf(Color(0xFF0F2027), Color(0xFF203A43)))
    } else {
        Brush.verticalGradient(listOf(Color(0xFFF8FAFC), Color(0xFFEFF6FF)))
    }

    // Dynamic styling tokens from theme
    val fieldContainerColor = if (isDark) Color.White.copy(alpha = 0.04f) else Color(0xFFF1F5F9)
    val fieldBorderColor = if (isDark) Color.White.copy(alpha = 0.1f) else Color(0xFFE2E8F0)
    val textColor = MaterialTheme.colorScheme.onSurface
    val textPlaceholderColor = textColor.copy(alpha = 0.5f)
    val labelColor = textColor.copy(alpha = 0.6f)
    val accentColor = if (isDark) Color(0xFF00E5FF) else Color(0xFF004B85)

    // The Scaffold's container is transparent, so the gradient set on its modifier shows behind
    // the top bar area and the scrolling column.
    Scaffold(
        modifier = Modifier.background(backgroundBrush),
        topBar = {
            TopAppBar(
                title = {
                    Text(issueType)
                },
                navigationIcon = {
                    linkUpScreenNavigationIcon(navController)
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface, titleContentColor = MaterialTheme.colorScheme.onSurface)
            )
        },
        containerColor = Color.Transparent
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {

            // --- SECTION 1: Times & Duration ---
            FormCard(title = "1. Times & Duration") {
                // The sections get plain values and setter lambdas rather than the state objects.
                // All form state therefore stays in LinkUpScreen, and each section only redraws
                // what it is given.
                linkUpScreenTimesSection(issueType = issueType, labelTextColor = labelColor, fieldContainerColor = fieldContainerColor, fieldBorderColor = fieldBorderColor, downDate = downDate, textColor = textColor, downTime = downTime, datePickerDialog = datePickerDialog, upDate = upDate, timePickerDialog = timePickerDialog, upTime = upTime, elapsedTime = elapsedTime)
            }

            // --- SECTION 2: Classifications & Causes ---
            FormCard(title = "2. Classifications & Causes") {
                // Choosing a category inside this section can also clear the sub category, through
                // onSubCategorySelected(null), before the new category is stored.
                linkUpScreenClassificationsSection(labelTextColor = labelColor, textColor = textColor, accentColor = accentColor, fieldBorderColor = fieldBorderColor, fieldContainerColor = fieldContainerColor, textPlaceholderColor = textPlaceholderColor, problemCategories = problemCategories, selectedCategory = selectedCategory, onCategorySelected = { selectedCategory = it }, problemSubCategories = problemSubCategories, selectedSubCategory = selectedSubCategory, onSubCategorySelected = { selectedSubCategory = it }, isSubCategoryExpanded = isSubCategoryExpanded, onSubCategoryExpandedChange = { isSubCategoryExpanded = it }, isCategoryExpanded = isCategoryExpanded, onCategoryExpandedChange = { isCategoryExpanded = it }, rootCause = rootCause, onRootCauseChange = { rootCause = it }, delayReason = delayReason, onDelayReasonChange = { delayReason = it })
            }
            
            // --- SECTION 3: Assignments & Infrastructure ---
            FormCard(title = "3. Assignments & Infrastructure") {
                // issueType decides here whether the Core ID field is shown at all.
                linkUpScreenAssignmentsSection(issueType = issueType, labelTextColor = labelColor, textColor = textColor, accentColor = accentColor, fieldBorderColor = fieldBorderColor, fieldContainerColor = fieldContainerColor, coreId = coreId, onCoreIdChange = { coreId = it }, textPlaceholderColor = textPlaceholderColor, isVendorExpanded = isVendorExpanded, onVendorExpandedChange = { isVendorExpanded = it }, selectedVendor = selectedVendor, onVendorSelected = { selectedVendor = it }, vendors = vendors, selectedTeam = selectedTeam, onTeamSelected = { selectedTeam = it }, teams = teams, isFiberOwnerExpanded = isFiberOwnerExpanded, onFiberOwnerExpandedChange = { isFiberOwnerExpanded = it }, selectedFiberOwner = selectedFiberOwner, onFiberOwnerSelected = { selectedFiberOwner = it }, fiberOwners = fiberOwners)
            }

            // --- SECTION 4: Repair Points List & Mapping Dynamics ---
            FormCard(title = "4. Repair Points & Coordinates") {
                // The snapshot lists are passed as they are. The section adds, edits and removes
                // entries in place, and those writes recompose this screen and the section.
                linkUpScreenLocationsSection(locationNames = locationNames, locationLats = locationLats, locationLongs = locationLongs, locationCorePlans = locationCorePlans, accentColor = accentColor, fieldContainerColor = fieldContainerColor, fieldBorderColor = fieldBorderColor, textColor = textColor, labelTextColor = labelColor, textPlaceholderColor = textPlaceholderColor)
            }

            // --- SECTION 5: Material Items Consumption List Dynamics ---
            FormCard(title = "5. Materials Consumption") {
                // Material rows are edited in place in the same way. The full material list
                // supplies each row's dropdown options and the id for a new row.
                linkUpScreenMaterialsSection(selectedMaterials = selectedMaterials, materialsList = materialsList, accentColor = accentColor, labelTextColor = labelColor, fieldBorderColor = fieldBorderColor, fieldContainerColor = fieldContainerColor, textColor = textColor, textPlaceholderColor = textPlaceholderColor)
            }

            // --- SECTION 6: Message Note ---
            FormCard(title = "6. Message Note") {
                // The message text is stored here and sent at submit as typed, including when it
                // is blank.
                linkUpScreenMessageSection(labelTextColor = labelColor, textColor = textColor, accentColor = accentColor, fieldBorderColor = fieldBorderColor, fieldContainerColor = fieldContainerColor, submissionMessage = submissionMessage, onSubmissionMessageChange = { submissionMessage = it }, textPlaceholderColor = textPlaceholderColor)
            }

            // --- FINAL BUTTON: SUBMIT FORM ---
            Button(
                onClick = {
                    linkUpScreenSubmit(context = context, issueType = issueType, locationNames = locationNames, selectedMaterials = selectedMaterials, locationLats = locationLats, locationLongs = locationLongs, locationCorePlans = locationCorePlans, coroutineScope = coroutineScope, selectedCategory = selectedCategory, selectedSubCategory = selectedSubCategory, selectedVendor = selectedVendor, selectedTeam = selectedTeam, selectedFiberOwner = selectedFiberOwner, rootCause = rootCause, upDate = upDate, upTime = upTime, delayReason = delayReason, coreId = coreId, submissionMessage = submissionMessage, ticketRepository = ticketRepository, ticketId = ticketId, navController = navController)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(bottom = 12.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = accentColor,
                    contentColor = if (isDark) Color(0xFF0F2027) else Color.White
                )
            ) {
                // The click handler above reads every state value at the moment of the tap and
                // passes it to linkUpScreenSubmit; validation happens there, not before the tap.
                linkUpScreenSubmitLabel()
            }

        }
    }
}

/**
 * Wraps one form section in a rounded, bordered panel with a bold title. When headerActions is
 * given, it sits at the right end of the title row because of SpaceBetween. The content follows 14
 * dp below the title.
 */
@Composable
private fun FormCard(
    title: String,
    headerActions: @Composable (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // In dark mode the panel is a faint translucent white, so the screen gradient shows through;
    // in light mode it takes the surface colour.
    val isDark = ThemeState.isDarkTheme().value
    val cardBg = if (isDark) Color.White.copy(alpha = 0.03f) else MaterialTheme.colorScheme.surface
    val cardBorder = if (isDark) Color.White.copy(alpha = 0.08f) else Color(0xFFE2E8F0)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(cardBg)
            .border(1.dp, cardBorder, RoundedCornerShape(16.dp))
            .padding(16.dp)
    ) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
            color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                headerActions?.invoke()
            }
            Spacer(modifier = Modifier.height(14.dp))
            content()
        }
    }
}


@Composable
private fun linkUpScreenNavigationIcon(navController: NavController) {
    // popBackStack leaves the screen without submitting. The form's entries live only in
    // remembered state here, so they go with it.
    IconButton(onClick = { navController.popBackStack() }) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = MaterialTheme.colorScheme.onSurface)
    }
}

@Composable
private fun linkUpScreenSubmitLabel() {
    // The text colour comes from the enclosing Button's contentColor, which changes with the
    // theme.
    Text(text = "SUBMIT / प्रेषित ", fontWeight = FontWeight.Bold, fontSize = 14.sp)
}

// The look shared by the form's text fields and dropdown anchors: the accent marks the focused one.
@Composable
private fun linkUpScreenFieldColors(textColor: Color, accentColor: Color, fieldBorderColor: Color, fieldContainerColor: Color): TextFieldColors =
    OutlinedTextFieldDefaults.colors(
        focusedBorderColor = accentColor,
        unfocusedBorderColor = fieldBorderColor,
        focusedTextColor = textColor,
        unfocusedTextColor = textColor,
        focusedContainerColor = fieldContainerColor,
        unfocusedContainerColor = fieldContainerColor
    )

// A read-only value under its label; with onClick the whole field opens a picker.
@Composable
private fun linkUpScreenValueField(label: String, value: String, labelTextColor: Color, textColor: Color, fieldContainerColor: Color, fieldBorderColor: Color, modifier: Modifier = Modifier, onClick: (() -> Unit)? = null) {
    // clickable covers the whole column, label included, and is added only when onClick is given.
    // Display-only values such as the down time and the elapsed time therefore take no taps.
    Column(modifier = if (onClick != null) modifier.clickable(onClick = onClick) else modifier) {
        Text(text = label, color = labelTextColor, fontSize = 12.sp)
        Spacer(modifier = Modifier.height(4.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(fieldContainerColor)
                .border(1.dp, fieldBorderColor, RoundedCornerShape(12.dp))
                .padding(horizontal = 14.dp, vertical = 12.dp)
        ) {
            Text(text = value, color = textColor, fontSize = 14.sp)
        }
    }
}

// A read-only anchor showing the chosen option's name; the menu opens and closes through expanded.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun <T> linkUpScreenDropdown(label: String, options: List<T>, selectedName: String?, optionName: (T) -> String, expanded: Boolean, onExpandedChange: (Boolean) -> Unit, onSelected: (T) -> Unit, labelTextColor: Color, textPlaceholderColor: Color, colors: TextFieldColors, modifier: Modifier = Modifier) {
    // Generic over the option type: options are shown through optionName and reported back
    // unchanged through onSelected. The field is readOnly with a no-op onValueChange, so typing
    // cannot change it. menuAnchor ties the menu's position and the opening tap to this field.
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = onExpandedChange, modifier = modifier) {
        OutlinedTextField(
            value = selectedName ?: "",
            onValueChange = {},
            readOnly = true,
            label = { Text(label, color = labelTextColor) },
            placeholder = { Text("Select", color = textPlaceholderColor) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            modifier = Modifier.menuAnchor().fillMaxWidth(),
            colors = colors,
            shape = RoundedCornerShape(12.dp),
            singleLine = true
        )
        // Dismissing only closes the menu and keeps the current choice. Picking an option reports
        // it first and then closes the menu.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { onExpandedChange(false) }) {
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(optionName(option)) },
                    onClick = {
                        onSelected(option)
                        onExpandedChange(false)
                    }
                )
            }
        }
    }
}

@Composable
private fun linkUpScreenTimesSection(issueType: String, labelTextColor: Color, fieldContainerColor: Color, fieldBorderColor: Color, downDate: String, textColor: Color, downTime: String, datePickerDialog: DatePickerDialog, upDate: String, timePickerDialog: TimePickerDialog, upTime: String, elapsedTime: String) {
    // Every label is built from issueType, so a Site ticket reads Site Down Date, Site Up Time and
    // so on.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The down date and time come from the ticket; only the up date and time can be picked.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            linkUpScreenValueField("$issueType Down Date", downDate, labelTextColor, textColor, fieldContainerColor, fieldBorderColor, Modifier.weight(1f))
            linkUpScreenValueField("$issueType Down Time", downTime, labelTextColor, textColor, fieldContainerColor, fieldBorderColor, Modifier.weight(1f))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Tapping shows the remembered dialog. Its listener writes the new state in
            // LinkUpScreen, and the value comes back here as upDate or upTime, which also
            // recomputes the elapsed time.
            linkUpScreenValueField("$issueType Up Date", upDate, labelTextColor, textColor, fieldContainerColor, fieldBorderColor, Modifier.weight(1f), onClick = { datePickerDialog.show() })
            linkUpScreenValueField("$issueType Up Time", upTime, labelTextColor, textColor, fieldContainerColor, fieldBorderColor, Modifier.weight(1f), onClick = { timePickerDialog.show() })
        }
        linkUpScreenValueField("Elapsed Time", elapsedTime, labelTextColor, textColor, fieldContainerColor, fieldBorderColor)
    }
}

@Composable
private fun linkUpScreenClassificationsSection(labelTextColor: Color, textColor: Color, accentColor: Color, fieldBorderColor: Color, fieldContainerColor: Color, textPlaceholderColor: Color, problemCategories: List<ProblemCategory>, selectedCategory: ProblemCategory?, onCategorySelected: (ProblemCategory) -> Unit, problemSubCategories: List<ProblemSubCategory>, selectedSubCategory: ProblemSubCategory?, onSubCategorySelected: (ProblemSubCategory?) -> Unit, isSubCategoryExpanded: Boolean, onSubCategoryExpandedChange: (Boolean) -> Unit, isCategoryExpanded: Boolean, onCategoryExpandedChange: (Boolean) -> Unit, rootCause: String, onRootCauseChange: (String) -> Unit, delayReason: String, onDelayReasonChange: (String) -> Unit) {
    // One set of field colours is built per recomposition and shared by both dropdowns and both
    // text fields.
    val colors = linkUpScreenFieldColors(textColor, accentColor, fieldBorderColor, fieldContainerColor)
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The clear-on-change check compares with !=, so choosing the category that is already
        // selected keeps the current sub category.
        linkUpScreenDropdown("Problem Category", problemCategories, selectedCategory?.name, { it.name }, isCategoryExpanded, onCategoryExpandedChange, { category ->
            // A sub-category of the previous category no longer fits, so that choice is cleared.
            if (category != selectedCategory) onSubCategorySelected(null)
            onCategorySelected(category)
        }, labelTextColor, textPlaceholderColor, colors)
        // Only the chosen category's sub-categories are offered; none before a category is chosen.
        linkUpScreenDropdown("Sub Category", problemSubCategories.filter { it.parentCategoryId == selectedCategory?.id }, selectedSubCategory?.name, { it.name }, isSubCategoryExpanded, onSubCategoryExpandedChange, onSubCategorySelected, labelTextColor, textPlaceholderColor, colors)
        // Root cause and delay reason are free text with no checks, and both are sent as typed.
        OutlinedTextField(value = rootCause, onValueChange = onRootCauseChange, label = { Text("Root Cause", color = labelTextColor) }, placeholder = { Text("What caused the fault", color = textPlaceholderColor) }, modifier = Modifier.fillMaxWidth(), colors = colors, shape = RoundedCornerShape(12.dp))
        OutlinedTextField(value = delayReason, onValueChange = onDelayReasonChange, label = { Text("Delay Reason", color = labelTextColor) }, placeholder = { Text("Why the repair took longer, if it did", color = textPlaceholderColor) }, modifier = Modifier.fillMaxWidth(), colors = colors, shape = RoundedCornerShape(12.dp))
    }
}

@Composable
private fun linkUpScreenAssignmentsSection(issueType: String, labelTextColor: Color, textColor: Color, accentColor: Color, fieldBorderColor: Color, fieldContainerColor: Color, coreId: String, onCoreIdChange: (String) -> Unit, textPlaceholderColor: Color, isVendorExpanded: Boolean, onVendorExpandedChange: (Boolean) -> Unit, selectedVendor: Vendor?, onVendorSelected: (Vendor) -> Unit, vendors: List<Vendor>, selectedTeam: Team?, onTeamSelected: (Team) -> Unit, teams: List<Team>, isFiberOwnerExpanded: Boolean, onFiberOwnerExpandedChange: (Boolean) -> Unit, selectedFiberOwner: FiberOwner?, onFiberOwnerSelected: (FiberOwner) -> Unit, fiberOwners: List<FiberOwner>) {
    val colors = linkUpScreenFieldColors(textColor, accentColor, fieldBorderColor, fieldContainerColor)
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // A site has no fibre core, so Site tickets do not ask for one.
        if (issueType != "Site") {
            // Hidden for Site tickets. Any text typed earlier stays in coreId, but
            // linkUpScreenSubmit sends null as the core id for Site tickets anyway.
            OutlinedTextField(value = coreId, onValueChange = onCoreIdChange, label = { Text("Core ID", color = labelTextColor) }, placeholder = { Text("e.g. C-12", color = textPlaceholderColor) }, modifier = Modifier.fillMaxWidth(), colors = colors, shape = RoundedCornerShape(12.dp), singleLine = true)
        }
        linkUpScreenDropdown("Maintenance Vendor", vendors, selectedVendor?.name, { it.name }, isVendorExpanded, onVendorExpandedChange, onVendorSelected, labelTextColor, textPlaceholderColor, colors)
        Text(text = "Team", color = labelTextColor, fontSize = 12.sp)
        // Each team gets one row. selectable makes the whole row the click target and carries the
        // selected flag, while the RadioButton's null onClick makes it only draw that state. A
        // chosen team can be switched but not cleared.
        teams.forEach { team ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(selected = team == selectedTeam, onClick = { onTeamSelected(team) }),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(selected = team == selectedTeam, onClick = null, colors = RadioButtonDefaults.colors(selectedColor = accentColor))
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = team.name, color = textColor, fontSize = 14.sp)
            }
        }
        // The fiber owner is the one choice the submit does not require.
        linkUpScreenDropdown("Fiber Owner", fiberOwners, selectedFiberOwner?.name, { it.name }, isFiberOwnerExpanded, onFiberOwnerExpandedChange, onFiberOwnerSelected, labelTextColor, textPlaceholderColor, colors)
    }
}

@Composable
private fun linkUpScreenLocationsSection(locationNames: SnapshotStateList<String>, locationLats: SnapshotStateList<String>, locationLongs: SnapshotStateList<String>, locationCorePlans: SnapshotStateList<String>, accentColor: Color, fieldContainerColor: Color, fieldBorderColor: Color, textColor: Color, labelTextColor: Color, textPlaceholderColor: Color) {
    // Field colours are built once here and shared by every field in every repair point row.
    val colors = linkUpScreenFieldColors(textColor, accentColor, fieldBorderColor, fieldContainerColor)
    // The four lists are kept the same length: row i is one repair point.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Rows are built by index from locationNames, and the other three lists are read at the
        // same index. That is why their lengths must match.
        locationNames.indices.forEach { index ->
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(text = "Point ${index + 1}", color = accentColor, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                // One click removes the same index from all four lists, which keeps them aligned.
                // The last point can also be removed, leaving only the add button and sending
                // empty lists.
                IconButton(onClick = {
                    locationNames.removeAt(index)
                    locationLats.removeAt(index)
                    locationLongs.removeAt(index)
                    locationCorePlans.removeAt(index)
                }) {
                    Icon(Icons.Default.Delete, contentDescription = "Remove repair point", tint = labelTextColor)
                }
            }
            // Every field writes its text back at the same index, replacing only that entry.
            OutlinedTextField(value = locationNames[index], onValueChange = { locationNames[index] = it }, label = { Text("Location Name", color = labelTextColor) }, placeholder = { Text("e.g. Mohakhali flyover", color = textPlaceholderColor) }, modifier = Modifier.fillMaxWidth(), colors = colors, shape = RoundedCornerShape(12.dp), singleLine = true)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // The Decimal keyboard only shapes input. The coordinates are stored and sent as
                // text, with no check that they are numbers.
                OutlinedTextField(value = locationLats[index], onValueChange = { locationLats[index] = it }, label = { LatitudeLabelContent(labelTextColor) }, placeholder = { Text("23.7532", color = textPlaceholderColor) }, modifier = Modifier.weight(1f), colors = colors, shape = RoundedCornerShape(12.dp), singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
                OutlinedTextField(value = locationLongs[index], onValueChange = { locationLongs[index] = it }, label = { LongitudeLabelContent(labelTextColor) }, placeholder = { Text("90.3951", color = textPlaceholderColor) }, modifier = Modifier.weight(1f), colors = colors, shape = RoundedCornerShape(12.dp), singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
            }
            OutlinedTextField(value = locationCorePlans[index], onValueChange = { locationCorePlans[index] = it }, label = { Text("Core Plan", color = labelTextColor) }, placeholder = { Text("e.g. 1-4 spliced", color = textPlaceholderColor) }, modifier = Modifier.fillMaxWidth(), colors = colors, shape = RoundedCornerShape(12.dp))
        }
        // Appends one blank entry to each of the four lists, so the new point becomes the last
        // index in all of them.
        TextButton(onClick = {
            locationNames.add("")
            locationLats.add("")
            locationLongs.add("")
            locationCorePlans.add("")
        }) {
            Icon(Icons.Default.Add, contentDescription = null, tint = accentColor, modifier = Modifier.size(16.dp))
            Spacer(modifier = Modifier.width(4.dp))
            Text("Add Repair Point", color = accentColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
private fun linkUpScreenMaterialsSection(selectedMaterials: SnapshotStateList<Pair<Int, String>>, materialsList: List<Material>, accentColor: Color, labelTextColor: Color, fieldBorderColor: Color, fieldContainerColor: Color, textColor: Color, textPlaceholderColor: Color) {
    // Field colours are built once here and shared by every material row and its count field.
    val colors = linkUpScreenFieldColors(textColor, accentColor, fieldBorderColor, fieldContainerColor)
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Rows are drawn by position. Each row's expanded flag is remembered at that position in
        // the composition rather than being held in LinkUpScreen.
        selectedMaterials.indices.forEach { index ->
            val (materialId, count) = selectedMaterials[index]
            var expanded by remember { mutableStateOf(false) }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Picking a material replaces only the id and keeps the row's typed count. The
                // displayed name is looked up by id, so an id missing from materialsList shows as
                // an empty field.
                linkUpScreenDropdown("Material", materialsList, materialsList.firstOrNull { it.id == materialId }?.name, { it.name }, expanded, { expanded = it }, { selectedMaterials[index] = Pair(it.id, count) }, labelTextColor, textPlaceholderColor, colors, Modifier.weight(1f))
                // Editing the count keeps the id. The Number keyboard is only a hint, so any text
                // can be stored; submit later drops counts that do not parse.
                OutlinedTextField(value = count, onValueChange = { selectedMaterials[index] = Pair(materialId, it) }, label = { Text("Count", color = labelTextColor) }, placeholder = { Text("0", color = textPlaceholderColor) }, modifier = Modifier.width(88.dp), colors = colors, shape = RoundedCornerShape(12.dp), singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                // Removing a row shifts the rows after it up by one position.
                IconButton(onClick = { selectedMaterials.removeAt(index) }) {
                    Icon(Icons.Default.Delete, contentDescription = "Remove material", tint = labelTextColor)
                }
            }
        }
        // A new row starts on the first material in the list with a blank count. With an empty
        // list the button does nothing.
        TextButton(onClick = { materialsList.firstOrNull()?.let { selectedMaterials.add(Pair(it.id, "")) } }) {
            Icon(Icons.Default.Add, contentDescription = null, tint = accentColor, modifier = Modifier.size(16.dp))
            Spacer(modifier = Modifier.width(4.dp))
            Text("Add Material", color = accentColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
private fun linkUpScreenMessageSection(labelTextColor: Color, textColor: Color, accentColor: Color, fieldBorderColor: Color, fieldContainerColor: Color, submissionMessage: String, onSubmissionMessageChange: (String) -> Unit, textPlaceholderColor: Color) {
    // minLines of 3 keeps the field tall enough for a short note; the text goes out as the
    // submission's message.
    OutlinedTextField(
        value = submissionMessage,
        onValueChange = onSubmissionMessageChange,
        label = { Text("Message", color = labelTextColor) },
        placeholder = { Text("Note for the ticket thread", color = textPlaceholderColor) },
        modifier = Modifier.fillMaxWidth(),
        colors = linkUpScreenFieldColors(textColor, accentColor, fieldBorderColor, fieldContainerColor),
        shape = RoundedCornerShape(12.dp),
        minLines = 3
    )
}

/**
 * Refuses the report while a required choice is missing (the submission carries their ids);
 * otherwise sends it, toasts the result and, once it has gone through, leaves the form.
 */
private fun linkUpScreenSubmit(context: Context, issueType: String, locationNames: List<String>, selectedMaterials: List<Pair<Int, String>>, locationLats: List<String>, locationLongs: List<String>, locationCorePlans: List<String>, coroutineScope: CoroutineScope, selectedCategory: ProblemCategory?, selectedSubCategory: ProblemSubCategory?, selectedVendor: Vendor?, selectedTeam: Team?, selectedFiberOwner: FiberOwner?, rootCause: String, upDate: String, upTime: String, delayReason: String, coreId: String, submissionMessage: String, ticketRepository: TicketRepository, ticketId: Int, navController: NavController) {
    // The checks run in the order category, sub category, vendor, team, so the toast names only
    // the first missing choice. After this guard all four are smart-cast to non-null.
    if (selectedCategory == null || selectedSubCategory == null || selectedVendor == null || selectedTeam == null) {
        val missing = when {
            selectedCategory == null -> "a problem category"
            selectedSubCategory == null -> "a sub category"
            selectedVendor == null -> "a maintenance vendor"
            else -> "a team"
        }
        Toast.makeText(context, "Please select $missing", Toast.LENGTH_SHORT).show()
        return
    }

    // Blank or non-numeric counts are left out; rows of the same material add up.
    val usedMaterial = mutableMapOf<Int, Int>()
    selectedMaterials.forEach { (materialId, count) ->
        count.trim().toIntOrNull()?.let { usedMaterial[materialId] = (usedMaterial[materialId] ?: 0) + it }
    }
    // Ids rather than objects go into the submission. Up date and time go in the same text forms
    // the form displays, and root cause, delay reason and message go in as typed.
    val submission = LinkUpSubmission(
        up_date = upDate,
        up_time = upTime,
        problem_category_id = selectedCategory.id,
        problem_sub_category_id = selectedSubCategory.id,
        root_cause = rootCause,
        delay_reason = delayReason,
        maintenance_vendor_id = selectedVendor.id,
        team_id = selectedTeam.id,
        fiber_owner_id = selectedFiberOwner?.id,
        // Site tickets have no core id field.
        core_id = if (issueType == "Site") null else coreId,
        fault_location_name = locationNames.toList(),
        fault_location_latitude = locationLats.toList(),
        fault_location_longitude = locationLongs.toList(),
        fault_location_core_plan = locationCorePlans.toList(),
        used_material = usedMaterial,
        message = submissionMessage
    )

    // The request runs on the screen's scope, so the click handler returns at once. The toast and
    // any navigation happen only after submitLinkUp returns a result.
    coroutineScope.launch {
        val result = ticketRepository.submitLinkUp(ticketId, submission)
        if (result.isSuccess) {
            Toast.makeText(context, "Link Up submitted, ticket closed", Toast.LENGTH_SHORT).show()
            // Only a successful result leaves the screen.
            navController.popBackStack()
        } else {
            // The form stays open with its entries, so the user can submit again.
            Toast.makeText(context, NetworkErrors.userMessage(result.exceptionOrNull(), "Failed to submit Link Up report"), Toast.LENGTH_SHORT).show()
        }
    }
}
