/*
 * Toggles whether a message provider is hidden by sending an intent to the view model, then
 * rebuilds the providers filter sheet content from the view model's hidden messenger types.
 */
package com.cynelin.ui.chat_list

import com.cynelin.peristance.room.entity.MessageProvider

class ChatListProviderSelectHandler(
    private val viewModel: ChatListViewModel
) : Function2<MessageProvider, Boolean, Unit> {
    override fun invoke(messageProvider: MessageProvider, toggle: Boolean) {
        val intent = ChatListIntent.ToggleChatMessageProviderHiddenStatus(
            messageProvider,
            toggle
        )
        viewModel.handleIntent(intent)
        val filter = ChatListViewModel.BottomSheetContent.ChatMessageProvidersFilter(
            messageProviders = viewModel.hiddenMessengerTypes
        )
        // Null is assigned first so that observers which skip equal values still see the new
        // filter.
        viewModel.chatTypeFilterState.value = null
        viewModel.chatTypeFilterState.value = filter
    }
}
