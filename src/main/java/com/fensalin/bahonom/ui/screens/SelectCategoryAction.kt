package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

private class SelectCategoryAction(
    private val selectedCategory: MutableState<Int?>
) :
    (Int?) -> Unit {
    /**
     * A null argument clears the category choice, the same value ResetFiltersAction writes.
     */
    override fun invoke(integer: Int?) {
        selectedCategory.value = integer
    }
}
