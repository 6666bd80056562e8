/*
 * Clears the category filter by setting the shared selection to null, which means no category.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class TicketsResetCategoryAction(private val selectedCategory: MutableState<Int?>) : () -> Unit {
    override fun invoke() { selectedCategory.value = null }
}
