package com.cynelin.ui.chat_list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import l0.b3_2
import app.chatlist.ChatDataItem

class ChatItemSelectedAction(
    private val sheetState: b3_2,
    private val viewModel: ChatListViewModel,
    private val coroutineScope: CoroutineScope
) : (ChatDataItem) -> Unit {

    /**
     * Each call replaces the sheet content with options for this chat and opens the sheet,
     * whatever its current state.
     */
    override fun invoke(chat: ChatDataItem) {
        val content = ChatListViewModel.BottomSheetContent.ChatOptions(chat)
        val sheetContent = viewModel.sheetContent
        // Null first, so picking the same chat twice still passes through a new value.
        sheetContent.value = null
        sheetContent.value = content
        coroutineScope.launch { sheetState.c() }
    }
}
