/*
 * Writes the picked category id into caller-owned state as an (Int?) -> Unit callback.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Stores the chosen category filter.
 */
internal class SelectedCategoryChange(
    private val selectedCategory: MutableState<Int?>
) : Function1<Int?, Unit> {

    override fun invoke(categoryId: Int?) {
        // Null is the same value ResetFilters uses for this filter.
        selectedCategory.value = categoryId
    }
}
