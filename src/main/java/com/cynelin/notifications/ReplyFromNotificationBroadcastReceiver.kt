/*
 * Handles broadcasts from a chat notification, either a typed reply or a request to mark the chat
 * read. A reply is sent only when the intent has a chatId, non-empty text under "key_text_reply"
 * and action "REPLY_TO_NOTIFICATION"; otherwise the chat is marked read. SMS_MMS chats send
 * through SmsMessenger, others save the message and enqueue send work before marking read, and the
 * notification is cancelled in every case.
 */
package com.cynelin.notifications

import android.content.Context
import android.content.Intent
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.MessageProvider
import common.BaseReceiver
import androidx.core.app.RemoteInput
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.ChatRepository
import app.repository.MarkChatMessagesReadContinuation
import repository.MessageRepo
import app.repository.SmsMessenger
import repository.UserRepository
import app.storage.SharedPrefsStorage
import timber.log.Timber

class ReplyFromNotificationBroadcastReceiver : BaseReceiver() {

    /**
     * Each lateinit repository must be assigned before onReceive launches work; reading an
     * unassigned one throws UninitializedPropertyAccessException inside the coroutine.
     */
    lateinit var userRepo: UserRepository
    lateinit var chatRepository: ChatRepository
    lateinit var messageRepo: MessageRepo
    lateinit var smsRepository: SmsMessenger
    lateinit var sp: SharedPrefsStorage

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

        Timber.d("Android Auto.. getting new intent")
        if (context != null && intent != null) {
            // Get the reply text from the intent
            val reply = RemoteInput.getResultsFromIntent(intent)
            val chatId = intent.extras?.getString("chatId")
            // Missing RemoteInput results or a missing key become an empty string, which routes
            // the intent to the mark-read branch.
            val repliedText = reply?.getCharSequence("key_text_reply")?.toString().orEmpty()
            Timber.d("Android Auto.. getting new intent: $repliedText")

            // Example: action "REPLY_TO_NOTIFICATION" with text "ok" but no chatId lands here, and
            // the coroutine below then does nothing.
            if (chatId == null || repliedText.isEmpty() || intent.action != "REPLY_TO_NOTIFICATION") {
                Timber.d("Android auto.. repliedText $repliedText")
                Timber.d("Android auto.. Mark this chat as read ${intent.action}")
                CoroutineScope(Dispatchers.IO).launch {
                    chatId ?: return@launch

                    // The chat flag is set read first, then its messages.
                    chatRepository.toggleChatReadStatus(chatId, true)

                    val chatIds = listOf(chatId)

                    withContext(messageRepo.ioDispatcher) { messageRepo.markChatMessagesRead(chatIds) }
                }
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    // Compose the chat and send the message
                    val chat = chatRepository.getChatById(chatId) ?: return@launch

                    // SMS_MMS chats send right away, with no database message or work request;
                    // users are first resolved for SMS transfer.
                    if (chat.messageProvider == MessageProvider.SMS_MMS) {
                        // Send reply via SMS
                        val users = userRepo.fetchUsers(chat.userIds, TransferMode.SMS_MMS)
                        smsRepository.sendSms(chat, users, repliedText)

                        messageRepo.trackSentMessage("SMS")

                        sp.loggedInEmail?.let {
                            Timber.i("Sent message log for $it -> SMS reply from notification: $repliedText")
                        }
                    } else {
                        // Send reply via normal flow
                        val message = messageRepo.createTextMessageToReplyFromNotification(
                            repliedText,
                            chatId,
                        ) ?: return@launch
                        val users = chat.userIds

                        // A null from creating or saving the message ends the reply silently, with
                        // nothing sent or marked read.
                        val dbMessage = messageRepo.saveMessageToDb(
                            message,
                            users,
                        ) ?: return@launch

                        val sendRequest = messageRepo.buildSendWorkRequest(dbMessage, 0L)

                        messageRepo.enqueueWork(sendRequest, context = context)

                        // Mark this chat as read too
                        val chatIds = listOf(chat.id)

                        // Only this branch marks messages read after a reply; the SMS branch
                        // leaves read status unchanged.
                        withContext(messageRepo.ioDispatcher) { messageRepo.markChatMessagesRead(chatIds) }
                    }
                }
            }
            // Dismiss the notification
            val notificationId = chatId?.hashCode() ?: 0
            // Cancels at once, without waiting for the launched coroutines; the id is
            // chatId.hashCode(), or 0 when chatId is null.
            NotificationManagerCompat.from(context).cancel(notificationId)
        }
    }
}
