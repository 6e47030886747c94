package com.cynelin.sms_mms

import android.content.Context
import android.provider.Telephony
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.notifications.NotificationHelper
import app.repository.MessageRepo
import app.storage.ChatApp
import app.storage.SharedPrefsStorage
import com.cynelin.core.data.model.TransferMode
import logging.Logger
import pdu.PduStore
import repository.ChatRepository

/**
 * Handles one MMS that MMSBroadcastReceiver took from a WAP push: the PDU is stored in the MMS
 * inbox, the message is read from there into the chat of its thread, and the chat is notified.
 */
class MmsReceiveWorker(
    val context: Context,
    val params: WorkerParameters,
    val chatRepository: ChatRepository,
    val messageRepo: MessageRepo,
    val sps: SharedPrefsStorage,
    val logger: Logger,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): ListenableWorker.Result {
        val pushData = params.inputData.getByteArray("mms_data") ?: return ListenableWorker.Result.failure()
        val stored = PduStore.getInstance(context).persist(pushData, Telephony.Mms.Inbox.CONTENT_URI, true, true)
            ?: return ListenableWorker.Result.failure()
        logger.log("Received MMS stored at $stored")
        val threadId = context.contentResolver.query(stored, null, null, null, null)?.use { cursor ->
            if (!cursor.moveToFirst()) return ListenableWorker.Result.failure()
            chatRepository.readDetailsMMsMessage(cursor, false)
            cursor.getString(cursor.getColumnIndex("thread_id"))
        } ?: return ListenableWorker.Result.failure()

        // Notified as an SMS is: only a known, unmuted, unhidden chat with SMS/MMS notifications on.
        val chat = chatRepository.getChatById(threadId)
        if (chat == null || chat.isMuted || chat.isHidden || sps.getNotificationStatus(ChatApp.SMS_MMS) != 1) {
            return ListenableWorker.Result.success()
        }
        val latest = messageRepo.getMessagesWithData(threadId).maxByOrNull { it.message.timestamp }
            ?: return ListenableWorker.Result.success()
        NotificationHelper.showMessageNotification(
            TransferMode.SMS_MMS,
            null,
            messageRepo.userDao.getUsersInList(latest.message.senderIds),
            listOf(latest),
            chat,
            threadId,
            latest.message.senderName,
            latest.message.text,
            latest.message.timestamp,
            null,
            null,
            context
        )
        return ListenableWorker.Result.success()
    }
}
