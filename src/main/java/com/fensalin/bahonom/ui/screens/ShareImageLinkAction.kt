/*
 * Click action that sends the current attachment's URL as plain text through the system share
 * chooser, with a chooser title for sharing an image link.
 */
package com.fensalin.bahonom.ui.screens

import android.content.Context
import android.content.Intent
import com.fensalin.bahonom.data.model.MediaAttachment

class ShareImageLinkAction(
    private val context: Context,
    private val currentImage: MediaAttachment,
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, currentImage.url)
        }
        context.startActivity(Intent.createChooser(intent, "Share Image Link"))
    }
}
