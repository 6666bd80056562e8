/*
 * A no-argument callback that clears the shared selected-user state, so anything reading it sees
 * null.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

import com.fensalin.bahonom.data.model.User

class ClearSelectedUserAction(private val selectedUserForProfile: MutableState<User?>) : Function0<Unit> {
    override fun invoke() {
        selectedUserForProfile.value = null;
    }
}
