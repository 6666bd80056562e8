package com.fensalin.bahonom.ui.screens

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.fensalin.bahonom.data.model.FiberOwner
import com.fensalin.bahonom.data.model.ProblemCategory
import com.fensalin.bahonom.data.model.ProblemSubCategory
import com.fensalin.bahonom.data.model.Team
import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.model.Vendor
import com.fensalin.bahonom.data.repository.MockDataProvider
import com.fensalin.bahonom.data.repository.TicketRepository
import com.fensalin.bahonom.ui.theme.ThemeState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LinkUpScreen(
    navController: NavController,
    ticketId: Int,
    ticketRepository: TicketRepository
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Caching datasets from MockDataProvider to support all required parameters
    val problemCategories = remember { MockDataProvider.getProblemCategories() }
    val problemSubCategories = remember { MockDataProvider.getProblemSubCategories() }
    val materialsList = remember { MockDataProvider.getMaterials() }
    val vendors = remember { MockDataProvider.getVendors() }
    val teams = remember { MockDataProvider.getTeams() }
    val fiberOwners = remember { MockDataProvider.getFiberOwners() }

    // Fetch ticket detail to get issue type, down date and down time
    var ticketDetail by remember { mutableStateOf<TicketDetail?>(null) }
    // Reloads whenever ticketId changes. A failed result leaves ticketDetail null, so the
    // fallbacks below stay in use.
    LaunchedEffect(ticketId) {
        val result = ticketRepository.getTicketDetail(ticketId)
        if (result.isSuccess) {
            ticketDetail = result.getOrNull()
        }
    }
    val issueType = ticketDetail?.issue_type ?: "Link"
    
    // Format down time cleanly
    val downInfo = ticketDetail?.down_info
    // These fallbacks apply while the detail is null or has no down info. They must keep the
    // yyyy-MM-dd and HH:mm shapes, or the down time stays unconverted and the duration shows
    // "N/A".
    val downDate = downInfo?.down_date ?: "2026-06-22"
    val downTimeRaw = downInfo?.down_time ?: "13:40"
    // Converts the ticket's 24-hour down time into the same "hh:mm a" shape used for upTime, so
    // both can be parsed by one pattern below. For example, "13:40" becomes "01:40 PM" in an
    // English locale. If parsing fails, the raw text is kept, which then makes the elapsed-time
    // parse fail and show "N/A".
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
    // Captured once at first composition, so the initial up date and time do not drift on
    // recomposition even though the formatters are rebuilt each time.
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

    // Each entry pairs a material id with a text value that starts empty.
    val selectedMaterials = remember { mutableStateListOf<Pair<Int, String>>() }

    // Initialize at least 1 default repairing location and material row for usability
    LaunchedEffect(Unit) {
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
                // Calendar months are zero-based, like the picker's month argument, so the value
                // is passed through unchanged. For example, 5 means June.
                selected.set(year, month, dayOfMonth)
                upDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(selected.time)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    val timePickerDialog = remember {
        // The final false selects 12-hour mode. The result is written as "hh:mm a", the same shape
        // as the default upTime, so elapsedTime can parse it.
        TimePickerDialog(
            context,
            { _, hourOfDay, minute ->
                val calTime = Calendar.getInstance()
                // Only hour and minute are set. The date part of calTime is discarded by the
                // time-only format.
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
                // Both halves must match this pattern: yyyy-MM-dd dates and "hh:mm a" times in the
                // default locale. Unparseable text throws here and yields "N/A".
                val dateFormatIn = SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault())
                val start = dateFormatIn.parse("$downDate $downTime")
                val end = dateFormatIn.parse("$upDate $upTime")

                if (start != null && end != null) {
                    // Worked example: down "2026-06-22 01:40 PM", up "2026-06-23 03:45 PM" gives
                    // 93,900,000 ms, which is 93,900 s and formats as "1d 2h 5m 0s". Neither time
                    // carries seconds, so the seconds field is always 0.
                    val diffMillis = end.time - start.time
                    // An up time at or before the down time is shown as all zeros rather than as a
                    // negative duration.
                    if (diffMillis > 0) {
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

    // Read on every composition, so a theme switch recolours this screen and every FormCard.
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

    // The gradient is drawn behind the Scaffold, and containerColor is transparent so that it
    // shows through.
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
                linkUpScreenTimesSection(issueType = issueType, labelTextColor = labelColor, fieldContainerColor = fieldContainerColor, fieldBorderColor = fieldBorderColor, downDate = downDate, textColor = textColor, downTime = downTime, datePickerDialog = datePickerDialog, upDate = upDate, timePickerDialog = timePickerDialog, upTime = upTime, elapsedTime = elapsedTime)
            }

            // --- SECTION 2: Classifications & Causes ---
            FormCard(title = "2. Classifications & Causes") {
                linkUpScreenClassificationsSection(labelTextColor = labelColor, textColor = textColor, cyanAccentColor = accentColor, fieldBorderColor = fieldBorderColor, fieldContainerColor = fieldContainerColor, textPlaceholderColor = textPlaceholderColor, problemCategories = problemCategories, selectedCategory = selectedCategory, onCategorySelected = { selectedCategory = it }, problemSubCategories = problemSubCategories, selectedSubCategory = selectedSubCategory, onSubCategorySelected = { selectedSubCategory = it }, isSubCategoryExpanded = isSubCategoryExpanded, onSubCategoryExpandedChange = { isSubCategoryExpanded = it }, isCategoryExpanded = isCategoryExpanded, onCategoryExpandedChange = { isCategoryExpanded = it }, rootCause = rootCause, onRootCauseChange = { rootCause = it }, delayReason = delayReason, onDelayReasonChange = { delayReason = it })
            }
            
            // --- SECTION 3: Assignments & Infrastructure ---
            FormCard(title = "3. Assignments & Infrastructure") {
                linkUpScreenAssignmentsSection(issueType = issueType, labelTextColor = labelColor, textColor = textColor, cyanAccentColor = accentColor, fieldBorderColor = fieldBorderColor, fieldContainerColor = fieldContainerColor, coreId = coreId, onCoreIdChange = { coreId = it }, textPlaceholderColor = textPlaceholderColor, isVendorExpanded = isVendorExpanded, onVendorExpandedChange = { isVendorExpanded = it }, selectedVendor = selectedVendor, onVendorSelected = { selectedVendor = it }, vendors = vendors, selectedTeam = selectedTeam, onTeamSelected = { selectedTeam = it }, teams = teams, isFiberOwnerExpanded = isFiberOwnerExpanded, onFiberOwnerExpandedChange = { isFiberOwnerExpanded = it }, selectedFiberOwner = selectedFiberOwner, onFiberOwnerSelected = { selectedFiberOwner = it }, fiberOwners = fiberOwners)
            }

            // --- SECTION 4: Repair Points List & Mapping Dynamics ---
            FormCard(title = "4. Repair Points & Coordinates") {
                linkUpScreenLocationsSection(locationNames = locationNames, locationLats = locationLats, locationLongs = locationLongs, locationCorePlans = locationCorePlans, cyanAccentColor = accentColor, fieldContainerColor = fieldContainerColor, fieldBorderColor = fieldBorderColor, textColor = textColor, labelTextColor = labelColor, textPlaceholderColor = textPlaceholderColor, context = context)
            }

            // --- SECTION 5: Material Items Consumption List Dynamics ---
            FormCard(title = "5. Materials Consumption") {
                linkUpScreenMaterialsSection(selectedMaterials = selectedMaterials, materialsList = materialsList, cyanAccentColor = accentColor, labelTextColor = labelColor, fieldBorderColor = fieldBorderColor, fieldContainerColor = fieldContainerColor, textColor = textColor, textPlaceholderColor = textPlaceholderColor)
            }

            // --- SECTION 6: Message Note ---
            FormCard(title = "6. Message Note") {
                linkUpScreenMessageSection(labelTextColor = labelColor, textColor = textColor, cyanAccentColor = accentColor, fieldBorderColor = fieldBorderColor, fieldContainerColor = fieldContainerColor, submissionMessage = submissionMessage, onSubmissionMessageChange = { submissionMessage = it }, textPlaceholderColor = textPlaceholderColor)
            }

            // --- FINAL BUTTON: SUBMIT FORM ---
            Button(
                onClick = {
                    linkUpScreenSubmit(context = context, issueType = issueType, locationNames = locationNames, selectedMaterials = selectedMaterials, locationLats = locationLats, locationLongs = locationLongs, locationCorePlans = locationCorePlans, coroutineScope = coroutineScope, selectedCategory = selectedCategory, selectedSubCategory = selectedSubCategory, selectedVendor = selectedVendor, selectedTeam = selectedTeam, selectedFiberOwner = selectedFiberOwner, problemSubCategories = problemSubCategories, rootCause = rootCause, upDate = upDate, upTime = upTime, delayReason = delayReason, coreId = coreId, submissionMessage = submissionMessage, ticketRepository = ticketRepository, ticketId = ticketId, navController = navController)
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
                linkUpScreenSubmitLabel()
            }

        }
    }
}

@Composable
private fun FormCard(
    title: String,
    headerActions: @Composable (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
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
                // Optional trailing content in the title row. SpaceBetween pushes it to the right
                // edge, opposite the title.
                headerActions?.invoke()
            }
            // Fixed gap between the card header and its content. Spacing between cards comes from
            // the parent Column's spacedBy.
            Spacer(modifier = Modifier.height(14.dp))
            content()
        }
    }
}


@Composable
private fun linkUpScreenNavigationIcon(navController: NavController) {
    // Pops back to the previous destination without submitting, so unsaved form state is dropped.
    IconButton(onClick = { navController.popBackStack() }) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = MaterialTheme.colorScheme.onSurface)
    }
}

@Composable
private fun linkUpScreenSubmitLabel() {
    Text(text = "SUBMIT / प्रेषित ", fontWeight = FontWeight.Bold, fontSize = 14.sp)
}
