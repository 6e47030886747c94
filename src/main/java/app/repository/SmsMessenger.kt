/*
 * Sends text messages through the platform SMS manager and turns each incoming SMS batch into one
 * stored message, a chat and, when needed, a user, then decides whether to post a notification.
 * Each outgoing path builds a broadcast action from the message id, wraps it in an immutable
 * PendingIntent limited to this package, registers a matching receiver through
 * registerSentReceiver, and passes the split text to sendMultipartTextMessage with that intent.
 * Sent messages and received messages on known threads are copied into the system sent or inbox
 * tables by writeToSmsProvider. Each send that does not throw, and each incoming batch that gets
 * past the default-app check, records the last SMS time in shared preferences.
 */
package app.repository

import repository.ChatRepository
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.provider.Telephony
import android.telephony.SmsManager
import com.cynelin.CynelinApp
import com.cynelin.core.data.model.CustomSmsMessage
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.MessageWithData
import com.cynelin.peristance.room.entity.User
import app.backup.dao.ChatDao
import app.backup.dao.MessageDao
import app.backup.dao.UserDao
import app.link.LinkDataParser
import logging.Logger
import app.notifications.NotificationHelper
import util.ContactLabels
import policy.NotificationPolicy
import app.storage.ChatApp
import app.storage.SharedPrefsStorage
import timber.log.Timber
import java.util.UUID

/**
 * Sends SMS messages, stores incoming ones in the app's own tables, and mirrors both directions
 * into the system SMS provider. Every send path registers a fresh sent receiver.
 */
