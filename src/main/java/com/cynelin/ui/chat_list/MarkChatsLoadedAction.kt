/*
 * Passes the current selection to updateFilter, wrapped in DeleteSelectedChats with the flag set
 * to true.
 */
package com.cynelin.ui.chat_list

import app.chatlist.ChatDataItem

class MarkChatsLoadedAction(private val viewModel: ChatListViewModel) : () -> Unit {

    override fun invoke() {
        val selectedChats = viewModel.selectedChats.value as List<ChatDataItem>
        viewModel.updateFilter(ChatListAction.DeleteSelectedChats(true, selectedChats))
    }
}
