/*
 * Builds a form, tied to a ticket id, that collects site coordinates, a restoration process, a
 * splice closure placement, a cable pull point and a cable length. ShareCutScreen keeps every form
 * value in remembered MutableState holders and passes those holders down, so each card reads and
 * writes the same state the screen owns. Every section sits inside FormCard's themed rounded
 * frame, and both dropdown cards go through ShareCutDropdown, each with its own expanded flag.
 * simulateGpsFix fills the coordinate text with random values near a fixed point and confirms with
 * a toast.
 */
package com.fensalin.bahonom.ui.screens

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material.icons.rounded.MyLocation
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import com.fensalin.bahonom.data.repository.TicketRepository
import com.fensalin.bahonom.ui.theme.ThemeState

/**
 * Screen entry point. navController serves the back arrow, and ticketId, ticketRepository and the
 * coroutine scope are only passed on to ShareCutLazyContent. Form state is held with remember
 * rather than rememberSaveable, so it survives recomposition but is lost when the activity is
 * recreated.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShareCutScreen(

    navController: NavController,

    ticketId: Int,

    ticketRepository: TicketRepository

) {

    // Captured once per composition and handed both to the Fix GPS action and to the lower cards.
    val context = LocalContext.current

    // This scope is bound to the screen's time in composition, and Compose cancels its coroutines
    // when the screen leaves.
    val scope = rememberCoroutineScope()

    // The option lists are rebuilt on every recomposition. The first entry of each matches the
    // initial selection set below, so the form opens on a valid choice.
    val restorationProcesses = listOf("ug_to_oh", "oh_to_oh", "ug_to_ug")

    val spliceClosures = listOf("hh", "buried", "ep")

    val cablePulls = listOf("ep", "hh")

    // Coordinates are kept as raw text that starts empty, and nothing on this screen checks it as
    // the user types.
    val latInput = remember { mutableStateOf("") }

    val lngInput = remember { mutableStateOf("") }

    // An initial selection must be one of the listed options. The chip row highlights by string
    // equality, so a value outside the list would leave every chip unselected.
    val selectedRestoration = remember { mutableStateOf("ug_to_oh") }

    val selectedSplice = remember { mutableStateOf("hh") }

    val selectedCablePull = remember { mutableStateOf("ep") }

    // Cable length also starts empty and stays text until something parses it.
    val cableLengthInput = remember { mutableStateOf("") }

    // Each dropdown gets its own flag, so the splice menu and the cable-pull menu open and close
    // independently. Both start closed.
    val spliceExpanded = remember { mutableStateOf(false) }

    val cableExpanded = remember { mutableStateOf(false) }

    // Theme-Aware Opulent Gradient

    val isDark = ThemeState.isDarkTheme().value

    // The gradient fills the space behind the Scaffold, whose container is made transparent below
    // so the gradient shows through behind the content.
    val opulentBrush = if (isDark) {

        Brush.verticalGradient(

            colors = listOf(Color(0xFF0F2027), Color(0xFF203A43))

        )

    } else {

        Brush.verticalGradient(

            colors = listOf(Color(0xFFF8FAFC), Color(0xFFEFF6FF))

        )

    }

    // The accent tints the icons, the Fix GPS label, focused borders and the fill of the selected
    // chip, and it switches with ThemeState.
    val accentText = if (isDark) Color(0xFF00E5FF) else Color(0xFF004B85)

    // inputBg is handed only to cards 2-4. The coordinate fields in card 1 set no container colors
    // and keep the text field defaults.
    val inputBg = if (isDark) Color.White.copy(alpha = 0.04f) else Color(0xFFF1F5F9)

    val inputBorder = if (isDark) Color.White.copy(alpha = 0.1f) else Color(0xFFE2E8F0)

    // These colors come from MaterialTheme, whereas the values above are chosen from ThemeState's
    // dark flag.
    val inputTextColor = MaterialTheme.colorScheme.onSurface

    val labelColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)

    val placeholderTextColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)

    // The top bar uses the opaque surface color, so it stands out against the gradient that shows
    // through the transparent container.
    Scaffold(

        modifier = Modifier.background(opulentBrush),

        containerColor = Color.Transparent,

        topBar = {

            TopAppBar(

                title = ComposableSingletonsShareCutScreen.title,

                navigationIcon = {

                    IconButton(onClick = { navController.popBackStack() }, content = ComposableSingletonsShareCutScreen.backIcon)

                },

                colors = TopAppBarDefaults.topAppBarColors(

                    containerColor = MaterialTheme.colorScheme.surface, // Clean Surface

                    titleContentColor = MaterialTheme.colorScheme.onSurface

                )

            )

        }

    ) { paddingValues ->

        LazyColumn(

            modifier = Modifier

                .fillMaxSize()

                .padding(paddingValues)

                .padding(16.dp),

            verticalArrangement = Arrangement.spacedBy(20.dp)

        ) {

            // CARD 1: SURVEY & COORDINATES

            item {

                // The Fix GPS button goes into the actions slot, so FormCard lays it out at the
                // far end of the title row.
                FormCard(

                    title = "1. Site Specifications",

                    actions = {

                        TextButton(onClick = SimulateGpsFixAction(context, latInput, lngInput)) {

                            // The icon is shrunk to 16dp so it sits level with the 12sp label
                            // beside it.
                            Icon(Icons.Rounded.MyLocation, contentDescription = "Fix GPS", tint = accentText, modifier = Modifier.size(16.dp))

                            Spacer(modifier = Modifier.width(4.dp))

                            Text("Fix GPS", color = accentText, fontSize = 12.sp, fontWeight = FontWeight.Bold)

                        }

                    }

                ) {

                    // The two coordinate fields are stacked full width with 12dp between them.
                    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {

                        // Latitude edits pass through LatInputChange, which receives the same
                        // holder that Fix GPS fills. Because of that, a simulated fix and typed
                        // text overwrite each other.
                        OutlinedTextField(

                            value = latInput.value,

                            onValueChange = LatInputChange(latInput),

                            label = { Text("Site Latitude", color = labelColor, fontSize = 12.sp) },

                            placeholder = { Text("e.g. 23.7532", color = placeholderTextColor) },

                            leadingIcon = { Icon(Icons.Rounded.LocationOn, contentDescription = null, tint = accentText, modifier = Modifier.size(18.dp)) },

                            modifier = Modifier.fillMaxWidth(),

                            colors = OutlinedTextFieldDefaults.colors(

                                focusedBorderColor = accentText,

                                unfocusedBorderColor = inputBorder,

                                focusedTextColor = inputTextColor,

                                unfocusedTextColor = inputTextColor

                            ),

                            shape = RoundedCornerShape(12.dp),

                            singleLine = true

                        )

                        // Longitude mirrors the latitude field and writes to its own holder
                        // through LngInputChange.
                        OutlinedTextField(

                            value = lngInput.value,

                            onValueChange = LngInputChange(lngInput),

                            label = { Text("Site Longitude", color = labelColor, fontSize = 12.sp) },

                            placeholder = { Text("e.g. 90.3951", color = placeholderTextColor) },

                            leadingIcon = { Icon(Icons.Rounded.LocationOn, contentDescription = null, tint = accentText, modifier = Modifier.size(18.dp)) },

                            modifier = Modifier.fillMaxWidth(),

                            colors = OutlinedTextFieldDefaults.colors(

                                focusedBorderColor = accentText,

                                unfocusedBorderColor = inputBorder,

                                focusedTextColor = inputTextColor,

                                unfocusedTextColor = inputTextColor

                            ),

                            shape = RoundedCornerShape(12.dp),

                            singleLine = true

                        )

                    }

                }

            }

            // CARDS 2-4 AND SUBMIT: restoration process, splice closure, cable pull and length

            ShareCutLazyContent(
                accentText, context, latInput, lngInput, inputTextColor, inputBorder, inputBg, labelColor,
                restorationProcesses, isDark, selectedRestoration, spliceExpanded, selectedSplice, spliceClosures,
                cableLengthInput, cableExpanded, selectedCablePull, cablePulls, placeholderTextColor,
                ticketId, scope, ticketRepository, navController
            )(this)

        }

    }

}

// Fills the coordinate fields with a randomized position near the reference site.

internal fun simulateGpsFix(

    context: android.content.Context,

    setLat: (String) -> Unit,

    setLng: (String) -> Unit

) {

    // nextDouble(-0.02, 0.02) draws from -0.02 inclusive up to 0.02 exclusive, so latitude lands
    // within 0.02 degrees of 23.7532. An offset of 0.011312 gives 23.764512, for example.
    val simulatedLat = 23.7532 + (kotlin.random.Random.nextDouble(-0.02, 0.02))

    // Longitude draws its own offset independently, so the point falls in a square box rather than
    // on a line. For example, -0.0150 gives 90.3801.
    val simulatedLng = 90.3951 + (kotlin.random.Random.nextDouble(-0.02, 0.02))

    // Keeps five decimals, so 23.764512 becomes "23.76451". Locale.US keeps the decimal point
    // whatever the device's locale, so the submit's toDoubleOrNull can read the filled text.
    setLat(String.format(java.util.Locale.US, "%.5f", simulatedLat))

    // Both values reach the caller only through the two setters, so the caller decides where the
    // text is stored. Latitude is always set before longitude.
    setLng(String.format(java.util.Locale.US, "%.5f", simulatedLng))

    // The toast fires only after both setters have returned, with a short duration.
    Toast.makeText(context, "GPS Fix Acquired", Toast.LENGTH_SHORT).show()

}

/**
 * Shared frame for every card: a bold title row with an optional trailing actions slot, 14dp of
 * space, then the caller's content. It reads the theme itself, so callers pass no colors.
 */
