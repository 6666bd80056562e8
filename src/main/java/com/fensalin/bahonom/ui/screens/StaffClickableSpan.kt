/*
 * Clickable text span tied to one staff User. It forwards taps on its text to the callback and
 * draws the text without the default underline.
 */
package com.fensalin.bahonom.ui.screens

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.fensalin.bahonom.data.model.User

class StaffClickableSpan(
    private val onUserClick: (User) -> Unit,
    private val staff: User,
) : ClickableSpan() {
    override fun onClick(widget: View) = onUserClick(staff)
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
