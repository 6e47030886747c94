/*
 * Plays the player on ON_START and pauses it on ON_STOP, but only while the shared index ref holds
 * a non-null value.
 */
package com.cynelin.ui.chat_messages

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref
import androidx.media3.exoplayer.ExoPlayer

class ChatMessagesScreen7LifecycleObserver(
    private val indexRef: Ref.ObjectRef<Int?>,
    private val navigator: ExoPlayer
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // The ref is read on every event, so setting or clearing it elsewhere takes effect from
        // the next lifecycle event.
        if (indexRef.element == null) return
        when (event) {
            Lifecycle.Event.ON_START -> navigator.play()
            Lifecycle.Event.ON_STOP -> navigator.pause()
            else -> {}
        }
    }
}
