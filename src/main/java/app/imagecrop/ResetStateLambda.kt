/*
 * A callable that, when invoked, hides something by setting the given visibility state to false.
 */
package app.imagecrop

import androidx.compose.runtime.MutableState

class ResetStateLambda(
    private val visibleState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        visibleState.value = false
    }
}
