package com.cynelin.ui.chat_list

import timber.log.Timber

/**
 * Fetches chats with their latest message, then reloads the sync state.
 */
public suspend fun ChatListViewModel.syncChatListMessages(
    isSearchEnabled: Boolean,
    hideArchiveChat: Boolean,
    isBroadcast: Boolean,
    emptyMessage: String,
) {
    Timber.d("77 Sync messages started")
    getChatsWithLatestMessage(
        isRead = isSearchEnabled,
        unreadMessage = hideArchiveChat,
        isSearch = isBroadcast,
        query = emptyMessage,
    )
    // Runs after the fetch returns, so it sees the updated chats.
    loadSyncStateAfterUpdated()
}
