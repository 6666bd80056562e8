/*
 * Holds a subcategory with its own id, a parentCategoryId, and a name.
 */
package com.fensalin.bahonom.data.model

data class ProblemSubCategory(
    val id: Int,
    val parentCategoryId: Int,
    val name: String
)
