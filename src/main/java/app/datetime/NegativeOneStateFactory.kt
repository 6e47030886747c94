package app.datetime

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Creates a new mutable state holding `-1`, which signifies no selection.
 */
object NegativeOneStateFactory : () -> MutableState<Int> {
    /**
     * Each call builds a separate state, so holders never share one selection.
     */
    override operator fun invoke(): MutableState<Int> = mutableStateOf(-1)
}
