/*
 * Opens the options bottom sheet for a tapped chat: it sets the view model's sheet content to a
 * ChatOptions entry for that chat, then launches the suspending sheetState.show() in the given
 * scope.
 */
package com.cynelin.ui.chat_list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import app.chatlist.ChatDataItem

@OptIn(ExperimentalMaterialApi::class)
class ChatItemSelectedAction(
    private val sheetState: ModalBottomSheetState,
    private val viewModel: ChatListViewModel,
    private val coroutineScope: CoroutineScope
) : (ChatDataItem) -> Unit {

    override fun invoke(chat: ChatDataItem) {
        val content = ChatListViewModel.BottomSheetContent.ChatOptions(chat)
        val sheetContent = viewModel.sheetContent
        // Clearing to null first means picking the same chat again still makes two assignments.
        sheetContent.value = null
        sheetContent.value = content
        coroutineScope.launch { sheetState.show() }
    }
}
