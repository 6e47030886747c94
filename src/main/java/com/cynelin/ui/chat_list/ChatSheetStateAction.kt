package com.cynelin.ui.chat_list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue

@OptIn(ExperimentalMaterialApi::class)
class ChatSheetStateAction(
    private val sheetState: ModalBottomSheetState,
    private val viewModel: ChatListViewModel,
    private val coroutineScope: CoroutineScope
) : () -> Unit {

    override fun invoke() {
        // Toggles: a hidden sheet gets fresh filter content and opens, any other state calls
        // sheetState.hide().
        if (sheetState.currentValue == ModalBottomSheetValue.Hidden) {
            val content = ChatListViewModel.BottomSheetContent.ChatMessageProvidersFilter(viewModel.hiddenMessengerTypes)
            val sheetContent = viewModel.sheetContent
            // Writing null before content makes every open a change from null, even when equal
            // content is already set.
            sheetContent.value = null
            sheetContent.value = content
            // The content is set before the launch, so it is in place before sheetState.show() runs.
            coroutineScope.launch { sheetState.show() }
        } else {
            coroutineScope.launch { sheetState.hide() }
        }
    }
}
