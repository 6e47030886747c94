/*
 * Starts a ListState on ON_START and stops it on ON_STOP, but only while the shared scroll index
 * holds a value; with a null index every lifecycle event is ignored.
 */
package com.cynelin.ui.new_message

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref
import player.ListState

class ContactMessagesLifecycleObserver(
    private val scrollIndexState: Ref.ObjectRef<Int?>,
    private val listState: ListState
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Read again on each event, so an index set later takes effect from the next start or
        // stop.
        val scrollIndex = scrollIndexState.element
        if (scrollIndex != null) {
            when (event) {
                Lifecycle.Event.ON_START -> {
                    listState.start()

                }
                Lifecycle.Event.ON_STOP -> {
                    listState.stop()
                }
                else -> {}
            }
        }
    }
}
