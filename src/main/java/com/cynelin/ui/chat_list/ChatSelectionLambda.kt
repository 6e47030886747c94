/*
 * Handles one chat tap in multi-select mode. It toggles that chat's selection in the view model,
 * then reads the list state and sends an intent to turn multi-select mode off when the list is
 * empty.
 */
package com.cynelin.ui.chat_list

import androidx.compose.runtime.State
import app.chatlist.ChatDataItem
import kotlin.jvm.internal.Lambda

class ChatSelectionLambda(
    private val `$viewModel`: ChatListViewModel,
    private val `$chatList$delegate`: State<List<ChatDataItem>>,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // The argument must be a ChatDataItem, or the cast throws.
        val chat = p1 as ChatDataItem
        `$viewModel`.toggleChatSelection(
            chat = chat,
        )
        // Leave multi-select mode once no chat is selected any more.
        if (`$chatList$delegate`.value.isEmpty()) {
            `$viewModel`.handleIntent(
                intent = ChatListIntent.ToggleMultiSelectMode(
                    toggle = false,
                ),
            )
        }
    }
}
