/*
 * Flips a shared Boolean state on each call and can be passed anywhere a () -> Unit callback is
 * expected.
 */
package signin

import androidx.compose.runtime.MutableState

internal class ToggleVisibilityAction(
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}
