package app.datetime

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Creates a new mutable state holding `false`.
 */
object FalseStateFactory : () -> MutableState<Boolean> {
    /**
     * Each call returns a new state, so holders never share one flag.
     */
    override operator fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