class SmsMessenger(
    val context: Context,
    private val messageDao: MessageDao,
    private val userDao: UserDao,
    private val chatDao: ChatDao,
    private val messageRepo: MessageRepo,
    private val chatRepository: ChatRepository,
    private val linkDataParser: LinkDataParser,
    private val logger: Logger,
    private val sps: SharedPrefsStorage
) {
    /**
     * Builds an outgoing text message that is already marked as the current user's and as read;
     * the caller supplies the id, the time and the status, for example SENDING from sendSms. The
     * sender ids are the chat's userIds, and the send paths use senderIds[0] as the destination
     * number.
     */
    suspend fun buildMessage(
        messageId: String,
        messageCreationTime: Long,
        chat: Chat?,
        text: String,
        messageStatus: MessageStatus
    ): Message {
        // Link metadata is parsed only when the text contains a link, and the message keeps only
        // the resulting id.
        val linkData = if (ContactLabels.containsLink(text)) {
            linkDataParser.parseLink(text)
        } else {
            null
        }
        // Without a chat the message gets chat id "-1" and a single empty sender id, so a send
        // built from it would target an empty address.
        val chatId = chat?.id ?: "-1"
        val userIds = chat?.userIds ?: listOf("")
        val data = linkData?.id
        return Message(
            id = messageId,
            chatId = chatId,
            kind = MessageKind.TEXT,
            messageTransferMode = TransferMode.SMS_MMS,
            isCurrentUser = true,
            isRead = true,
            timestamp = messageCreationTime,
            deliveryStatus = messageStatus,
            text = text,
            senderName = "",
            senderIds = userIds,
            linkDataId = data
        )
    }

    /**
     * Joins every usable part of the batch into one message, in order. The first entry resolves
     * the sender, the user and the thread. The message is then stored, copied to the inbox for
     * known threads, and passed through two notification gates.
     */
    suspend fun onSmsReceived(messages: ArrayList<CustomSmsMessage>) {
        // Only the default SMS app handles incoming messages
        val currentDefaultSmsPackage = this.context.packageName
        val defaultSmsAppPackageName = Telephony.Sms.getDefaultSmsPackage(this.context)
        // Incoming SMS is ignored both when no default SMS app is set and when another package
        // holds that role.
        if (defaultSmsAppPackageName == null || defaultSmsAppPackageName != currentDefaultSmsPackage) return
        this.logger.log("READ SMS !! Message is: $messages ")

        // These defaults remain when nothing resolves: thread "-1", an empty sender id and a
        // single empty entry in senderIds.
        var threadId = "-1"
        var smsMessageRawText = ""
        var lastMessageSenderId = ""
        var senderName = ""
        var user: User? = null
        var senderIds = listOf("")
        // Cleared when the thread already exists, so the SMS still has to be written to the inbox
        var isNewThread = true
        Timber.d("SIZE Income SMS messages size: ${messages.size}")

        for ((index, message) in messages.withIndex()) {
            val phoneNumber = message.address
            val senderPhoneId = phoneNumber?.let { ContactLabels.normalizePhoneNumber(this.context, it) }

            val text = message.body
            val date = message.date

            // An entry with no address or an empty body adds nothing. If entry 0 is such an entry,
            // the sender and thread are never resolved, and the message is stored under thread
            // "-1" with empty sender fields.
            if (senderPhoneId != null && text.isNotEmpty()) {
                // Example: the parts "Hel" and "lo" from one sender give a single stored text
                // "Hello".
                smsMessageRawText += text
                Timber.d("222 Income SMS message: $senderPhoneId, " +
                        "${ContactLabels.normalizePhoneNumber(this.context, senderPhoneId)} $text, $date"
                )
                // The first message of the batch resolves the sender, the user and the thread
                if (index == 0) {
                    // The user is looked up by the normalized number, and only in SMS mode.
                    user = this.userDao.getUserByIdAndMode(senderPhoneId, TransferMode.SMS_MMS)
                    val chat = this.chatRepository.getChatByPhonesOrEmailsAndMessageProvider(listOf(senderPhoneId), MessageProvider.SMS_MMS)
                    Timber.d("READ SMS..  Chat id is: $chat")
                    val id = chat?.id ?: "-1"
                    Timber.d("User data  is: $user, threadId is: $id")
                    this.logger.log("READ SMS !! User data is: $user , thread id is: $id ")
                    // No SMS chat exists for this number, so a system thread is needed before a
                    // chat row can be created.
                    if (id == "-1") {
                        Timber.d("New SMS arrives from user which we don't have inside contacts: $id")
                        Timber.d("New SMS arrives from user which we don't have inside contacts: $user")
                        // Unknown sender: store the SMS in the inbox to obtain its thread id
                        val values = ContentValues().apply {
                            put("address", senderPhoneId)
                            put("body", text)
                            put("date", date)
                            put("read", "1")
                        }
                        // The provider assigns a thread id when the row is inserted, so the new
                        // row is read back to get its thread_id. If the cursor returns several
                        // rows, the last row's value wins.
                        val receivedMessageUri = this.context.contentResolver.insert(
                            Uri.parse("content://sms/inbox"), values
                        )
                        val receivedMessageCursor = this.context.contentResolver.query(
                            Uri.parse(receivedMessageUri.toString()), null, null, null, null
                        )
                        var newThreadId = id
                        if (receivedMessageCursor != null) {
                            try {
                                if (receivedMessageCursor.moveToFirst()) {
                                    Timber.d("22 cursor size is: ${receivedMessageCursor.count} ")
                                    do {
                                        val smsId: String = receivedMessageCursor.getString(
                                            receivedMessageCursor.getColumnIndex("_id")
                                        )
                                        newThreadId = receivedMessageCursor.getString(
                                            receivedMessageCursor.getColumnIndex("thread_id")
                                        )
                                        Timber.d("55 55 SMS message id is: $smsId threadId is: $newThreadId   ")
                                    } while (receivedMessageCursor.moveToNext())
                                }
                                // The cursor is closed on both the normal path and the exception
                                // path. A read failure leaves newThreadId at "-1".
                                receivedMessageCursor.close()
                            } catch (ex: Exception) {
                                Timber.d("Something went wrong when reading sms incoming message: ${ex.localizedMessage}")
                                receivedMessageCursor.close()
                            }
                        }
                        // A user, if missing, and a chat are created only when a thread id was
                        // obtained. Otherwise threadId stays "-1" and no chat row exists for the
                        // message.
                        if (newThreadId != "-1") {
                            this.logger.log("READ SMS. STARTING TO CREATE NEW CHAT.. User phone is: $senderPhoneId  ")
                            if (user == null) {
                                this.logger.log("READ SMS .. CREATING NEW CHAT !! User phone is: $senderPhoneId")
                                // The new user's id is the normalized number, and the raw address,
                                // or "" when absent, is the second value.
                                val newUser = User(
                                    senderPhoneId,
                                    message.address ?: "",
                                    messageTransferMode = TransferMode.SMS_MMS,
                                )
                                Timber.d("111 OOO OO User data is: $newUser")
                                this.userDao.insertUser(newUser)
                                user = newUser
                            }
                            this.logger.log("READ SMS .. CREATING NEW CHAT !! Thread id is: $newThreadId" +
                                    " , list of messages normalized: ${listOf(senderPhoneId)}" +
                                    ", list of messages without normalized: ${message.address}")
                            // The chat id is the provider's thread id, which ties the app's chat
                            // to the system thread; the chat starts unread.
                            val newChat = Chat(
                                newThreadId,
                                MessageProvider.SMS_MMS,
                                ChatType.INDIVIDUAL,
                                listOf(senderPhoneId),
                                isRead = false
                            )
                            this.chatDao.insertChat(newChat)
                        }
                        threadId = newThreadId
                    } else {
                        // A new SMS marks the thread unread.
                        this.chatDao.setChatRead(id, false)
                        // Only known threads still need the inbox copy made later by
                        // writeToSmsProvider, because for new threads the insert above already
                        // stored the SMS.
                        isNewThread = false
                        threadId = id
                    }
                    lastMessageSenderId = senderPhoneId
                    // The display name falls back to the number when there is no user or the name
                    // is empty. The sender ids likewise prefer the stored phoneOrEmail over the
                    // number.
                    senderName = if (user != null && user.name != "") {
                        user.name
                    } else {
                        senderPhoneId
                    }
                    senderIds = if (user != null && user.phoneOrEmail != "") {
                        listOf(user.phoneOrEmail)
                    } else {
                        listOf(senderPhoneId)
                    }
                    Timber.d("Thread id is: $threadId, User data is: $user, sender data is: $senderName")
                }
            }
        }
        this.logger.log("READ SMS .. Sender id is: $senderName , list of messages: $senderIds, text is: $smsMessageRawText")
        Timber.d("READ SMS .. Message text is: $smsMessageRawText ")

        val linkData = if (ContactLabels.containsLink(smsMessageRawText)) {
            this.linkDataParser.parseLink(smsMessageRawText)
        } else {
            null
        }
        // The id joins the receive time and the sender, for example 42_5550100. Two batches from
        // the same sender in the same millisecond would share an id.
        val messageId = "${System.currentTimeMillis()}_$lastMessageSenderId"
        val receivedTime = System.currentTimeMillis()
        val linkDataId = linkData?.id

        val sMessage = Message(
            id = messageId,
            chatId = threadId,
            kind = MessageKind.TEXT,
            messageTransferMode = TransferMode.SMS_MMS,
            isCurrentUser = false,
            isRead = false,
            timestamp = receivedTime,
            deliveryStatus = MessageStatus.DELIVERED,
            text = smsMessageRawText,
            senderName = senderName,
            senderIds = senderIds,
            linkDataId = linkDataId
        )

        val userId = sps.loggedInEmail
        if (userId.isNotEmpty()) {
            Timber.e("Received message log for $userId -> Received new SMS message: ${sMessage}")
        }

        // The message is inserted before the thread is read back, so the unread list below
        // includes it.
        this.messageDao.insertMessage(sMessage)

        // Unread messages of this thread
        val messagesWithData = this.messageDao.getMessagesWithData(threadId)
        val unreadMessagesWithData = arrayListOf<MessageWithData>()
        messagesWithData.forEach {
            if (!it.message.isRead) {
                unreadMessagesWithData.add(it)
            }
        }

        // isNewThread also stays true when entry 0 did not resolve, so no inbox copy is written in
        // that case.
        if (!isNewThread) {
            writeToSmsProvider(lastMessageSenderId, smsMessageRawText, false)
        }

        this.sps.setLastSmsTime(System.currentTimeMillis())

        // Apple ID codes are always notified
        val shouldNotify = NotificationPolicy.shouldNotify(this.context)
        // When the app is in the foreground and the policy declines, no notification is shown. The
        // fixed code phrase in the text overrides both this gate and the next one.
        if (CynelinApp.isInForeground &&
            !smsMessageRawText.contains("Your Apple ID Code is:", ignoreCase = false) &&
            !shouldNotify
        ) {
            return
        }

        // In the second gate, a missing, muted or hidden chat, or an SMS notification setting
        // other than 1, suppresses the notification.
        val chat = this.chatRepository.getChatById(threadId)
        if ((chat == null || chat.isMuted || chat.isHidden ||
                    this.sps.getNotificationStatus(ChatApp.SMS_MMS) != 1) &&
            !smsMessageRawText.contains("Your Apple ID Code is:", ignoreCase = false)
        ) {
            return
        }

        // The notification receives the users for the sender ids, a fresh chat row read from the
        // DAO, and all unread messages of the thread.
        val users = this.userDao.getUsersInList(senderIds)
        val notificationChat = this.chatDao.getChatById(threadId)

        NotificationHelper.showMessageNotification(
            TransferMode.SMS_MMS,
            user,
            users,
            unreadMessagesWithData,
            notificationChat,
            threadId,
            senderName,
            smsMessageRawText,
            System.currentTimeMillis(),
            null,
            null,
            this.context
        )
    }

    /**
     * Sends a stored message again to senderIds[0]. It uses the passed context for the intent, the
     * receiver and the SMS manager, but the provider copy goes through the class context.
     */
    fun resendSms(message: Message, context: Context) {
        // The message's own action gives each send its own PendingIntent and receiver.
        val sentAction = "SMS_SENT_${message.id}"
        // Request code 0 is the same for every send; the intents stay distinct because the action
        // string carries the message id.
        val resendPendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            Intent(sentAction).setPackage(context.packageName),
            PendingIntent.FLAG_IMMUTABLE
        )

        registerSentReceiver(
            context,
            SmsSentReceiver(context, message), sentAction
        )
        // This check comes after the receiver is registered. An invalid first sender id returns
        // without sending and without a provider copy.
        if (!ContactLabels.isValidPhoneNumber(message.senderIds[0])) {
            return
        }
        // On API 31 and above the SMS manager is taken from the system service; older versions use
        // getDefault.
        val smsManager = (
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    context.getSystemService(SmsManager::class.java)!!
                }
                else {
                    SmsManager.getDefault()
                }
                )
        try {
            Timber.d("trying to RESEND SMS message: $message")
            // divideMessage splits the text into parts that fit one SMS each. The sent-intent list
            // holds the single intent for this message's action, and no delivery intents are
            // given.
            val parts = smsManager.divideMessage(message.text)
            val pendingIntents =  arrayListOf<PendingIntent>()
            pendingIntents.add(resendPendingIntent)
            smsManager.sendMultipartTextMessage(
                message.senderIds[0],
                null,
                parts,
                pendingIntents,
                null
            )
            // The copy to the sent table is made only if sendMultipartTextMessage returned without
            // throwing. Any exception skips the copy and the time update and is only logged.
            writeToSmsProvider(
                message.senderIds[0],
                message.text,
                true
            )
            this.sps.setLastSmsTime(System.currentTimeMillis())
            Timber.d("RESEND SMS message: $message")
        } catch (ex: Exception) {
            Timber.e("error to send SMS message: ${ex.localizedMessage}")
        }
    }

    /**
     * Inserts a copy into the system sent or inbox table, with the normalized address, the current
     * time and the read flag set. The platform accepts these writes only from the default SMS app.
     * Failures are logged and swallowed, so callers never see them.
     */
    fun writeToSmsProvider(number: String, text: String, isSent: Boolean) {
        try {
            val values = ContentValues().apply {
                put("address", ContactLabels.normalizePhoneNumber(this@SmsMessenger.context, number))
                put("body", text)
                put("date", System.currentTimeMillis())
                put("read", "1")
            }
            // isSent chooses the table: true writes to sent, false writes to inbox. The returned
            // URI is used only for logging.
            val receivedMessageUri = if (isSent) context.contentResolver.insert(
                Uri.parse(
                    "content://sms/sent"
                ), values
            )
            else {
                context.contentResolver.insert(
                    Uri.parse("content://sms/inbox"), values
                )
            }
            if (isSent) {
                Timber.d("SMS SENT, FROM ADDRESS: ${ContactLabels.normalizePhoneNumber(this.context, number)} ,body: $text ,date: ${System.currentTimeMillis()}")
                Timber.d("SMS SENT, receivedMessageUri: $receivedMessageUri ")
            } else {
                Timber.d("SMS RECEIVED, FROM ADDRESS: ${ContactLabels.normalizePhoneNumber(this.context, number)} ,body: $text ,date: ${System.currentTimeMillis()}")
                Timber.d("SMS RECEIVED, receivedMessageUri: $receivedMessageUri ")
            }
        } catch (ex: Exception) {
            if (isSent) {
                Timber.d("Something went wrong when saving sent sms message: ${ex.localizedMessage}")
            } else {
                Timber.d("Something went wrong when saving received sms message: ${ex.localizedMessage}")
            }
        }
    }


    /**
     * Creates a message with a random UUID, stores it with status SENDING, and only then sends it.
     * The message therefore exists in storage before any broadcast for its action can arrive at
     * the registered receiver.
     */
    suspend fun sendSms(chat: Chat, members: List<User>, text: String) {
        val messageId = UUID.randomUUID().toString()
        val sMessage = this.buildMessage(
            messageId = messageId,
            messageCreationTime = System.currentTimeMillis(),
            chat = chat,
            text = text,
            messageStatus = MessageStatus.SENDING
        )
        this.messageRepo.insertMessage(sMessage)

        val pendingSentIntent = PendingIntent.getBroadcast(
            context, 0, Intent("SMS_SENT_$messageId").setPackage(context.packageName), PendingIntent.FLAG_IMMUTABLE
        )

        // The receiver gets the message id and the members list, and it listens on the same
        // SMS_SENT_<id> action as the pending intent.
        registerSentReceiver(
            context, SmsSentRecipientsReceiver(this, messageId, members), "SMS_SENT_$messageId"
        )
        val smsManager = (
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    context.getSystemService(SmsManager::class.java)!!
                }
                else {
                    SmsManager.getDefault()
                }
                )
        try {
            Timber.d("trying to send SMS message: $sMessage")

            val parts = smsManager.divideMessage(sMessage.text)
            val pendingIntents =  arrayListOf<PendingIntent>()
            pendingIntents.add(pendingSentIntent)
            // The destination is senderIds[0], the chat's first userId, while the provider copy
            // uses members[0].phoneOrEmail. An empty members list throws after the send; the
            // exception is caught and logged, and the time update is skipped.
            smsManager.sendMultipartTextMessage(
                sMessage.senderIds[0],
                null,
                parts,
                pendingIntents,
                null
            )
            writeToSmsProvider(
                members[0].phoneOrEmail,
                sMessage.text,
                true
            )

            this.sps.setLastSmsTime(System.currentTimeMillis())
            this.logger.log("SEND SMS !! Message is: $sMessage , message text is: ${sMessage.text} parts are: $parts ")
            Timber.d("sent SMS message: $sMessage")
        } catch (ex: Exception) {
            Timber.e("error to send SMS message: ${ex.localizedMessage}")
        }
    }

    /**
     * Sends an existing message to senderIds[0]. When isThread is true the copy to the sent table
     * is skipped, and numbers[0] is used only as the address of that copy.
     */
    fun sendSmsMessage(sMessage: Message, numbers: List<String>, isThread: Boolean) {
        val context = this.context
        val sentAction = "SMS_SENT_${sMessage.id}"
        val sentIntent = Intent(sentAction).setPackage(context.packageName)
        val pendingSentIntent = PendingIntent.getBroadcast(
            context, 0, sentIntent, PendingIntent.FLAG_IMMUTABLE
        )

        registerSentReceiver(
            this.context, SmsSentMessageReceiver(this, sMessage), sentAction
        )
        val smsManager = (
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    context.getSystemService(SmsManager::class.java)!!
                }
                else {
                    SmsManager.getDefault()
                }
                )
        try {
            Timber.d("trying to send SMS message: $sMessage")
            val parts = smsManager.divideMessage(sMessage.text)
            val pendingIntents =  arrayListOf<PendingIntent>()
            pendingIntents.add(pendingSentIntent)
            smsManager.sendMultipartTextMessage(
                sMessage.senderIds[0],
                null,
                parts,
                pendingIntents,
                null
            )
            // numbers must contain at least one entry when isThread is false; otherwise the
            // exception is caught, and the send has already happened.
            if (!isThread) {
                writeToSmsProvider(
                    numbers[0],
                    sMessage.text,
                    true
                )
            }
            this.sps.setLastSmsTime(System.currentTimeMillis())
            this.logger.log("SEND SMS !! Message is: $sMessage , message text is: ${sMessage.text} parts are: $parts ")
            Timber.d("sent SMS message: $sMessage")
        } catch (ex: Exception) {
            Timber.e("error to send SMS message: ${ex.localizedMessage}")
        }
    }

    /**
     * Registers the receiver for exactly this action. On API 33 and above it is registered as not
     * exported, so only broadcasts from inside the app reach it; the send intents match this
     * because they set this package.
     */
    private fun registerSentReceiver(context: Context, receiver: BroadcastReceiver, action: String) {
        val filter = IntentFilter(action)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }
}
