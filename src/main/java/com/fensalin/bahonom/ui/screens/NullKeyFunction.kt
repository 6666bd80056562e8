/*
 * Returns null for every input, giving items no key or content type.
 */
package com.fensalin.bahonom.ui.screens

object NullKeyFunction : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? = null
}
