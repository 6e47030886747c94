/*
 * Each call creates a separate state object, typed as Any?, so callers must cast it.
 */
package com.cynelin.ui.setup.connect_imessages

internal object FalseFlowProvider : Function0<Any?> {
    /**
     * Always returns mutableStateOf(false).
     */
    override fun invoke(): Any? {
        return androidx.compose.runtime.mutableStateOf(false)
    }
}
