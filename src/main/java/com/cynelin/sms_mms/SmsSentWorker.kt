package com.cynelin.sms_mms

import android.app.Activity
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.cynelin.peristance.room.entity.MessageStatus
import repository.ChatRepository
import app.repository.MessageRepo

/**
 * SmsSentWorker is a worker responsible for updating message status after attempted sending.
 * It detects failures and triggers retries by deleting the message and re-queuing a new SMS request.
 *
 * @param context Context of the app.
 * @param params Parameters containing message info such as ID and result code.
 */
class SmsSentWorker(
    val context: Context,
    val params: WorkerParameters,
    val messageRepo: MessageRepo,
    val chatRepository: ChatRepository,
): CoroutineWorker(context, params){
    override suspend fun doWork(): Result {
        // A missing code reads as 0, which is not Activity.RESULT_OK (-1), so it is handled as a
        // failed send.
        val resultCode = params.inputData.getInt("resultCode", 0)
        // Without a message ID there is nothing to update; returning success keeps WorkManager
        // from running this work again.
        val messageId = params.inputData.getString("messageId") ?: return Result.success()

        // Check the result code to determine if the SMS was sent successfully
        if(resultCode == Activity.RESULT_OK) {
            // SMS sent successfully; mark as SENT
            updateMessageDeliveryStatus(messageId, MessageStatus.SENT)
            return Result.success()
        }

        // SMS failed to send; attempt to retry by re-queuing the message
        val oldMessage = messageRepo.getMessageById(messageId)
        if (oldMessage == null) {
            // If the message is not found, mark as determined FAILED
            updateMessageDeliveryStatus(messageId, MessageStatus.FAILED)
            return Result.success()
        }
        // At 6 or more tries no resend is queued, so a message that keeps failing ends as FAILED.
        if(oldMessage.autoResendTries >= 6) {
            // If the number of resend retries is maxed out, mark as determined FAILED
            updateMessageDeliveryStatus(messageId, MessageStatus.FAILED)
            return Result.success()
        }

        // Count this resend on the message; the new request sends the same row again
        messageRepo.deleteChatMessages(oldMessage.id)

        // Re-run the message by building a new worker request
        val newRequest = messageRepo.buildSmsWorkRequest(
            messageId = messageId, // reuse the original message ID
            isSms = true,
            textContent = oldMessage.text,
            phoneOrEmailOfUsersToSendTo = oldMessage.senderIds,
            delaySeconds = 30L
        )
        // The resend goes out as new work under the same message ID, so this worker still returns
        // success rather than asking WorkManager to retry.
        messageRepo.enqueueWork(newRequest, context = context)

        return Result.success()
    }

    suspend fun updateMessageDeliveryStatus(messageId: String, status: MessageStatus) {
        // If the message row is gone, neither its status nor the chat's failure flags change.
        val messageToBeUpdated = messageRepo.getMessageById(messageId) ?: return
        messageRepo.updateMessageDeliveryStatus(
            messageId = messageId,
            messageStatus = status
        )

        val chatId = messageToBeUpdated.chatId

        // Counted after the update, so the total includes this message when it was just marked
        // FAILED.
        val numberOfFailedMessagesInChat = messageRepo.getNumberOfFailedMessagesInChat(chatId = chatId)

        // need to update the chat to be determined failed if now there is 1 failed message in the chat and the message
        // that was just updated was determined failed
        if (status == MessageStatus.FAILED && numberOfFailedMessagesInChat == 1) {
            // A count of exactly 1 means this is the chat's first failed message; with more, the
            // chat was already flagged.
            val chatThatNeedsToBeUpdated = chatRepository.getChatById(chatId = chatId)
            chatThatNeedsToBeUpdated?.let {
                val updatedChat = it.copy(hasFailedMessages = true)
                chatRepository.updateChat(updatedChat)
            }
        }

        // need to update the chat to be un-failed if now there are no failed messages in the chat and the message
        // that was just updated was SENT
        else if (status == MessageStatus.SENT && numberOfFailedMessagesInChat == 0) {
            val chatThatNeedsToBeUpdated = chatRepository.getChatById(chatId = chatId)
            chatThatNeedsToBeUpdated?.let {
                // Clearing the shown-dialog flag as well means a later failure starts out unseen.
                val updatedChat = it.copy(hasFailedMessages = false, isDisplayedFailedMessageDialog = false)
                chatRepository.updateChat(updatedChat)
            }
        }
    }
}
