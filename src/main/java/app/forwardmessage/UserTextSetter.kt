/*
 * A function object that writes each typed string into a shared Compose text state.
 */
package app.forwardmessage

import androidx.compose.runtime.MutableState

class UserTextSetter(
    private val textState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(userText: String) {
        textState.value = userText
    }
}
