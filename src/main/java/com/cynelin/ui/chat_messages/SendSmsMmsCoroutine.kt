/*
 * Sends a composed message as SMS or MMS, choosing the route from the recipient count, the text
 * length and whether a file is attached. Group sends, and long or attached single sends, first
 * mark the MMS cost as confirmed and clear attachments, then go through dispatch. dispatch either
 * schedules the MMS, or stores it as SENDING and passes it to the message sender under the stored
 * id. Short text-only sends to one recipient go through saveAndSendSms, which stores the message
 * and then either schedules it or sends it through the SMS repository.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.MediaData
import com.cynelin.peristance.room.entity.MediaType
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.time.LocalDateTime
import java.util.UUID
import timber.log.Timber
import util.toEpochMillis

internal class SendSmsMmsCoroutine(
    private val selectedUsers: List<User>,
    private val fileUri: Uri?,
    private val textContent: String,
    private val viewModel: ChatMessagesViewModel,
    private val scheduledTime: LocalDateTime?,
    private val context: Context,
) : suspend () -> Unit {
    // Read before resetAttachments clears it.
    private val mediaType = viewModel.mediaType

    override suspend fun invoke() {
        Timber.d("Selected users are: $selectedUsers")
        Timber.d("SMS SENT.. fileUri: $fileUri")
        Timber.d("SMS SENT.. textContent.length: ${textContent.length}")
        Timber.d("SMS SENT.. 22 textContent.length: ${textContent.length < 1600}")
        Timber.d("SMS SENT.. 22 textContent.length: ${textContent.length * 10 < 1600}")
        // With two or more recipients the MMS route is taken, whatever the text length or
        // attachment.
        if (selectedUsers.size > 1) {
            confirmMmsCost()
            viewModel.resetAttachments()
            
            // This branch looks the chat up by id, while the others search the full chat list, and
            // a null currentChatId gives a null chat.
            val currentChat = viewModel.currentChatId?.let { viewModel.chatRepository.getChatById(it) }
            dispatch(currentChat, checkProvider = false)
        } else if (textContent.length < 900 && fileUri == null) {
            val currentChat = viewModel.chatRepository.getAllChats().firstOrNull { it.id == viewModel.currentChatId }
            saveAndSendSms(currentChat)
        } else {
            // Empty text with no file ends here, before the cost flag is set or the attachments
            // are cleared.
            if (fileUri == null && textContent == "") return
            confirmMmsCost()
            viewModel.resetAttachments()

            val currentChat = viewModel.chatRepository.getAllChats().firstOrNull { it.id == viewModel.currentChatId }
            dispatch(currentChat, checkProvider = true)
        }
    }

    /**
     * Builds a new list of each recipient's phoneOrEmail, in selection order.
     */
    private fun phones(): ArrayList<String> {
        return ArrayList(selectedUsers.map { it.phoneOrEmail })
    }

    /**
     * Acts only the first time: it stores the preference and sets isMmsCostConfirmed, and once the
     * preference is true later calls do nothing.
     */
    private fun confirmMmsCost() {
        if (!viewModel.sharedPrefsStorage.sharedPreferences.getBoolean("isMMSAdditionalCostConfirmed", false)) {
            viewModel.sharedPrefsStorage.setBooleanPref("isMMSAdditionalCostConfirmed", true)
            viewModel.isMmsCostConfirmed.value = true
        }
    }

    // Group messages are sent without checking provider availability.
    private suspend fun dispatch(chat: Chat?, checkProvider: Boolean) {
        viewModel.logger.log("Uri of file is: $fileUri,  and chat is: ${viewModel.currentChatId} and chat data is: $chat selected users are: ${viewModel.chatUsers.value}")
        // Reached this way only from the group path; Toast must be shown on a looper thread, so it
        // is posted to Main and nothing is sent.
        if (textContent.isEmpty() && fileUri == null) {
            withContext(Dispatchers.Main) {
                Toast.makeText(context, R.string.select_image_again, Toast.LENGTH_LONG).show()
            }
            return
        }
        // A scheduled MMS goes entirely to scheduleMmsMessage, which skips the storing and the
        // provider check below.
        if (scheduledTime != null) {
            viewModel.scheduleMmsMessage(textContent, fileUri, phones(), chat, scheduledTime, context)
            return
        }
        // If the provider is unavailable, nothing is stored and the user is asked to enable the
        // messenger type.
        if (!checkProvider || viewModel.isProviderAvailable(context)) {
            // Stored first (SENDING), as an SMS is, and sent under its id, so the sent result reaches this message.
            val file = fileUri?.takeIf { it.scheme == "file" }
            val message = viewModel.createMessage(UUID.randomUUID().toString(), TransferMode.SMS_MMS, System.currentTimeMillis(), textContent, file, chat, null)
            viewModel.messageRepository.insertMessage(message)
            // The extension is the lowercased text after the last dot, so /a/Photo.JPG gives jpg,
            // and with no dot the whole path is used; an unset media type falls back to FILE.
            file?.path?.let { viewModel.mediaRepository.insertMediaData(MediaData(0L, message.id, it, mediaType ?: MediaType.FILE, it.substringAfterLast('.').lowercase())) }
            viewModel.messageSender.sendMMSMessage(textContent, phones(), fileUri, chat, message.id)
        } else {
            viewModel.setDialog(ChatScreenEvent.EnableMessengerTypeEvent(true))
        }
    }

    private suspend fun saveAndSendSms(chat: Chat?) {
        val messageId = UUID.randomUUID().toString()
        // A scheduled message stores its send time, an immediate one the current time, both in
        // epoch milliseconds.
        val messageTimestamp = if (scheduledTime != null) {
            scheduledTime.toEpochMillis()
        } else {
            System.currentTimeMillis()
        }
        // Scheduled messages are stored as SCHEDULED and passed to scheduleNewMessage, while
        // immediate ones start as SENDING.
        val status = if (scheduledTime != null) MessageStatus.SCHEDULED else MessageStatus.SENDING
        val messageItem = viewModel.smsRepository.buildMessage(messageId, messageTimestamp, chat, textContent, status)
        viewModel.messageRepository.insertMessage(messageItem)
        // The message is reloaded after the insert and is used only to track and log an immediate
        // send.
        val messageWithData = viewModel.messageRepository.getMessageWithData(messageItem.id)
        
        if (scheduledTime != null) {
            viewModel.scheduleNewMessage(
                time = scheduledTime,
                isIndividual = true,
                messageId = messageItem.id,
                list = phones(),
                text = textContent,
                context = context
            )
        } else {
            viewModel.smsRepository.sendSmsMessage(messageItem, phones(), false)
            // When the reload returns null, tracking and logging are skipped but the SMS has still
            // been sent.
            if (messageWithData != null) {
                viewModel.messageRepository.trackSentMessage("SMS")
                viewModel.messageRepository.logSentMessage("SMS", messageWithData)
            }
        }
    }
}
