/*
 * Draws one chip in a lazy row of integer-valued filter options. It reads the option at the index
 * and treats it as selected when its value equals the selected value. That flag and the dark flag
 * pick the fill, border and text colours. A tap reports the option's value, or null when it is
 * already selected.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fensalin.bahonom.data.model.FilterOption

@Composable
internal fun LazyItemScope.IntFilterRowItem(
  items: List<FilterOption>,
  index: Int,
  selectedValue: Int?,
  isDark: Boolean,
  borderColor: Color,
  onSelect: (Int?) -> Unit,
) {
  val opt = items[index]
  // A null selection never matches, so every chip then renders unselected.
  val sel = selectedValue != null && opt.value == selectedValue
  val shapeOpt = RoundedCornerShape(10.dp)
  // A selected chip uses one colour for both fill and border in each theme. An unselected chip
  // uses the surface fill and the caller's border colour.
  val optBg =
    when {
      sel && isDark -> Color(0xFF00E5FF)
      sel -> Color(0xFF004B85)
      else -> MaterialTheme.colorScheme.surface
    }
  val optBdr =
    when {
      sel && isDark -> Color(0xFF00E5FF)
      sel -> Color(0xFF004B85)
      else -> borderColor
    }
  // The click lambda is remembered per onSelect, sel and opt, so it is rebuilt only when one of
  // them changes.
  Box(
    Modifier.clip(shapeOpt)
      .background(optBg)
      .border(1.dp, optBdr, shapeOpt)
      // Tapping the selected option clears the filter
      .clickable(onClick = remember(onSelect, sel, opt) { { onSelect(if (sel) null else opt.value) } })
      .padding(horizontal = 14.dp, vertical = 8.dp),
  ) {
    // The text contrasts with the selected fill: black in the dark theme, white otherwise.
    Text(
      opt.label,
      color = if (sel && isDark) Color.Black else if (sel) Color.White else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
      fontSize = 13.sp,
      fontWeight = if (sel) FontWeight.Bold else FontWeight.Normal,
    )
  }
}
