/*
 * Collects emitted message lists by writing each one into the view model's draft attachments
 * state, which replaces the previous value.
 */
package com.cynelin.ui.chat_messages

import kotlinx.coroutines.flow.FlowCollector
import ui.MessageUI

private class ChatMessagesCollector (private val viewModel: ChatMessagesViewModel) :
    FlowCollector<List<MessageUI>> {
    override suspend fun emit(value: List<MessageUI>) {
        viewModel.draftAttachments.value = value
        return
    }
}
