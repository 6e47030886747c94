/*
 * Sends or schedules a text message in GOOGLE_MESSAGES mode, and ignores blank text. When
 * scheduleError holds no time, it inserts the message on the IO dispatcher and enqueues it at
 * once. When a time is set, it saves a SCHEDULED copy together with the chat users' addresses,
 * enqueues delayed work keyed by the saved id, and then reports the chosen time and clears it. A
 * time already in the past only sets an error message.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.net.Uri
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.MessageStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.containsLink
import timber.log.Timber
import util.toEpochMillis

class SendGoogleMessageCoroutine(
    private val context: Context,
    private val uri: Uri?,
    private val viewModel: ChatMessagesViewModel,
    private val text: String
) {
    suspend operator fun invoke() {
        Timber.d("sendGoogleMessage()")
        val initialTimestamp = System.currentTimeMillis()
        if (text.isNotBlank()) {
            // As in the immediate send, link data is parsed only for text with a link and no
            // attached Uri.
            val linkData = if (containsLink(text) && uri == null) viewModel.linkDataParser.parseLink(text) else null
            val newMessage = viewModel.createNewMessage(
                mode = TransferMode.GOOGLE_MESSAGES,
                timestamp = initialTimestamp + 1,
                text = text,
                mediaData = null,
                chat = viewModel.mutableCurrentChat.value,
                link = linkData
            )
            val messageRepository = viewModel.messageRepository
            if (viewModel.scheduleError.value == null) {
                withContext(Dispatchers.IO) { messageRepository.insertMessage(newMessage) }
                val workRequest = messageRepository.buildSendWorkRequestNow(newMessage)
                messageRepository.enqueueWork(workRequest, context = context)
            } else {
                // A send time was picked: store the message as scheduled and enqueue it for that time
                val scheduledTime = viewModel.scheduleError.value!!.toEpochMillis() + 1
                // Example: a chosen time of epoch 1000 ms gives a stored timestamp of 1001.
                val scheduledMessage = newMessage.copy(
                    messageTransferMode = TransferMode.GOOGLE_MESSAGES,
                    timestamp = scheduledTime,
                    deliveryStatus = MessageStatus.SCHEDULED
                )
                // The message is stored as scheduled only for a time still ahead.
                val secondsUntil = viewModel.secondsUntil(viewModel.scheduleError.value)
                // Zero seconds still counts as ahead, so a time equal to now is scheduled with no
                // delay.
                if (secondsUntil >= 0) {
                    val savedMessage = messageRepository.saveMessageToDb(
                        scheduledMessage,
                        viewModel.chatUsers.value.map { it.phoneOrEmail }
                    )
                    // When saving returns null, no work request is built, and the enqueue below
                    // still runs with a null request and a null id.
                    val alarmRequest = if (savedMessage != null) {
                        messageRepository.buildSendWorkRequest(
                            message = savedMessage,
                            delaySeconds = secondsUntil
                        )
                    } else null
                    messageRepository.enqueueWork(
                        first = null,
                        firstUniqueId = null,
                        second = alarmRequest,
                        secondUniqueId = savedMessage?.id,
                        context = context
                    )
                    // The confirmation is shown through errorMessage. scheduleError is cleared
                    // only after it has been formatted, because the text needs its value; once it
                    // is cleared, the next send goes out at once.
                    viewModel.errorMessage.value =
                        "Message scheduled for " + formatScheduledTime(viewModel.scheduleError.value!!)
                    viewModel.scheduleError.value = null
                } else {
                    // The chosen time stays set, so the next send tries to schedule with it again.
                    viewModel.errorMessage.value = "Please choose the time in the future."
                }
            }
        }
    }
}
