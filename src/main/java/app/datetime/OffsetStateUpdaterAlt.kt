/*
 * Works the same way: the ref's element is read on every invoke, so the target state can change
 * between calls.
 */
package app.datetime

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

class OffsetStateUpdaterAlt(private val offsetState: Ref.ObjectRef<MutableState<Offset>>) :
    (Offset) -> Unit {
    override fun invoke(value: Offset) {
        offsetState.element.value = value
    }
}
