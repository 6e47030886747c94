package app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber

/**
 * Logs the lifecycle events of the owner while the calling screen is in composition.
 */
@Composable
fun ObserveLifecycle(owner: LifecycleOwner) {
    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { _, event -> Timber.d("Lifecycle event: $event") }
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
}
