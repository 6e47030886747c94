/*
 * Flips a boolean state each time it is called, so false becomes true.
 */
package registration.ui

import androidx.compose.runtime.MutableState

internal class VisibilityToggleAction(
    private val visibilityState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        visibilityState.value = !visibilityState.value
    }
}
