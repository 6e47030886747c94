/*
 * Click handler that inverts the shared Boolean state, turning true into false and false into
 * true.
 */
package app.login

import androidx.compose.runtime.MutableState

class PasswordVisibilityToggle(
    private val visibleState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        visibleState.value = !visibleState.value
    }
}
