package com.cynelin.ui.chat_messages

internal class DelayedScrollCoroutine(
    private val lazyListState: l0.b3_2
) {

    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend operator fun invoke() {
        lazyListState.c()
    }
}
