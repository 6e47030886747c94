/*
 * Leaves multi-select mode first, then marks the chats read from selectedChats as read in the view
 * model.
 */
package com.cynelin.ui.chat_list

import app.chatlist.ChatDataItem

class ShowChatsAction(private val viewModel: ChatListViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.handleIntent(ChatListIntent.ToggleMultiSelectMode(false))
        viewModel.markChatsAsRead(viewModel.selectedChats.value as List<ChatDataItem>)
    }
}
