package com.cynelin.ui.chat_list

import app.chatlist.ChatDataItem
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.ui.search.searchChats

/**
 * The chats a route shows: those of a provider not in [hiddenProviders], matching
 * [showHidden] when it is set (the bookmarked route passes null), and, while searching,
 * those whose name matches [query]. The database order (pinned first, newest first) stays.
 */
fun filterChats(
    chats: List<ChatDataItem>,
    hiddenProviders: List<MessageProvider>,
    showHidden: Boolean?,
    isSearch: Boolean,
    query: String,
): List<ChatDataItem> {
    val shown = chats.filter { chat ->
        chat.messageProvider !in hiddenProviders && (showHidden == null || chat.isHidden == showHidden)
    }
    return if (isSearch && query.isNotBlank()) searchChats(shown, query) else shown
}

/** Adds the chat to the selection, or removes it when a chat with its id is already there. */
fun toggleSelection(selected: List<ChatDataItem>, chat: ChatDataItem): List<ChatDataItem> =
    if (selected.any { it.chatId == chat.chatId }) selected.filter { it.chatId != chat.chatId } else selected + chat
