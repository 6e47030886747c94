/*
 * Resends a stored outgoing message: it marks it SENDING again, then iMessage goes back through an
 * immediate send work request, while SMS/MMS is sent directly as MMS or SMS. Other transfer modes
 * are only marked SENDING.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageStatus
import timber.log.Timber
import ui.MessageUI

class ResendMessageTask(
    private val model: ChatMessagesViewModel,
    private val message: MessageUI,
    private val context: Context
) {
    suspend fun run() {
        // A message missing from storage ends the resend without changes.
        val originalMessage = model.messageRepository.getMessageById(message.id) ?: return
        model.messageRepository.updateMessageDeliveryStatus(originalMessage.id, MessageStatus.SENDING)

        when (originalMessage.messageTransferMode) {
            TransferMode.IMESSAGE -> {
                val request = model.messageRepository.buildSendWorkRequest(
                    message = originalMessage,
                    delaySeconds = 0L
                )
                // No unique id is given here, unlike the scheduled sends.
                model.messageRepository.enqueueWork(
                    first = request,
                    context = context
                )
            }

            TransferMode.SMS_MMS -> {
                val chatData = model.chatRepository.getChatById(message.chatId)
                val mediaFiles = model.mediaRepository.getMessageMediaFiles(message.id)

                Timber.d("Resend chat data is: $chatData, message data is: $message, message media is: $mediaFiles")

                // Group chats, chats not found and messages with media go as MMS, using the first
                // stored media file and the open chat's users as recipients; only an individual
                // chat's plain text uses resendSms.
                if (chatData?.chatType != ChatType.INDIVIDUAL || message.mediaData.isNotEmpty()) {
                    Timber.d("Resend MMS message")
                    model.messageSender.sendMMSMessage(originalMessage.text, model.chatUsers.value.map { it.phoneOrEmail }, mediaFiles.firstOrNull()?.let { android.net.Uri.fromFile(java.io.File(it.filePath)) }, chatData, originalMessage.id)
                } else {
                    Timber.d("Resend SMS message")
                    model.smsRepository.resendSms(originalMessage, context)
                }
            }

            else -> {}
        }
    }
}
