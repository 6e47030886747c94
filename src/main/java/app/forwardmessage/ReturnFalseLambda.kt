/*
 * Each call creates a new Compose state holding false, typed as Any.
 */
package app.forwardmessage

import androidx.compose.runtime.mutableStateOf

object ReturnFalseLambda : () -> Any {
    override fun invoke(): Any = mutableStateOf(false)
}
