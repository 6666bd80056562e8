/*
 * Invoking it opens the dialer with the user's number filled in, or shows a short toast when
 * starting the activity throws.
 */
package com.fensalin.bahonom.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.fensalin.bahonom.data.model.User

class CallUserAction(private val user: User, private val context: Context) : () -> Unit {
    override operator fun invoke() {
        try {
            // ACTION_DIAL only fills in the number, and the user still places the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${user.phoneNumber}"))
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "Cannot open dialer", Toast.LENGTH_SHORT).show()
        }
    }
}
