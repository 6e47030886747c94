/*
 * Sends a text message in FACEBOOK_MESSENGER mode. Blank text is ignored. Otherwise it builds a
 * message for the current chat, writes it to the repository on the IO dispatcher, and then builds
 * and enqueues a work request that sends it right away.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.net.Uri
import com.cynelin.core.data.model.TransferMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.containsLink

class SendFacebookMessageCoroutine(
    private val context: Context,
    private val uri: Uri?,
    private val viewModel: ChatMessagesViewModel,
    private val text: String
) {
    suspend operator fun invoke() {
        val initialTimestamp = System.currentTimeMillis()
        if (text.isNotBlank()) {
            // Link preview data is parsed only when the text contains a link and no media Uri came
            // with it.
            val linkData = if (containsLink(text) && uri == null) viewModel.linkDataParser.parseLink(text) else null
            val newMessage = viewModel.createNewMessage(
                mode = TransferMode.FACEBOOK_MESSENGER,
                timestamp = initialTimestamp + 1,
                text = text,
                mediaData = null,
                chat = viewModel.mutableCurrentChat.value,
                link = linkData
            )
            val messageRepository = viewModel.messageRepository
            withContext(Dispatchers.IO) { messageRepository.insertMessage(newMessage) }
            val workRequest = messageRepository.buildSendWorkRequestNow(newMessage)
            messageRepository.enqueueWork(workRequest, context = context)
        }
    }
}
