/*
 * Resends a stored message through the channel it was first sent on. The message is loaded by id
 * and marked SENDING, and a recipient list is gathered from the view model. The message is then
 * either enqueued as a send work request or handed to the SMS or MMS repository, depending on its
 * transfer mode.
 */
package com.cynelin.ui.new_message

import android.content.Context
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageMediaDataEntity
import com.cynelin.peristance.room.entity.MessageStatus
import timber.log.Timber
import ui.MessageUiModel

suspend fun resendMessage(
    model: NewMessageViewModel,
    messageUi: MessageUiModel,
    context: Context
) {
    // If no stored message matches the id, the function returns here, before the delivery status
    // is touched.
    val message = model.messageRepository.getMessageById(messageUi.messageId)
        ?: return
    // The status becomes SENDING before dispatch, whichever branch runs below.
    model.messageRepository.updateMessageDeliveryStatus(messageUi.messageId, MessageStatus.SENDING)
    val recipientList = mutableListOf<String>()
    recipientList.addAll(model.selectedUsers.value.map { it.phoneOrEmail })
    recipientList.addAll(model.selectedRecipients.value)
    // Any transfer mode other than these two sends nothing.
    when (messageUi.messageTransferMode) {
        TransferMode.IMESSAGE -> {
            // iMessage resends build a work request for immediate sending and enqueue it with the
            // repository's defaults.
            model.messageRepository.enqueueWorkWithDefaults(
                model.messageRepository.buildSendWorkRequestNow(message),
                workerContext = context
            )
        }

        TransferMode.SMS_MMS -> {
            // The chat may be null, and in that case resendSmsOrMms picks MMS.
            val chat = model.chatRepository.getChat(messageUi.chatId)
            val messageMedia = model.mediaDataDao.getMessageMediaFiles(messageUi.messageId)
            resendSmsOrMms(model, message, chat, messageMedia, messageUi, context)
        }

        else -> Unit
    }
}

/**
 * The SMS-or-MMS choice reads the UI model's mediaData, but the MMS send uses the media list
 * loaded from the DAO. A null chat fails the INDIVIDUAL check, so an individual chat with no media
 * goes as SMS, while a group chat, a chat with media or a missing chat goes as MMS.
 */
private fun resendSmsOrMms(
    model: NewMessageViewModel,
    message: Message,
    chat: Chat?,
    messageMedia: List<MessageMediaDataEntity>,
    messageUi: MessageUiModel,
    context: Context
) {
    Timber.d("NewMessagesViewModel.. Resend chat data is: $chat, message data is: $messageUi, messageMedia is: $messageMedia")
    // Individual chats without attached media go out as SMS, everything else as MMS
    if (chat?.chatType == ChatType.INDIVIDUAL && messageUi.mediaData.isEmpty()) {
        Timber.d("NewMessagesViewModel..  Resend SMS message")
        model.smsRepository.sendMessage(message, context)
    } else {
        Timber.d("Resend MMS message")
        model.mmsRepository.sendMessage(
            message = message,
            mediaList = messageMedia
        )
    }
}
