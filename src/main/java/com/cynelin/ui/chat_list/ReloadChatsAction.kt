/*
 * Leaves multi-select mode, then clears the selected chats in the view model.
 */
package com.cynelin.ui.chat_list

class ReloadChatsAction(private val viewModel: ChatListViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.handleIntent(ChatListIntent.ToggleMultiSelectMode(false))
        viewModel.clearSelectedChats()
    }
}
