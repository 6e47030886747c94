/*
 * Leaves multi-select mode, then marks every unread chat in chatsFlow's current data as read; when
 * that data is null, markChatsAsRead receives an empty list.
 */
package com.cynelin.ui.chat_list

import state.ConnectState
import app.chatlist.ChatDataItem

class FilterVisibleChatsAction(private val viewModel: ChatListViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.handleIntent(ChatListIntent.ToggleMultiSelectMode(false))
        val chats = (viewModel.chatsFlow.value as ConnectState<*>).data as List<ChatDataItem>?
        val unreadChats: List<ChatDataItem> = chats?.filter { !it.isRead } ?: emptyList()
        viewModel.markChatsAsRead(unreadChats)
    }
}