@Composable

private fun FormCard(

    title: String,

    actions: @Composable (() -> Unit)? = null,

    content: @Composable () -> Unit

) {

    val isDark = ThemeState.isDarkTheme().value

    // In dark mode the card is a faint white wash over the gradient, and in light mode it takes
    // the theme surface.
    val cardBg = if (isDark) Color.White.copy(alpha = 0.03f) else MaterialTheme.colorScheme.surface

    val borderCol = if (isDark) Color.White.copy(alpha = 0.08f) else Color(0xFFE2E8F0)

    // Modifier order matters here. Clip comes before background so the fill is rounded, the border
    // reuses the 16dp shape, and padding comes last so the content is inset inside the border.
    Box(

        modifier = Modifier

            .fillMaxWidth()

            .clip(RoundedCornerShape(16.dp))

            .background(cardBg)

            .border(1.dp, borderCol, RoundedCornerShape(16.dp))

            .padding(16.dp)

    ) {

        Column {

            // SpaceBetween pushes the actions to the far end, and when actions is null the title
            // simply sits at the start.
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

                // Nothing is emitted when no actions were supplied, which is the default.
                actions?.invoke()

            }

            Spacer(modifier = Modifier.height(14.dp))

            content()

        }

    }

}

// CARD 2: one chip per restoration process; tapping a chip selects it.

