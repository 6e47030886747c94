/*
 * Factory that builds a new MutableState holding false on each call, never a shared one.
 */
package app.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object ConstantFalseState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> =
        mutableStateOf(false)
}
