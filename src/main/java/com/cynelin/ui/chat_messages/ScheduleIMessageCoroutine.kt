/*
 * Schedules a message for a chosen time. It can save up to two SCHEDULED messages to the database,
 * one for the attachment and one for the text. It then builds send work requests delayed by the
 * seconds left until that time, enqueues them in one call, and reports the outcome through the
 * view model's errorMessage.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.net.Uri
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.MessageStatus
import util.toEpochMillis
import kotlinx.coroutines.CoroutineScope
import util.containsLink
import java.time.LocalDateTime

class ScheduleIMessageCoroutine(
    val scheduledTime: LocalDateTime?,
    val attachmentUri: Uri?,
    val viewModel: ChatMessagesViewModel,
    val text: String,
    val context: android.content.Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null time returns silently, with no message saved and no state changed.
        val time = scheduledTime ?: return
        // A time that has passed saves neither message.
        val secondsUntil = viewModel.secondsUntil(time)

        // The attachment message has empty text. resetAttachments runs only after this message has
        // been saved.
        val imageMsg = attachmentUri?.takeIf { secondsUntil >= 0L }?.let { uri ->
            viewModel.createNewMessage(
                TransferMode.IMESSAGE,
                time.toEpochMillis(),
                "",
                uri,
                viewModel.mutableCurrentChat.value,
                null,
            ).copy(deliveryStatus = MessageStatus.SCHEDULED).let { message ->
                viewModel.messageRepository.saveMessageToDb(
                    message,
                    viewModel.chatUsers.value.map { it.phoneOrEmail },
                )
            }.also {
                viewModel.resetAttachments()
            }
        }

        // Blank text, such as "   ", creates no text message.
        val textMsg = if (!text.isBlank() && secondsUntil >= 0L) {
            // A link preview is parsed only when there is no attachment, so text sent with an
            // attachment never gets a preview.
            val linkPreview = if (containsLink(text) && attachmentUri == null) {
                viewModel.linkDataParser.parseLink(text)
            } else null
            // Scheduled one millisecond after the attachment message
            viewModel.createNewMessage(
                TransferMode.IMESSAGE,
                1L + time.toEpochMillis(),
                text,
                null,
                viewModel.mutableCurrentChat.value,
                linkPreview,
            ).copy(deliveryStatus = MessageStatus.SCHEDULED).let { message ->
                viewModel.messageRepository.saveMessageToDb(
                    message,
                    viewModel.chatUsers.value.map { it.phoneOrEmail },
                )
            }
        } else null

        if (secondsUntil >= 0L) {
            val messageRepo = viewModel.messageRepository
            // Both requests use the same delay. With the time 90 s ahead, each waits 90 s. Their
            // order comes only from the 1 ms timestamp gap.
            val uploadRequest = imageMsg?.let { messageRepo.buildSendWorkRequest(it, secondsUntil) }
            val textRequest = textMsg?.let { messageRepo.buildSendWorkRequest(it, secondsUntil) }
            // If a message was not created, its request and id are passed as null.
            messageRepo.enqueueWork(uploadRequest, imageMsg?.id, textRequest, textMsg?.id, context)
            viewModel.scheduleError.value = null
            // scheduleError is cleared before the confirmation text is set.
            viewModel.errorMessage.value = "Message scheduled for ${formatScheduledTime(time)}"
        } else {
            // A negative secondsUntil, for example -5, saves nothing and only sets this text.
            viewModel.errorMessage.value = "Please choose the time in the future."
        }
    }
}