@Composable

internal fun ShareCutRestorationItem(

    labelColor: Color,

    restorationProcesses: List<String>,

    accentColor: Color,

    isDark: Boolean,

    inputTextColor: Color,

    selectedOption: MutableState<String>

) {

    // Selection lives in the caller's holder, so a tap here changes the value the screen keeps.
    FormCard(title = "2. Restoration Process") {

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {

            // weight(1f) gives every chip an equal share of the row. With three options and two
            // 8dp gaps, each chip takes a third of the width minus the gaps.
            restorationProcesses.forEach { option ->

                val isSelected = option == selectedOption.value

                // Clip precedes clickable so the ripple stays inside the rounded shape, and
                // clickable precedes padding so the padded area also responds to taps.
                Box(

                    modifier = Modifier

                        .weight(1f)

                        .clip(RoundedCornerShape(10.dp))

                        .background(if (isSelected) accentColor else Color.Transparent)

                        .border(1.dp, if (isSelected) accentColor else labelColor, RoundedCornerShape(10.dp))

                        .clickable { selectedOption.value = option }

                        .padding(vertical = 10.dp),

                    contentAlignment = Alignment.Center

                ) {

                    // The selected label flips to black on dark or white on light for contrast
                    // against the accent fill, and unselected labels use the theme text color.
                    Text(

                        text = option,

                        color = if (isSelected) (if (isDark) Color.Black else Color.White) else inputTextColor,

                        fontSize = 13.sp,

                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal

                    )

                }

            }

        }

    }

}

