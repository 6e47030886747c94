/*
 * Suspends until the held bottom sheet state finishes hiding.
 */
package com.cynelin.ui.chat_list

class ChatListInitCoroutine(
    private val state: androidx.compose.material.ModalBottomSheetState
) {
    suspend operator fun invoke() {
        state.hide()
    }
}
