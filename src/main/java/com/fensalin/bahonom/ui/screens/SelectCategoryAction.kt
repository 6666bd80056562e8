/*
 * Stores the chosen category id, null included, in the shared category state, replacing any
 * earlier choice.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

private class SelectCategoryAction(
    private val selectedCategory: MutableState<Int?>
) :
    (Int?) -> Unit {
    override fun invoke(categoryId: Int?) {
        selectedCategory.value = categoryId
    }
}