// CARD 3: where the splice closure is placed, picked from a dropdown.

@Composable

internal fun ShareCutSpliceItem(

    labelColor: Color,

    inputBgColor: Color,

    inputBorderColor: Color,

    expanded: MutableState<Boolean>,

    inputTextColor: Color,

    selectedOption: MutableState<String>,

    options: List<String>

) {

    // A thin wrapper: the dropdown reads and writes the caller's selectedSplice and spliceExpanded
    // holders directly.
    FormCard(title = "3. Splice Closure Placing") {

        ShareCutDropdown("Splice Closure Placing", expanded, selectedOption, options, labelColor, inputTextColor, inputBorderColor, inputBgColor)

    }

}

// CARD 4: where the cable is pulled from (dropdown) and its length in whole meters.

@Composable

internal fun ShareCutCablePullItem(

    labelColor: Color,

    inputTextColor: Color,

    accentColor: Color,

    inputBorderColor: Color,

    inputBgColor: Color,

    lengthInput: MutableState<String>,

    expanded: MutableState<Boolean>,

    selectedOption: MutableState<String>,

    options: List<String>,

    placeholderTextColor: Color

) {

    FormCard(title = "4. Cable Pull & Length") {

        // KeyboardType.Number only asks for a numeric keyboard. The onValueChange below stores
        // whatever text arrives without filtering it.
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {

            // The dropdown comes first, with the length field under it in the same 12dp column.
            ShareCutDropdown("Cable Pull From", expanded, selectedOption, options, labelColor, inputTextColor, inputBorderColor, inputBgColor)

            // Raw text like the coordinates; the submit parses it and refuses anything but a whole
            // number above zero.
            OutlinedTextField(

                value = lengthInput.value,

                onValueChange = { lengthInput.value = it },

                label = { Text("Cable Length (meters)", color = labelColor, fontSize = 12.sp) },

                placeholder = { Text("e.g. 120", color = placeholderTextColor) },

                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),

                modifier = Modifier.fillMaxWidth(),

                colors = OutlinedTextFieldDefaults.colors(

                    focusedBorderColor = accentColor,

                    unfocusedBorderColor = inputBorderColor,

                    focusedTextColor = inputTextColor,

                    unfocusedTextColor = inputTextColor,

                    focusedContainerColor = inputBgColor,

                    unfocusedContainerColor = inputBgColor

                ),

                shape = RoundedCornerShape(12.dp),

                singleLine = true

            )

        }

    }

}

// A read-only field showing the selected option; tapping it opens the list of options.

@OptIn(ExperimentalMaterial3Api::class)
@Composable

private fun ShareCutDropdown(

    label: String,

    expanded: MutableState<Boolean>,

    selectedOption: MutableState<String>,

    options: List<String>,

    labelColor: Color,

    inputTextColor: Color,

    inputBorderColor: Color,

    inputBgColor: Color

) {

    // Both expanded and the selection are hoisted. onExpandedChange lets taps on the anchored
    // field flip the caller's flag.
    ExposedDropdownMenuBox(expanded = expanded.value, onExpandedChange = { expanded.value = it }) {

        // Because the field is read-only and ignores edits, its text changes only when a menu item
        // writes selectedOption.
        OutlinedTextField(

            value = selectedOption.value,

            onValueChange = {},

            readOnly = true,

            label = { Text(label, color = labelColor, fontSize = 12.sp) },

            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },

            modifier = Modifier.menuAnchor().fillMaxWidth(),

            colors = OutlinedTextFieldDefaults.colors(

                unfocusedBorderColor = inputBorderColor,

                focusedTextColor = inputTextColor,

                unfocusedTextColor = inputTextColor,

                focusedContainerColor = inputBgColor,

                unfocusedContainerColor = inputBgColor

            ),

            shape = RoundedCornerShape(12.dp),

            singleLine = true

        )

        // Dismissing the menu, for example with a tap outside, only closes it and leaves the
        // selection unchanged.
        ExposedDropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {

            // Choosing an item stores it and then closes the menu, so the field shows the new
            // value once the menu is gone.
            options.forEach { option ->

                DropdownMenuItem(text = { Text(option) }, onClick = {

                    selectedOption.value = option

                    expanded.value = false

                })

            }

        }

    }

}
