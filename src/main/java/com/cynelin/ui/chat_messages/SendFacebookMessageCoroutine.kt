package com.cynelin.ui.chat_messages

import android.content.Context
import android.net.Uri
import com.cynelin.core.data.model.TransferMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import links.containsLink
import app.repository.MessageRepo
import app.repository.SaveMessageInChatCoroutine

class SendFacebookMessageCoroutine(
    private val context: Context,
    private val uri: Uri?,
    private val viewModel: ChatMessagesViewModel,
    private val text: String
) {
    suspend operator fun invoke() {
        val initialTimestamp = System.currentTimeMillis()
        // Blank or whitespace-only text returns at once: nothing is saved and no send work is
        // enqueued.
        if (text.isNotBlank()) {
            // A link preview is parsed only for text-only sends; with a uri attached, link stays
            // null.
            val linkData = if (text.containsLink() && uri == null) viewModel.linkDataParser.parse(text) else null
            val newMessage = viewModel.createNewMessage(
                mode = TransferMode.FACEBOOK_MESSENGER,
                timestamp = initialTimestamp + 1,
                text = text,
                mediaData = null,
                chat = viewModel.mutableCurrentChat.value,
                link = linkData
            )
            val messageRepository = viewModel.messageRepository
            // The message is stored on the IO dispatcher, and that finishes before its send work
            // is built and enqueued.
            withContext(
                Dispatchers.IO,
                SaveMessageInChatCoroutine(
                    messageRepository,
                    newMessage
                )
            )
            val workRequest = MessageRepo.buildSendWorkRequestNow(
                messageRepository,
                newMessage
            )
            MessageRepo.enqueueWorkWithDefaults(
                messageRepository,
                workRequest,
                null,
                null,
                context,
                14
            )
        }
    }
}
