/*
 * Launches the chat deletion job in the view model's scope without waiting for it, then runs the
 * completion callback on the main dispatcher.
 */
package com.cynelin.ui.chat_messages

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun chatAction(
    viewModel: ChatMessagesViewModel,
    chatId: String,
    onDone: () -> Unit
) {
    viewModel.viewModelScope.launch {
        DeleteSelectedChatsJob(
            chatId,
            viewModel
        )
    }
    // onDone runs once the job has been launched, not once it has finished.
    withContext(Dispatchers.Main) {
        onDone()
    }
}
