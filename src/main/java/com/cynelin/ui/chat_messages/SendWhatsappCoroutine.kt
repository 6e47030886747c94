/*
 * Sends non-blank text in WhatsApp transfer mode. It builds a message, with a link preview when
 * the text has a link and no URI is attached, saves it with the current chat's recipients, and
 * enqueues background work to send it.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.net.Uri
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.LinkData
import util.containsLink

internal class SendWhatsappCoroutine(
    private val context: Context,
    private val uri: Uri?,
    private val viewModel: ChatMessagesViewModel,
    private val text: String,
) : suspend () -> Unit {

    override suspend fun invoke() {
        val uniqueId = System.currentTimeMillis()

        // Empty or whitespace-only text returns before anything is parsed, built or saved.
        if (text.isBlank()) return
        var linkPreviewData: LinkData? = null

        // A preview is parsed only when no URI is attached, and a null parse result leaves the
        // preview null.
        if (containsLink(text) && uri == null) {
            val previewData = viewModel.linkDataParser.parseLink(text)
            if (previewData != null) {
                linkPreviewData = previewData
            }
        }
        val messageItem = viewModel.createNewMessage(
            mode = TransferMode.WHATSAPP,
            uniqueId + 1,
            text,
            null,
            viewModel.mutableCurrentChat.value,
            linkPreviewData
        )
        // Recipients come from the current chatUsers state, not from a selection passed in.
        val phones = viewModel.chatUsers.value.map { it.phoneOrEmail }
        val savedMessageId = viewModel.messageRepository.saveMessageToDb(messageItem, phones)
        val wr = savedMessageId?.let {
            viewModel.messageRepository.buildSendWorkRequest(it, 0L)
        }

        viewModel.messageRepository.enqueueWork(
            wr,
            context = context
        )
    }
}
