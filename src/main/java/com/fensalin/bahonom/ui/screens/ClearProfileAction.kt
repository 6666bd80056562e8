/*
 * A no-argument callback that sets the shared selected-user state to null, so readers of it see no
 * user.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState
import com.fensalin.bahonom.data.model.User

internal class ClearProfileAction(private val selectedUserForProfile: MutableState<User?>) : () -> Unit {
    override fun invoke() {
        selectedUserForProfile.value = null
    }
}
