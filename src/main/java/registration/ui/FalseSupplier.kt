/*
 * A factory that creates a new MutableState holding false on every call.
 */
package registration.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object FalseSupplier : () -> Any? {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(value = false)
    }
}
