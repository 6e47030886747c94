/*
 * A callback that writes a fixed Int into a MutableState each time it runs.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

private class SetIntStateAction(
    private val state: MutableState<Int>,
    private val value: Int,
) : () -> Unit {
    override fun invoke() {
        this.state.value = this.value
    }
}
