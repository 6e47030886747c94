/*
 * Serves as the result of a Compose DisposableEffect, detaching a lifecycle observer when that
 * effect ends.
 */
package com.cynelin.ui.setup.permissions

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverDisposable(
    private val lifecycleState: State<LifecycleOwner>,
    private val observer: LifecycleObserver
) : DisposableEffectResult {
    override fun dispose() {
        // The State is read only when dispose runs, so removal targets the lifecycle owner current
        // at that moment.
        lifecycleState.value.lifecycle.removeObserver(observer)
    }
}
