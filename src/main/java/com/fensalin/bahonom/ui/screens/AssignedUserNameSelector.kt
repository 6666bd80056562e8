/*
 * Maps an assigned user to its name, matching the (T) -> CharSequence shape joinToString takes.
 */
package com.fensalin.bahonom.ui.screens

import com.fensalin.bahonom.data.model.AssignedUser

internal object AssignedUserNameSelector : (AssignedUser) -> CharSequence {
    override fun invoke(assignedUser: AssignedUser): CharSequence = assignedUser.name
}
