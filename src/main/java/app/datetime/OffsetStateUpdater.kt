/*
 * Stores each reported Offset in whichever MutableState the shared ObjectRef holds at call time,
 * so reassigning the ref redirects later writes.
 */
package app.datetime

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

class OffsetStateUpdater(private val offsetState: Ref.ObjectRef<MutableState<Offset>>) :
    (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        offsetState.element.value = offset
    }
}
