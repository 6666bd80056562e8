/*
 * Bundles six option lists, each defaulting to empty, so any list omitted at construction is empty
 * rather than null.
 */
package com.fensalin.bahonom.data.model

data class LinkUpOptions(
    val categories: List<ProblemCategory> = emptyList(),
    val sub_categories: List<ProblemSubCategory> = emptyList(),
    val materials: List<Material> = emptyList(),
    val vendors: List<Vendor> = emptyList(),
    val fiber_owners: List<FiberOwner> = emptyList(),
    val teams: List<Team> = emptyList()
)
