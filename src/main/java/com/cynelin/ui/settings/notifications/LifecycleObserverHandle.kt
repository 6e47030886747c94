/*
 * Wraps a lifecycle owner state and an observer as a Compose effect result, so disposing the
 * effect removes that observer from the owner's current lifecycle.
 */
package com.cynelin.ui.settings.notifications

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverHandle(
    private val lifecycleOwner: State<LifecycleOwner>,
    private val lifecycleObserver: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.value.lifecycle.removeObserver(lifecycleObserver)
    }
}
