/*
 * A callback that sets the shared Compose visibility state to false, which recomposes anything
 * reading it.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState

internal class DismissDialogAction(
    private val dialogVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        dialogVisible.value = false
    }
}
