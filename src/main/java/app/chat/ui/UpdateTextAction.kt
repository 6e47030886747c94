/*
 * A callback that writes each string it receives into textState.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

class UpdateTextAction(
    val textState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        textState.value = it
    }
}
