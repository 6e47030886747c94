/*
 * Stores, sends and updates chat messages on the device, working through Room DAOs, WorkManager
 * and a Firebase Realtime Database node. An outgoing message is stored with saveMessageToDb, which
 * adds unknown recipients as users and finds or creates the chat whose participants match the
 * recipients. It is then sent through a work request that carries only the message id. Delivery
 * results come back through updateMessageDeliveryStatus, which on failure notifies the user and
 * flags the chat. Received messages, reactions, reads and bookmarks are passed to helper objects
 * built with this repository, so they share its DAOs and dispatcher. Most reads move to
 * Dispatchers.IO or the injected ioDispatcher, but some DAO calls run in the caller's context.
 */
package app.repository

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.data.model.toMessageProvider
import com.cynelin.core.network.FacebookMessage
import com.cynelin.core.network.GoogleMessage
import com.cynelin.core.network.IMessageOrWhatsappMessage
import com.cynelin.core.network.SentIMessage
import com.cynelin.core.network.google_messages.actions.GoogleMessagesAction
import com.cynelin.core.network.google_messages.actions.GoogleMessagesActionBody
import com.cynelin.core.network.google_messages.actions.GoogleMessagesActionResult
import com.cynelin.core.network.google_messages.actions.GoogleMessagesAddUserToChatContext
import com.cynelin.core.network.google_messages.actions.GoogleMessagesCreateActionContext
import com.cynelin.i_messaging.SendMessageWorker
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.MessageWithData
import com.cynelin.peristance.room.entity.Reaction
import com.cynelin.peristance.room.entity.User
import app.backup.dao.ChatDao
import app.backup.dao.MediaDataDao
import app.backup.dao.MessageDao
import app.backup.dao.ReactionDao
import app.backup.dao.UserDao
import app.download.FileDownloader
import app.link.LinkDataParser
import logging.Logger
import app.notifications.NotificationHelper
import app.storage.AccountPrefs
import app.storage.SharedPrefsStorage
import crypto.EncryptionHelper
import crypto.FileHelper
import crypto.FirebaseHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import org.json.JSONObject
import timber.log.Timber
import ui.MessageUI

/**
 * Most dependencies are public properties, and many methods hand this instance itself to a helper
 * object. logger is a plain constructor parameter and is not kept as a property.
 */
