/*
 * A factory that creates a new MutableState holding an empty string on every call.
 */
package registration.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object EmptyStringProvider : () -> Any? {
    override fun invoke(): MutableState<String> {
        return mutableStateOf(value = "")
    }
}
