/*
 * Deletes a scheduled message by id. It first cancels the unique WorkManager work named by that
 * id, then launches the deletion coroutine.
 */
package com.cynelin.ui.new_message

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

private class MessageIdDeleteCallback(
    private val viewModel: NewMessageViewModel,
    private val context: Context
) : (String) -> Unit {
    override fun invoke(messageId: String) {
        WorkManager.getInstance(context).cancelUniqueWork(messageId)
        // The coroutine runs in viewModelScope, so it stops if the view model is cleared.
        viewModel.viewModelScope.launch(block = DeleteScheduledMessageCoroutine(viewModel, messageId, null) as suspend CoroutineScope.() -> Unit)
    }
}
