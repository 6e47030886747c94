/*
 * Disposal result for a composable effect that unregisters the lifecycle observer, then releases
 * the ExoPlayer, so no observer outlives the player.
 */
package com.cynelin.ui.new_message

class LifecycleObserverDisposable(
    private val lifecycleOwner: androidx.lifecycle.LifecycleOwner,
    private val observer: androidx.lifecycle.LifecycleObserver,
    private val resource: androidx.media3.exoplayer.ExoPlayer,
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        resource.release()
    }
}
