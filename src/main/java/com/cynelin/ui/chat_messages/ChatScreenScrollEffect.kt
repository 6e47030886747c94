package com.cynelin.ui.chat_messages

import kotlinx.coroutines.CoroutineScope

/**
 * When launched, this makes one call on the captured scroll state and nothing else.
 */
class ChatScreenScrollEffect(val scrollState: l0.b3_2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scrollState.b()
    }
}
