/*
 * Serves as a DisposableEffect body. It creates an observer that plays and pauses the player,
 * registers it on the owner's lifecycle, and returns a disposable that holds the owner, observer
 * and player.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref
import androidx.media3.exoplayer.ExoPlayer

class ChatMessagesDisposableEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val indexRef: Ref.ObjectRef<Int?>,
    private val navigator: ExoPlayer
) : Function1<DisposableEffectScope, LifecycleObserverDisposable> {
    /**
     * Each call registers a new observer and passes that same observer to the returned disposable.
     */
    override fun invoke(scope: DisposableEffectScope): LifecycleObserverDisposable {
        val observer = ChatMessagesScreen7LifecycleObserver(indexRef, navigator)
        lifecycleOwner.lifecycle.addObserver(observer)
        return LifecycleObserverDisposable(lifecycleOwner, observer, navigator)
    }
}
