/*
 * Defines the closed set of chat-list requests, each a data class holding only the values its
 * handler needs, so a `when` over ChatListIntent can cover every case without an else branch.
 */
package com.cynelin.ui.chat_list

import android.content.Context
import android.net.Uri
import app.chatlist.ChatDataItem
import com.cynelin.peristance.room.entity.MessageProvider

/**
 * ChatListIntent represents user interactions in the Chat List screen,
 * such as toggling selection mode, muting, hiding or pinning chats,
 * or reading messages out loud.
 */
sealed interface ChatListIntent {

    data class ToggleChatMuteStatus(
        val chatId: String,
        val toggle: Boolean
    ) : ChatListIntent

    data class ToggleChatHiddenStatus(
        val chatId: String,
        val toggle: Boolean,
        val isOnHiddenChatScreen: Boolean,
    ) : ChatListIntent


    /**
     * Unlike the other toggles, pin status carries no toggle value and instead takes a Context
     * plus two screen flags.
     */
    data class ToggleChatPinStatus(
        val chatId: String,
        val context: Context,
        val isOnHiddenChatScreen: Boolean,
        val isOnBookmardChatsScreen: Boolean,
    ) : ChatListIntent

    /**
     * Targets a MessageProvider rather than a single chat id.
     */
    data class ToggleChatMessageProviderHiddenStatus(
        val messageProvider: MessageProvider,
        val toggle: Boolean
    ) : ChatListIntent

    data class ReadOutLoudMessagesFromChat(
        val chatId: String
    ) : ChatListIntent

    /**
     * Carries the whole ChatDataItem, not only its id.
     */
    data class ToggleChatReadStatus(
        val chat: ChatDataItem,
        val toggle: Boolean
    ) : ChatListIntent


    data class ToggleMultiSelectMode(
        val toggle: Boolean
    ) : ChatListIntent

    /**
     * One of two intents holding a Context, with ToggleChatPinStatus.
     */
    data class EditChat(
        val chatId: String,
        val chatName: String,
        val chatImageUri: Uri?,
        val context: Context
    ) : ChatListIntent

}
