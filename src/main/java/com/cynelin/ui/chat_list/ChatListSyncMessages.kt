/*
 * Refreshes the chat list for the given screen flags and query, then reloads the sync state.
 */
package com.cynelin.ui.chat_list

import timber.log.Timber

public suspend fun ChatListViewModel.syncChatListMessages(
    isHiddenScreen: Boolean,
    isBookmarkedScreen: Boolean,
    isSearch: Boolean,
    query: String,
) {
    Timber.d("77 Sync messages started")
    getChatsWithLatestMessage(
        isHiddenScreen = isHiddenScreen,
        isBookmarkedScreen = isBookmarkedScreen,
        isSearch = isSearch,
        query = query,
    )
    // Runs only once getChatsWithLatestMessage has returned, because a suspend function executes
    // its calls in order.
    loadSyncStateAfterUpdated()
}
