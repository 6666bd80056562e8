/*
 * Clears the category filter to null, its default in the filter icon's check.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class ResetCategoryFilter(
    val selectedCategory: MutableState<Int?>
) : Function0<Unit> {
    override fun invoke(): Unit {
        selectedCategory.value = null
    }
}
