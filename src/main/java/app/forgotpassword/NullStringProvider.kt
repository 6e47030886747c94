/*
 * Factory that returns a new observable Compose state starting at null. Each call creates a
 * separate state.
 */
package app.forgotpassword

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object NullStringProvider : Function0<MutableState<String?>> {
    override fun invoke(): MutableState<String?> {
        return mutableStateOf(null)
    }
}
