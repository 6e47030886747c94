package com.cynelin.ui.chat_messages

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

/**
 * A [DisposableEffectResult] implementation that removes a lifecycle observer
 * and releases associated resources when disposed.
 *
 * @property lifecycle The lifecycle owner to observe
 * @property observer The lifecycle event observer
 * @property resource The resource to release when disposed
 */
class LifecycleObserverDisposable(
    private val lifecycle: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val resource: ExoPlayer,
) : DisposableEffectResult {
    /**
     * Disposes of this effect by:
     * 1. Removing the lifecycle observer
     * 2. Releasing the associated resource
     *
     * This method is called by Jetpack Compose when the effect
     * leaves the composition or when its keys change.
     */
    override fun dispose() {
        // Remove the lifecycle observer
        lifecycle.lifecycle.removeObserver(observer)
        // Release any resources associated with this effect
        resource.release()
    }
}
