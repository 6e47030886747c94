/*
 * Each call returns a new mutable state holding an empty string, typed as Any?.
 */
package app.forwardmessage

import androidx.compose.runtime.mutableStateOf

internal object EmptyStringProvider : () -> Any? {
    override fun invoke(): Any? = mutableStateOf("")
}
