/*
 * Maps an assigned user to its name, shaped to serve as a joinToString transform.
 */
package com.fensalin.bahonom.ui.screens

import com.fensalin.bahonom.data.model.AssignedUser

private object AssignedNameSelector : (AssignedUser) -> CharSequence {
    override fun invoke(assignedUser: AssignedUser): CharSequence = assignedUser.name
}
