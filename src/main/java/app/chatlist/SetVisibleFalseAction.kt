/*
 * Callable object that sets the shared visibility flag to false when invoked.
 */
package app.chatlist

import androidx.compose.runtime.MutableState

class SetVisibleFalseAction(
    private val visibleState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        visibleState.value = false
    }
}
