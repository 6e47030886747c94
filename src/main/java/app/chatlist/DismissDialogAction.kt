/*
 * Hides the software keyboard when one is available, then sets the shared visibility flag to true.
 */
package app.chatlist

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

class DismissDialogAction(
    private val anchor: SoftwareKeyboardController?,
    private val visibleState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        anchor?.hide()
        visibleState.value = true
    }
}
