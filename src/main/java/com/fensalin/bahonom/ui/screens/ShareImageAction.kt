/*
 * Click action that opens the system share chooser with the attachment's URL as plain text, so the
 * link is shared rather than the image bytes.
 */
package com.fensalin.bahonom.ui.screens

import android.content.Context
import android.content.Intent
import com.fensalin.bahonom.data.model.MediaAttachment

class ShareImageAction(
    private val context: Context,
    private val img: MediaAttachment,
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, img.url)
        }
        context.startActivity(Intent.createChooser(intent, "Share Image"))
    }
}
