package com.cynelin.ui.chat_list

import android.net.Uri
import app.chatlist.ChatDataItem
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

/**
 * ChatListAction represents a UI interaction in the Chat List screen.
 *
 * Each action class is marked as a `data class` that includes a `toggle` flag.
 */
sealed class ChatListAction(
    open val toggle: Boolean
){

    /**
     * Unlike the other actions, toggle defaults to true here.
     */
    data class TurnOnAppNotifications(
        override val toggle: Boolean = true
    ) : ChatListAction(
        toggle = toggle
    )

    /**
     * Each subclass overrides toggle and passes it to the parent, so reading it through
     * ChatListAction gives the same value.
     */
    data class EditGroupChat(
        override val toggle: Boolean,
        val chatId: String? = null,
        val chatName: String? = null,
        val chatImage: Uri? = null,
    ) : ChatListAction(
        toggle = toggle
    )

    data class DeleteSelectedChats(
        override val toggle: Boolean = false,
        val selectedChats: List<ChatDataItem>? = null
    ) : ChatListAction(
        toggle = toggle
    )

    /**
     * Except for toggle and chatHiddenStatus, every field is nullable, so a default ChatOptions
     * carries no chat.
     */
    data class ChatOptions(
        override val toggle: Boolean = false,
        val chat: ChatDataItem? = null,
        val chatMuteStatus: Boolean? = null,
        val chatHiddenStatus: Boolean = false,
        val sizeOfMessage: IntSize? = null,
        val positionXY: Offset? = null,
    ) : ChatListAction(
        toggle = toggle
    )
}
