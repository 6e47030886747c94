package com.cynelin.ui.chat_list

/**
 * Suspends until state.b() returns, unlike ChatListLaunchAction, which launches it and returns.
 */
class ChatListInitCoroutine(
    private val state: l0.b3_2
) {
    suspend operator fun invoke() {
        state.b()
    }
}
