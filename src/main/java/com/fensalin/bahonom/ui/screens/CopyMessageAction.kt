package com.fensalin.bahonom.ui.screens

import android.content.Context
import android.text.Html
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.fensalin.bahonom.data.model.Message

class CopyMessageAction(
    private val msg: Message,
    private val clipboardManager: ClipboardManager,
    private val context: Context,
    private val activeActionMessageState: MutableState<Message?>
) : () -> Unit {
    override fun invoke() {
        // The message body is HTML, so it is rendered to plain text first. For example, "a &amp;
        // b" is copied as "a & b".
        val plainText =
            Html.fromHtml(msg.message, Html.FROM_HTML_MODE_LEGACY).toString()
        clipboardManager.setText(AnnotatedString(plainText))
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show()
        // Clearing the selection after copying dismisses the action target.
        activeActionMessageState.value = null
    }
}
