/*
 * Sets a shared boolean state to true; calling it again leaves it true.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

class SetTrueStateAction(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
