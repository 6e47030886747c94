/*
 * Sends one stored message in the background, found by the "message_id" input, and picks the
 * sending path from the message's transfer mode. SMS_MMS messages go out as SMS, or as an MMS
 * built from the text and the first media file when "is_sms" is false. iMessage, WhatsApp,
 * Facebook Messenger and Google Messages sends need a network first: without one, the message is
 * either requeued or marked FAILED. After a send, MessageRepo tracks and logs it, except for
 * Google Messages, and the chat-app paths also report an analytics event. A missing id, a missing
 * message, any other mode or any exception gives a failure result.
 */
package com.cynelin.i_messaging

import android.content.Context
import android.net.Uri
import android.telephony.TelephonyManager
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import analytics.Analytics
import analytics.AnalyticsEvent
import app.repository.GoogleMessagesSender
import app.repository.MediaDataRepo
import app.repository.MessageRepo
import app.repository.MmsRepository
import app.repository.sendFacebookMessengerCoroutine
import app.repository.sendIMessage
import app.repository.SmsMessenger
import app.repository.WhatsAppMessageSender
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.MessageStatus
import io.sentry.Sentry
import io.sentry.SentryLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.ChatRepository
import timber.log.Timber
import util.isNetworkAvailable

class SendMessageWorker(
    private val context: Context,
    params: WorkerParameters,
    private val messageRepo: MessageRepo,
    private val chatRepository: ChatRepository,
    private val smsRepository: SmsMessenger,
    private val mmsRepository: MmsRepository,
    private val mediaDataRepo: MediaDataRepo,
    private val analytics: Analytics,
) : CoroutineWorker(context, params) {

    @Suppress("UseRequire")
    override suspend fun doWork(): Result {
        try {
            val messageId =
                inputData.getString("message_id") ?: return Result.Failure()
            val msg =
                messageRepo.getMessageWithData(messageId) ?: return Result.Failure()
            // The same transfer mode is checked again in the inner when below, so each chat-app
            // branch is reached only after the network check has passed.
            when (msg.message.messageTransferMode) {
                TransferMode.SMS_MMS -> {
                    // "is_sms" defaults to true, so a request that lacks the flag is sent as SMS.
                    if (inputData.getBoolean("is_sms", true)) {
                        val isNewSmsMmsChat =
                            inputData.getBoolean("is_new_sms_mms_chat", false)
                        smsRepository.sendSmsMessage(
                            msg.message,
                            msg.message.senderIds,
                            isNewSmsMmsChat
                        )
                        msg.mediaData.forEach {
                            it.filePath
                        }
                        // SMS and MMS are tracked under the literal labels "SMS" and "MMS", not
                        // under TransferMode.transferMode strings.
                        messageRepo.trackSentMessage("SMS")
                        messageRepo.logSentMessage("SMS", msg)

                        return Result.Success()
                    } else {
                        val text = msg.message.text
                        val mmsFileUri = (mediaDataRepo.getMessageMediaFiles(msg.message.id).getOrNull(0)?.filePath).let {
                            Timber.d("SendMessageWorker -> mmsFileUri = $it")
                            if(it != null)
                                Uri.parse("file://$it")
                            else null
                        }
                        val parts = mmsRepository.buildMmsParts(text, mmsFileUri)
                        // The TelephonyManager comes from the MmsRepository's context, not from
                        // the worker's own context.
                        val telephonyManager =
                            mmsRepository.context.getSystemService(
                                Context.TELEPHONY_SERVICE
                            ) as TelephonyManager
                        // The device's own line number is passed to buildPdu2 together with the
                        // message's senderIds.
                        val recipientNumber = telephonyManager.line1Number
                        val pduAttachments = MmsRepository.buildPdu2(context, recipientNumber, msg.message.senderIds, parts)
                        val chatbox = chatRepository.getChatById(msg.message.chatId)
                        // The MMS request is keyed by the worker's input messageId and carries the
                        // chat fetched by chatId.
                        mmsRepository.sendMmsRequest(messageId, msg.message.senderIds, pduAttachments, chatbox)
                        messageRepo.trackSentMessage("MMS")
                        messageRepo.logSentMessage("MMS", msg)
                        return Result.Success()
                    }
                }

                TransferMode.IMESSAGE,
                TransferMode.WHATSAPP,
                TransferMode.FACEBOOK_MESSENGER,
                TransferMode.GOOGLE_MESSAGES -> {
                    // No network: schedule a retry, or mark the message as failed after too many tries
                    val isNetworkAvailable = isNetworkAvailable(context)
                    if (!isNetworkAvailable) {
                        // A message with autoResendTries 5 is requeued, while one with 6 or more
                        // is marked FAILED.
                        if (msg.message.autoResendTries < 6) {
                            // The message's chat messages are deleted before a fresh send request,
                            // built with 30L, is enqueued for the same message.
                            messageRepo.deleteChatMessages(msg.message.id)
                            val workRequest = messageRepo.buildSendWorkRequest(msg.message, 30L)
                            messageRepo.enqueueWork(workRequest, context = context)
                            // This run reports Success because the newly enqueued request carries
                            // the retry, not WorkManager's own retry.
                            return Result.Success()
                        } else {
                            messageRepo.updateMessageDeliveryStatus(
                                msg.message.id,
                                MessageStatus.FAILED
                            )
                            // Success is returned here as well, so the FAILED message is not run
                            // again.
                            return Result.Success()
                        }
                    }
                    // Update scheduled messages state before bg operation
                    if (msg.message.deliveryStatus == MessageStatus.SCHEDULED) {
                        // Only a SCHEDULED message moves to SENDING; any other status is left
                        // unchanged before sending.
                        messageRepo.updateMessageDeliveryStatus(
                            msg.message.id,
                            MessageStatus.SENDING
                        )
                    }

                    when (msg.message.messageTransferMode) {
                        TransferMode.IMESSAGE -> {
                            // The send runs on Dispatchers.IO; tracking and logging happen only
                            // after it returns.
                            withContext(Dispatchers.IO) { messageRepo.sendIMessage(msg) }
                            msg.mediaData.forEach {
                                it.filePath
                            }
                            messageRepo.trackSentMessage(TransferMode.IMESSAGE.transferMode)
                            messageRepo.logSentMessage(TransferMode.IMESSAGE.transferMode, msg)
                            // Each channel logs MessageSent with its own number: 1 here, 2 for
                            // WhatsApp, 3 for Messenger and 4 for Google Messages.
                            analytics.logEvent(AnalyticsEvent.MessageSent(1))
                        }

                        TransferMode.WHATSAPP -> {
                            withContext(Dispatchers.IO) {
                                // A new WhatsAppMessageSender is built on each run from the
                                // message's senderIds, the repo and the message.
                                WhatsAppMessageSender(
                                    msg.message.senderIds,
                                    messageRepo,
                                    msg.message
                                ).sendWhatsAppMessage()
                            }
                            msg.mediaData.forEach {
                                it.filePath
                            }
                            messageRepo.trackSentMessage(TransferMode.WHATSAPP.transferMode)
                            messageRepo.logSentMessage(TransferMode.WHATSAPP.transferMode, msg)
                            analytics.logEvent(AnalyticsEvent.MessageSent(2))
                        }

                        TransferMode.FACEBOOK_MESSENGER -> {
                            withContext(Dispatchers.IO) { messageRepo.sendFacebookMessengerCoroutine(msg) }
                            msg.mediaData.forEach {
                                it.filePath
                            }
                            messageRepo.trackSentMessage(TransferMode.FACEBOOK_MESSENGER.transferMode)
                            messageRepo.logSentMessage(TransferMode.FACEBOOK_MESSENGER.transferMode, msg)
                            analytics.logEvent(AnalyticsEvent.MessageSent(3))
                        }

                        TransferMode.GOOGLE_MESSAGES -> {
                            // Google Messages only logs the analytics event; it makes no
                            // trackSentMessage or logSentMessage call.
                            withContext(Dispatchers.IO) { GoogleMessagesSender(messageRepo, msg).send() }
                            analytics.logEvent(AnalyticsEvent.MessageSent(4))
                        }

                        else -> {}
                    }

                    return Result.Success()
                }

                else -> return Result.Failure()
            }
        } catch (e: Exception) {
            // The exception's message is sent to Sentry at ERROR level and to Timber at debug
            // level before the run fails.
            Sentry.getCurrentHub()
                .captureMessage("SendMessageWorker: ${e.localizedMessage}", SentryLevel.ERROR)
            Timber.d("SendMessageWorker: ${e.localizedMessage}")
            return Result.Failure()
        }
    }
}
