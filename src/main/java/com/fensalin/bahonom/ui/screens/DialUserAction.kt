/*
 * Callable that opens the dialer prefilled with the user's phone number, or shows a short toast if
 * starting the activity throws.
 */
package com.fensalin.bahonom.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.fensalin.bahonom.data.model.User

class DialUserAction(
    private val user: User,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        try {
            // ACTION_DIAL fills in the number without placing the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${user.phoneNumber}"))
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "Cannot open dialer", Toast.LENGTH_SHORT).show()
        }
    }
}
