/*
 * Factory that returns a new observable Compose state starting at an empty string. Each call
 * creates a separate state.
 */
package app.forgotpassword

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object EmptyStringProvider : Function0<MutableState<String>> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
