package com.cynelin.ui.chat_list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import l0.b3_2
import l0.c3_2

class ChatSheetStateAction(
    private val sheetState: b3_2,
    private val viewModel: ChatListViewModel,
    private val coroutineScope: CoroutineScope
) : () -> Unit {

    override fun invoke() {
        // Toggles: a hidden sheet gets fresh filter content and opens, any other state calls
        // sheetState.b().
        if (sheetState.c.e() == c3_2.Hidden) {
            val content = ChatListViewModel.BottomSheetContent.ChatMessageProvidersFilter(viewModel.hiddenMessengerTypes)
            val sheetContent = viewModel.sheetContent
            // Writing null before content makes every open a change from null, even when equal
            // content is already set.
            sheetContent.value = null
            sheetContent.value = content
            // The content is set before the launch, so it is in place before sheetState.c() runs.
            coroutineScope.launch { sheetState.c() }
        } else {
            coroutineScope.launch { sheetState.b() }
        }
    }
}
