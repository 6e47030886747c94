package com.cynelin.ui.chat_messages

import android.content.Context
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.work.WorkManager

/**
 * Handles an action on a message by passing its id on and launching a coroutine in the view model.
 *
 * @property context The application context
 * @property viewModel The view model for chat messages
 */
class MessageClickHandler(
    private val context: Context,
    private val viewModel: ChatMessagesViewModel,
) : (String) -> Unit {
    /**
     * The id is passed on synchronously, before any coroutine starts, so this happens even when
     * viewModelScope is already cancelled.
     */
    override fun invoke(messageId: String) {
        // Pass the message id to the instance obtained for this context
        WorkManager.getInstance(
            context,
        )
            .cancelUniqueWork(
                messageId,
            )

        // Launch a coroutine in the view model's coroutine scope
        // and run the MessageClickCoroutine with the context, view model, and message id
        viewModel.viewModelScope
            .launch {
                // Runs in viewModelScope, so it is cancelled when the view model is cleared.
                MessageClickCoroutine(
                    context = context,
                    viewModel = viewModel,
                    message = messageId,
                ).invoke()
            }
    }
}
