package app.forwardmessage

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Every call passes false to mutableStateOf, so the resulting state starts unset.
 */
object FalseStateProvider : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