class MessageRepo(
    val context: Context,
    private val sp: SharedPrefsStorage,
    val firebaseDatabase: FirebaseDatabase,
    val firebaseAuth: FirebaseAuth,
    val sessionStore: AccountPrefs,

    val messagesDao: MessageDao,
    val userDao: UserDao,
    val chatDao: ChatDao,
    private val reactionDao: ReactionDao,
    val mediaDataDao: MediaDataDao,

    val encryptionHelper: EncryptionHelper,
    val firebaseHelper: FirebaseHelper,
    val userRepo: UserRepoImpl,
    val linkDataParser: LinkDataParser,
    val fileHelper: FileHelper,
    val fileDownloader: FileDownloader,
    logger: Logger,
    private val mixpanelAPI: MixpanelAPI,
    val childEvents: ChildEvents,
    val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Does nothing when the message's chat is no longer stored. Group chats, and any other type
     * that is not INDIVIDUAL, get the fixed label "Group chat" instead of a person's name.
     */
    internal suspend fun showFailureNotification(message: Message) {
        // Show notification to the user that the message failed to send

        val chat = chatDao.getChatById(message.chatId)
        if(chat != null) {
            val senderName = if(chat.chatType != ChatType.INDIVIDUAL) {
                "Group chat"
            } else {
                // For an individual chat, the sender is the first user returned for the chat's
                // first participant; get(0) expects that lookup to return at least one user.
                val user = userRepo.getUserByPhoneOrEmail(chat.userIds[0]).get(0)
                // A user saved without a name, as saveMessageToDb creates them, is shown by phone
                // number or email instead.
                if (user.name.isNotEmpty()) user.name else user.phoneOrEmail
            }
            NotificationHelper.showSendFailedNotification(
                message.messageTransferMode,
                chat.id,
                senderName,
                context
            )
        }
    }

    /**
     * Maps one stored row to its UI model. When there is no link preview, linkData is null and all
     * three link fields become empty strings rather than null. The author is the stored
     * senderName, and authorList is the senderIds list.
     */
    fun toMessageUi(messageFromDb: MessageWithData): MessageUI {
        return MessageUI(
            id = messageFromDb.message.id,
            chatId = messageFromDb.message.chatId,
            kind = messageFromDb.message.kind,
            messageTransferMode = messageFromDb.message.messageTransferMode,
            isCurrentUser = messageFromDb.message.isCurrentUser,
            isRead = messageFromDb.message.isRead,
            dateRead = messageFromDb.message.dateRead,
            dateDelivered = messageFromDb.message.dateDelivered,
            timestamp = messageFromDb.message.timestamp,
            deliveryStatus = messageFromDb.message.deliveryStatus,
            text = messageFromDb.message.text,
            author = messageFromDb.message.senderName,
            authorList = messageFromDb.message.senderIds,
            mediaData = messageFromDb.mediaData,
            reactions = messageFromDb.reactions,
            linkImageUrl = messageFromDb.linkData?.imageUrl ?: "",
            linkTitle = messageFromDb.linkData?.title ?: "",
            linkSiteName = messageFromDb.linkData?.siteName ?: "",
            isBookmarked = messageFromDb.message.isBookmarked,
        )
    }

    /**
     * The worker receives only the message id under "message_id", so the message must already be
     * in the database when the worker runs.
     */
    fun buildSendWorkRequest(
        message: Message,
        delaySeconds : Long
    ): OneTimeWorkRequest {
        val workData: Data = Data.Builder()
            .putString("message_id", message.id)
            .build()

        val builder = OneTimeWorkRequestBuilder<com.cynelin.i_messaging.SendMessageWorker>()
            .setInputData(workData)

        // A zero or negative delay adds no initial delay, so the work can start as soon as its
        // constraints allow.
        if (delaySeconds > 0) {
            builder.setInitialDelay(delaySeconds, TimeUnit.SECONDS)
        }

        return builder.build()
    }

    fun buildSendWorkRequestNow(message: Message): OneTimeWorkRequest {
        return buildSendWorkRequest(message, 0)
    }

    /**
     * The input always marks the chat as not new ("is_new_sms_mms_chat" is false). The worker
     * receives only the id and the isSms flag; the text and recipients are not put into the work
     * data.
     */
    fun buildSmsWorkRequest(
        messageId: String,
        isSms: Boolean,
        textContent: String,
        phoneOrEmailOfUsersToSendTo: List<String>,
        delaySeconds: Long,
    ): OneTimeWorkRequest {

        Timber.d("BAMBINO-SMS-MMS - message repo - textContent - $textContent")

        val workData: Data = Data.Builder()
            .putString("message_id", messageId)
            .putBoolean("is_sms", isSms)
            .putBoolean("is_new_sms_mms_chat", false)
            .build()

        val builder = OneTimeWorkRequestBuilder<SendMessageWorker>()
            .setInputData(workData)

        if (delaySeconds > 0) {
            builder.setInitialDelay(delaySeconds, TimeUnit.SECONDS)
        }

        return builder.build()
    }

    /**
     * Exactly one branch runs. When both requests are null, nothing is enqueued.
     */
    fun enqueueWork(
        first: OneTimeWorkRequest?,
        firstUniqueId: String? = null,
        second: OneTimeWorkRequest? = null,
        secondUniqueId: String? = null,
        context: Context
    ) {
        val workManager = WorkManager.getInstance(context)
        when {
            // Chain: first then second
            first != null && second != null -> {
                // A chain ignores both unique ids, so it never replaces earlier work. WorkManager
                // starts second only after first succeeds; if first fails, second does not run.
                workManager
                    .beginWith(listOf(first))
                    .then(listOf(second))
                    .enqueue()
            }

            // Only first
            first != null -> {
                // REPLACE cancels any pending or running work under the same name. With no id
                // given, a fresh random name is used, so nothing is replaced.
                val uniqueId = firstUniqueId ?: UUID.randomUUID().toString()
                workManager.enqueueUniqueWork(
                    uniqueId,
                    ExistingWorkPolicy.REPLACE,
                    first
                )
            }

            // Only second
            second != null -> {
                val uniqueId = secondUniqueId ?: UUID.randomUUID().toString()
                workManager.enqueueUniqueWork(
                    uniqueId,
                    ExistingWorkPolicy.REPLACE,
                    second
                )
            }
        }
    }

    /**
     * Only builds the reply and does not store it, so the caller must save it before sending it by
     * id. An empty text or an unknown chat returns null.
     */
    suspend fun createTextMessageToReplyFromNotification(
        message: String,
        chatId: String
    ): Message? {
        val chat = chatDao.getChatById(chatId)
        return if (message.isNotEmpty() && chat != null) {

            // Create a new text message
            val newMessage = Message(
                id = java.util.UUID.randomUUID().toString(),
                chatId = chatId,
                kind = MessageKind.TEXT,
                messageTransferMode = MessageProvider.toMessageTransferMode(chat.messageProvider),
                isCurrentUser = true,
                timestamp = System.currentTimeMillis(),
                deliveryStatus = MessageStatus.SENDING,
                text = message,
                senderName = "",
                senderIds = chat.userIds,
            )

            newMessage

        } else {
            null
        }
    }

    /**
     * Media files are removed first, while the rows that point to them still exist, and then the
     * message rows are deleted.
     */
    suspend fun deleteSelectedMessages(messageIds: List<String>) {
        // Use IO dispatcher for database operations
        withContext(Dispatchers.IO) {
            deleteMessageMedia(messageIds)
            messagesDao.deleteMessages(messageIds)
        }
    }

    /** Deletes the messages' media files; their rows go with the messages. */
    private suspend fun deleteMessageMedia(messageIds: List<String>) {
        withContext(Dispatchers.IO) {
            deleteMessagesMediaFilesFromMemory(messageIds)
        }
    }

    suspend fun getChat(chatId: String): Chat? {
        // Run the blocking DB query on the IO thread
        return withContext(Dispatchers.IO) {
            chatDao.getChatById(chatId)
        }
    }

    suspend fun getMessageById(messageId: String): Message? {
        // Run the blocking DB query on the IO thread
        return withContext(Dispatchers.IO) {
            messagesDao.getMessageById(messageId)
        }
    }

    /**
     * Looks up a message by the id the server gave it, not by the local UUID used by
     * getMessageById.
     */
    suspend fun getMessageByServerId(messageId: String): Message? {
        // Run the blocking DB query on the IO thread
        return withContext(Dispatchers.IO) {
            messagesDao.findMessageById(messageId)
        }
    }

    suspend fun getMessageWithData(messageId: String): MessageWithData? {
        // Run the blocking DB query on the IO thread
        return withContext(Dispatchers.IO) {
            messagesDao.getMessageWithData(messageId)
        }
    }

    suspend fun getNumberOfFailedMessagesInChat(chatId: String): Int {
        // Run the blocking DB query on the IO thread
        return withContext(Dispatchers.IO) {
            messagesDao.getFailedMessageCount(chatId)
        }
    }

    /**
     * Returns ("", "") when the message has no reaction or when the reacted message is not stored.
     * The reaction must have the form serverId:code, with at least one colon.
     */
    suspend fun getReactionSummary(message: IMessageOrWhatsappMessage): Pair<String, String?> {
        val reactionString = message.reaction ?: return Pair("", "") // No reaction
        // Step 1: Extract the server id of the reacted message
        val serverMessageId = reactionString.split(":")[0]

        // Step 2: Get reactionCodePoint
        val reactionCodePoint = reactionString.split(":")[1]

        Timber.d("MessageRepo -> message.reaction = ${message.reaction}, serverMessageId = $serverMessageId, " )

        // Step 3: Fetch message
        val messageForDb = getMessageByServerId(serverMessageId)

        if (messageForDb != null) {
            // Step 4: Build full message text
            val reactionType = when (reactionCodePoint.first()) {
                '2' -> "Reacted"
                '3' -> "Removed"
                else -> "Reacted"
            }

            val messageText = when (messageForDb.kind) {
                // Media messages get the placeholder " media", with a leading space, so a caller
                // can place it directly after the verb.
                MessageKind.MEDIA -> " media"
                else -> messageForDb.text
            }
            return Pair(reactionType, messageText)
        }
        return Pair("", "")
    }

    /**
     * Counts one more automatic resend of the message; its senders call this before queueing the
     * resend, and stop at six tries.
     */
    suspend fun deleteChatMessages(messageId: String) {
        // Runs on the injected ioDispatcher, not on Dispatchers.IO as the nearby reads do.
        withContext(ioDispatcher) {
            IncrementAutoResendCoroutine(this@MessageRepo, messageId).invoke()
        }
    }

    /**
     * Runs in the caller's context. Any exception from the DAO is logged and reported as false,
     * not rethrown.
     */
    suspend fun insertMessage(messageForDb: Message): Boolean {
        return try {
            messagesDao.insertMessage(messageForDb)
            true
        } catch (e: Exception) {
            Timber.e("insertMessage: ${e.localizedMessage}")
            false
        }
    }

    suspend fun saveMessageToDb(
        message: Message,
        phonesOrEmailsOfUsersToSendTo: List<String>,
    ): Message? {
        // Offload the database logic to the IO thread
        return withContext(Dispatchers.IO) {
            try {

                // Step 1: Get all users from the database
                Timber.d("MessageRepo -> message = $message, phonesOrEmailsOfUsersToSendTo = $phonesOrEmailsOfUsersToSendTo")
                // Only users stored under the message's transfer mode count as known, so the same
                // address under another mode is added again for this one.
                val allUsers = userDao.getUsersByMode(message.messageTransferMode)
                val allPhones = allUsers.map { it.phoneOrEmail }

                // Step 2: Filter out phones already in DB
                val newUsers = phonesOrEmailsOfUsersToSendTo.filter {
                    it !in allPhones
                }

                // Step 3: Insert new users into the database
                newUsers.forEach { phoneOrEmail ->
                    val newUser = User(
                        phoneOrEmail = phoneOrEmail,
                        name = "",
                        messageTransferMode = message.messageTransferMode,
                    )
                    userDao.insertUser(newUser)
                }

                val chatsFromDb = chatDao.getChatsForProvider(toMessageProvider(message.messageTransferMode))

                var chatId: String = message.chatId
                Timber.d("MessageRepo -> chatId = $chatId")

                // Matching needs each list to contain the other: [A, B] matches a chat with [B,
                // A], but not one with [A, B, C]. Order is ignored.
                val filteredChats = chatsFromDb.filter { chat ->
                    chat.userIds.containsAll(phonesOrEmailsOfUsersToSendTo) && phonesOrEmailsOfUsersToSendTo.containsAll(chat.userIds)
                }

                Timber.d("MessageRepo -> chatsFromDb = $filteredChats")

                // If several stored chats match, the loop keeps the last one's id. In both
                // branches the chatId passed in on the message is replaced.
                if (filteredChats.isNotEmpty()) {
                    for (c in filteredChats) {
                        chatId = c.id
                        Timber.d("MessageRepo -> chatId = $chatId")
                    }
                } else {
                    // Chat doesn't exist, so create a new one
                    val newChat = Chat(
                        id = java.util.UUID.randomUUID().toString(),
                        messageProvider = toMessageProvider(transferMode = message.messageTransferMode),
                        chatType = if (phonesOrEmailsOfUsersToSendTo.size > 1) ChatType.GROUP else ChatType.INDIVIDUAL,
                        userIds = phonesOrEmailsOfUsersToSendTo,
                        isRead = true,
                        isCynelinChat = userRepo.checkIfAllSelectedUsersAreCynelinUsers(phonesOrEmailsOfUsersToSendTo),
                    )
                    chatDao.updateChat(newChat)
                    chatId = newChat.id
                    Timber.d("MessageRepo -> chatDao.insertChat(newChat) -> chatId = newChat.id: ${newChat.id}")
                }

                // Reloads the chat to use its stored participant list as senderIds. If the chat
                // cannot be read back, nothing is inserted and null is returned.
                val chatParticipants = chatDao.getChatById(chatId)?.userIds
                val messageForDb = chatParticipants?.let {
                    message.copy(chatId = chatId, senderIds = it)
                }

                messageForDb?.let { messagesDao.insertMessage(it) }

                Timber.d("MessageRepo -> messageDao.insertMessage(messageForDb = ${messageForDb}), chatParticipants = ${chatParticipants}, chatId = ${chatId}, phonesOrEmailsOfUsersToSendTo = ${phonesOrEmailsOfUsersToSendTo.toString()}")

                messageForDb

            } catch (e: Exception) {
                // Any failure, from user insertion through the message insert, is logged and
                // returns null; writes made before the failure stay in place.
                Timber.e(e, "saveMessageToDb: ${e.message}")
                null
            }
        }
    }

    /**
     * Writes an action request under "actions" and waits for a result to be written back at the
     * same key. There is no timeout: the call returns only after a result arrives, the node is
     * removed, or a listener is cancelled.
     */
    suspend fun performGoogleMessagesAction(action: GoogleMessagesAction): GoogleMessagesActionResult {
        // Step 1: Build the GoogleMessagesActionBody based on the action type
        val body = when (action) {
            is GoogleMessagesAction.CreateNewChat -> {
                GoogleMessagesActionBody(
                    action = action.action,
                    context = GoogleMessagesCreateActionContext(
                        phoneNumbers = action.phoneNumbers,
                        groupName = action.groupName
                    )
                )
            }

            is GoogleMessagesAction.AddUserToChat -> {
                GoogleMessagesActionBody(
                    action = action.action,
                    context = GoogleMessagesAddUserToChatContext(
                        chatId = action.chatId,
                        phoneNumber = action.phoneNumber,
                        groupName = action.groupName
                    )
                )
            }
        }

        // Step 2: Prepare the action ID
        val actionId = System.currentTimeMillis().toString()

        // Step 3: Send the action to Firebase
        FirebaseHelper.googleMessagesRef(firebaseDatabase, sessionStore, firebaseAuth)
            ?.child("actions")?.child(actionId)?.setValue(body)?.await()

        // Step 4: Listen in parallel; whichever job finishes first stops the other
        var primaryJob: Job? = null
        // Both jobs are declared before either starts so that each body can cancel the other. They
        // start lazily, so both variables are assigned before either body runs.
        var secondaryJob: Job? = null
        // Written from the listener callback and read by the other job and by the return step, so
        // it is held in an AtomicReference.
        val actionResult = AtomicReference<GoogleMessagesActionResult?>(null)

        // Both jobs run in their own scopes on ioDispatcher, not in the caller's scope. Cancelling
        // the caller ends the wait in joinAll, but not the jobs themselves.
        primaryJob = CoroutineScope(ioDispatcher).launch(start = CoroutineStart.LAZY) {
            // Wait for a result to be written back under the action id
            val reference = FirebaseHelper.googleMessagesRef(firebaseDatabase, sessionStore, firebaseAuth)?.child("actions")?.child(actionId)
            if (reference != null) {
                suspendCancellableCoroutine<GoogleMessagesActionResult?> { continuation ->
                    val listener = object : ValueEventListener {
                        // The first snapshot still holds the action that was just written
                        private var isFirstSnapshot = true

                        override fun onDataChange(snapshot: DataSnapshot) {
                            if (isFirstSnapshot) {
                                isFirstSnapshot = false
                                return
                            }
                            // A snapshot that does not parse as a result, including an empty one
                            // after a removal, is ignored, and the listener keeps waiting.
                            val result = snapshot.getValue(GoogleMessagesActionResult::class.java) ?: return
                            actionResult.set(result)
                            reference.removeEventListener(this)
                            if (continuation.isActive) continuation.resume(result)
                        }

                        override fun onCancelled(error: DatabaseError) {
                            reference.removeEventListener(this)
                            // A cancelled listener ends the wait without a result, which leads to
                            // the failed result at the end.
                            if (continuation.isActive) continuation.resume(null)
                        }
                    }
                    continuation.invokeOnCancellation { reference.removeEventListener(listener) }
                    reference.addValueEventListener(listener)
                }
            }
            // Runs after a result, a cancellation, or a missing reference, so the removal watcher
            // stops waiting in every case.
            secondaryJob?.cancel()
        }
        secondaryJob = CoroutineScope(ioDispatcher).launch(start = CoroutineStart.LAZY) {
            // Stop waiting once the action has been removed without a result
            val reference = FirebaseHelper.googleMessagesRef(firebaseDatabase, sessionStore, firebaseAuth)?.child("actions")?.child(actionId)
            if (reference != null) {
                suspendCancellableCoroutine<Unit> { continuation ->
                    val listener = object : ValueEventListener {
                        override fun onDataChange(snapshot: DataSnapshot) {
                            // The first callback sees the action that was just written and returns
                            // here. The job keeps waiting until the node no longer exists.
                            if (snapshot.exists()) return
                            reference.removeEventListener(this)
                            if (continuation.isActive) continuation.resume(Unit)
                        }

                        override fun onCancelled(error: DatabaseError) {
                            reference.removeEventListener(this)
                            if (continuation.isActive) continuation.resume(Unit)
                        }
                    }
                    continuation.invokeOnCancellation { reference.removeEventListener(listener) }
                    reference.addValueEventListener(listener)
                }
            }
            // If the node was removed after a result was already stored, the primary job has
            // finished and is left alone; otherwise its wait is ended.
            if (actionResult.get() == null) {
                primaryJob?.cancel()
            }
        }

        // Step 5: Wait for both jobs to finish
        primaryJob?.start()
        secondaryJob?.start()
        listOf(primaryJob, secondaryJob).joinAll()

        // Step 6: Return the result, or a failed one if none arrived
        return actionResult.get() ?: GoogleMessagesActionResult(isSuccess = false)
    }

    // -------------------------------------------------------------------------
// 🧠 Helper functions
// -------------------------------------------------------------------------

    fun trackSentMessage(transferMode: String) {
        // The analytics event name is built from the mode, for example "SMS message sent", and
        // sent with no properties.
        val event = "${transferMode} message sent"
        mixpanelAPI.track(event, JSONObject())
    }

    fun logSentMessage(transferMode: String, message: MessageWithData) {
        // Nothing is logged when no email is stored for the signed-in account.
        val email = sp.loggedInEmail
        email?.let {
            Timber.i("Sent message log for $it -> $transferMode message: $message")
        }
    }

    suspend fun updateMessageTransferMode(
        provider: TransferMode,
        chatId: String,
        messageId: String
    ) {
        // Runs in the caller's context, not on the IO dispatcher.
        messagesDao.setMessageTransferMode(provider, chatId, messageId)
    }

    suspend fun updateMessageDeliveryStatus(messageId: String, messageStatus: MessageStatus) {
        // Use withContext to ensure database operations run on the IO dispatcher.
        withContext(ioDispatcher) {

            // Run all dependent database operations sequentially.
            messagesDao.setMessageStatus(messageId, messageStatus)

            // The notification is shown, then the chat is marked as holding failed messages.
            if (messageStatus == MessageStatus.FAILED) {
                // The message is read again before each step; if it has been deleted, neither the
                // notification nor the chat flag happens.
                messagesDao.getMessageById(messageId)?.let { message ->
                    showFailureNotification(message)
                }

                // Marks the whole chat as holding failed messages. Nothing here clears this flag
                // when a later status succeeds.
                messagesDao.getMessageById(messageId)?.chatId?.let { chatDao.setChatFailed(it, true) }
            }
        }
    }


    /** Stores an iMessage or WhatsApp message from its bridge; null when it is already stored. */
    suspend fun saveMessageToDb(message: IMessageOrWhatsappMessage, userName: String, chatId: String, messageTransferMode: TransferMode): Message? =
        handleNewMessageCoroutine(message, this, userName, chatId, messageTransferMode)

    /**
     * Unlike the other save methods, this one returns a non-null Message.
     */
    suspend fun saveGoogleMessageToDb(message: GoogleMessage, userName: String, chatId: String): Message =
        HandleGoogleMessageContinuation(this, message, userName, chatId).invoke()

    suspend fun saveFacebookMessageToDb(message: FacebookMessage, chatId: String): Message? =
        HandleNewFacebookMessage(this, message, chatId).invoke()

    /** Stores a message sent from another device of the account; null when it is already stored. */
    suspend fun insertSentIMessage(message: SentIMessage, chatId: String, members: List<String>): Message? =
        SentIMessageCoroutine(this, message, chatId, members).execute()

    /** The iMessages other devices of the account sent, as the bridge lists them. */
    fun observeSentIMessages(): Flow<Result<List<SentIMessage>>> = callbackFlow { ObserveSentMessagesContinuation(this@MessageRepo).run(this) }

    /**
     * Returns a stream of the chat's messages with their data, from a loader built for this chat.
     */
    fun getMessagesByChatFlow(chatId: String) = ChatMessagesFlowLoader(this, chatId).getChatMessagesWithDataFlow()

    /**
     * Loads only messages of the given kinds, up to limit rows, through a separate loader object.
     */
    suspend fun getChatMessages(chatId: String, messageKinds: List<MessageKind>, limit: Int) =
        ChatMessagesLoader(this, chatId, messageKinds, limit).load()

    suspend fun getUnreadMessages(chatId: String) = UnreadMessagesCoroutine(this, chatId).invoke()

    suspend fun getUnreadMessageCount(chatId: String) = UnreadMessageCountCoroutine(chatId)

    suspend fun getBookmarkedChats() = GetBookmarkedChatsAction(this).invoke()

    suspend fun updateBookmark(messageId: String, bookmarked: Boolean) = UpdateBookmarkedMessageAction(this, messageId, bookmarked).invoke()

    suspend fun updateMessageReadStatus(messageId: String, read: Boolean) = UpdateMessageReadStatusCoroutine(this, messageId, read).invoke()

    suspend fun updateMessageText(messageId: String, text: String) = UpdateMessageTextCoroutine(this, messageId, text).invoke()

    /**
     * Writes the timestamp directly in the caller's context.
     */
    suspend fun updateMessageTimestamp(messageId: String, timestamp: Long) = messagesDao.setMessageTimestamp(messageId, timestamp)

    suspend fun updateMessage(message: Message) = UpdateMessageCoroutine(message)

    /** Marks every message of these chats read. */
    suspend fun markChatMessagesRead(chatIds: List<String>) = MarkChatMessagesReadContinuation(this, chatIds).run()

    /** The chat's messages with their media, newest first. */
    suspend fun getMessagesWithData(chatId: String): List<MessageWithData> =
        withContext(ioDispatcher) { messagesDao.getMessagesWithData(chatId) }

    /** What a received reaction was to: "Reacted" or "Removed", and the reacted message's text. */
    suspend fun getReactedMessageInfo(message: IMessageOrWhatsappMessage): Pair<String, String> =
        getReactionSummary(message).let { it.first to (it.second ?: "") }

    /**
     * Stores a received reaction ("serverId:code") on the message it names; a removal code (3xxx)
     * deletes the sender's matching reaction instead. Unknown messages are skipped.
     */
    suspend fun saveReactionToDb(message: IMessageOrWhatsappMessage) {
        // A message without a reaction, or a reaction without a colon, is ignored.
        val parts = message.reaction?.split(":") ?: return
        if (parts.size < 2) return
        // The reacted message is found by the server id before the colon. If it is not stored, the
        // reaction is dropped.
        val reacted = getMessageByServerId(parts[0]) ?: return
        withContext(ioDispatcher) {
            // Only this sender's reactions on that message are touched; reactions from other
            // senders stay.
            val existing = reactionDao.getReactionsByMessage(reacted.id).filter { it.senderId == message.sender }
            if (parts[1].startsWith("3")) {
                // The removal code minus 1000 is the code of the reaction it cancels. For example,
                // "3001" deletes the sender's stored "2001". The code must be numeric for toInt to
                // succeed.
                val added = (parts[1].toInt() - 1000).toString()
                existing.filter { it.code == added }.forEach { reactionDao.deleteReaction(it) }
            } else {
                // A new reaction first removes all of this sender's earlier reactions on the
                // message, so each sender keeps at most one reaction there.
                existing.forEach { reactionDao.deleteReaction(it) }
                // Saved with id 0, the reacted message's local id and mode, the sender, the raw
                // code, and the incoming message's timestamp and text.
                reactionDao.insertReaction(Reaction(0, reacted.id, reacted.messageTransferMode, message.sender, parts[1], message.timestamp, message.text))
            }
        }
    }
}
