package com.fensalin.bahonom.ui.screens

/**
 * A no-op lambda replacing `{}` usages extracted from TicketsScreen.
 */
internal object NoOpAction : () -> Unit {
    /**
     * A single shared object, so every caller passes an instance that stays equal across
     * recompositions.
     */
    override fun invoke() {
        // intentionally empty
    }
}
