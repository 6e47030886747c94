/*
 * Serves as a DisposableEffect body: it registers a lifecycle observer built from the context and
 * view model, and returns a handle that removes that same observer.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: ChatMessagesViewModel,
    private val context: Context,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        // A new observer is created on each run, and each is paired with its own handle.
        val observer = ChatMessagesScreen6LifecycleObserver(context, viewModel)
        lifecycleOwner.lifecycle.addObserver(observer)
        return LifecycleObserverHandle(lifecycleOwner, observer)
    }
}
