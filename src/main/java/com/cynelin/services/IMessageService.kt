/*
 * Keeps the local Room database in step with iMessage data held in Firebase while the service is
 * alive. On creation it starts two long-running collectors on an IO coroutine scope. The first
 * takes the remote iMessage chat list and inserts any missing users and chats. The second takes
 * sent-message status entries and updates local message state, chat failure flags, notifications
 * and the Firebase entries themselves. Cancelling the scope in onDestroy stops both collectors and
 * any insert coroutines they started.
 */
package com.cynelin.services

import android.content.Intent
import android.os.IBinder
import app.backup.dao.ChatDao
import app.backup.dao.MessageDao
import app.backup.dao.UserDao
import app.firebase.FirebaseHelper
import app.notifications.NotificationHelper
import app.notify.BaseNotifyService
import app.repository.ChatRepository
import app.repository.MessageRepo
import app.repository.UserRepository
import app.storage.AccountPrefs
import app.storage.SharedPrefsStorage
import com.google.firebase.database.FirebaseDatabase
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.User
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Every lateinit field must be injected before onCreate launches the collectors, because the first
 * read of an unset lateinit property throws UninitializedPropertyAccessException.
 */
class IMessageService: BaseNotifyService() {

    /**
     * SupervisorJob stops a failed top-level launch from cancelling the whole scope. Both
     * collectors are children of the single launch in onCreate, though, so an exception thrown in
     * one of them still cancels the other.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Inject
    lateinit var firebaseDatabase: FirebaseDatabase

    @Inject
    lateinit var ss: AccountPrefs

    @Inject
    lateinit var chatRepo: ChatRepository

    @Inject
    lateinit var messageRepo: MessageRepo

    @Inject
    lateinit var sp: SharedPrefsStorage

    @Inject
    lateinit var chatDao: ChatDao

    @Inject
    lateinit var userDao: UserDao

    @Inject
    lateinit var userRepo: UserRepository

    @Inject
    lateinit var messageDao: MessageDao

    companion object{
        /**
         * The value compared against errorNumber on sent entries; any other value forces the
         * FAILED status with no resend.
         */
        const val NONE = 0

        // delete message from firebase
        private fun deleteSentIMessage(service: IMessageService, sentMessageId: String){
            Timber.d("IMessageService: delete sent iMessage")
            // The reference may be null, and the safe calls then turn the delete into a no-op.
            // Writing null to a Realtime Database node removes that node.
            val sentIMessages = FirebaseHelper.sentIMessagesRef(service.firebaseDatabase, service.ss)
            val sentIMessageItem = sentIMessages?.child(sentMessageId)
            sentIMessageItem?.setValue(null)
        }

        /**
         * The title is "Group chat" for any non-individual chat. Otherwise it is the first user's
         * name, or the user's phoneOrEmail when the name is empty. Both chat.userIds and the
         * lookup result are indexed with [0], so an empty list at either point throws.
         */
        private suspend fun sendMessageNotification(service: IMessageService, message: Message){
            //send notification if message send failed
            val chat = service.chatRepo.getChatById(message.chatId)
            // If no local chat exists, no notification is shown.
            if (chat==null) return
            val titleName = if (chat.chatType !=ChatType.INDIVIDUAL) "Group chat"
            else{
                val user = service.userRepo
                    .getUserByPhoneOrEmail(chat.userIds[0])[0]
                if (user.name.isNotEmpty()) user.name else user.phoneOrEmail
            }
            NotificationHelper.showSendFailedNotification(
                message.messageTransferMode, chat.id, titleName, service
            )
        }
    }

    /**
     * A single parent coroutine starts both collectors and then joins them. joinAll returns only
     * after both flows complete.
     */
    override fun onCreate() {
        super.onCreate()

        // Start observing data
        scope.launch {
            //jobs to do
            listOf(
                launch{
                    //check if there are any iMessages on firebase and if they don't exist on local db insert them to local db
                    //if group chat id is "" update it
                    chatRepo.observeIChats().collect { result ->
                        if (result.isFailure) {
                            // A failed emission is only logged, and the isIChatsSynced flag is not
                            // set for it. Collection then waits for the next emission.
                            Timber.d("IMessageService: firebase exception: ${result.exceptionOrNull()?.message}")
                        } else {
                            val groupChats = result.getOrNull()
                            // A null or empty chat list still counts as a finished sync.
                            if (groupChats.isNullOrEmpty()) {
                                sp.setBooleanPref("isIChatsSynced", true)
                                return@collect
                            }
                            //group chats contain user ids. First check if they exist in local db and
                            //if not insert the new users in db
                            val allUsersInChats = arrayListOf<String>()
                            // Builds a list of distinct user ids across all remote chats, kept in
                            // the order they were first seen.
                            groupChats.forEach {
                                //save all user ids to list
                                it.userIds.forEach { phoneOrEmail ->
                                    if (!allUsersInChats.contains(phoneOrEmail))allUsersInChats.add(phoneOrEmail)
                                }
                            }
                            //add all iMessage users to local db if they are not already there
                            val roomUsers = userDao.getUsersByMode(TransferMode.IMESSAGE).toMutableList()
                            // Each id with no matching local iMessage user is inserted with an
                            // empty name. That empty name is why the failure notification falls
                            // back to phoneOrEmail.
                            allUsersInChats.forEach { userId ->
                                if (roomUsers.none { it.phoneOrEmail == userId }){
                                    Timber.d("IMessageService: user with phoneOrEmail: $userId doesn't exist. Inserting user into db")
                                    val newUser = User(userId, messageTransferMode = TransferMode.IMESSAGE, name = "")
                                    userDao.insertUser(newUser)
                                    roomUsers.add(newUser)
                                }
                            }

                            //add all missing iMessage chats to local db
                            val roomChats = chatDao.getChatsForProvider(MessageProvider.APPLE).toMutableList()
                            // These jobs are collected so that the synced flag is only written
                            // after every insert has finished.
                            val insertChats = arrayListOf<Job>()
                            // A remote chat matches a local one when the group ids are equal or
                            // when both chats have the same set of users in any order. For
                            // example, a local chat with users [a, b] and group id "" matches a
                            // remote chat with users [b, a] and group id "g1". Note that two chats
                            // whose group ids are both "" also match each other.
                            groupChats.forEach { groupChat ->
                                val existingChat = roomChats.find { chat ->
                                    chat.chatGroupId == groupChat.chatGroupId ||
                                            (chat.userIds.containsAll(groupChat.userIds) && groupChat.userIds.containsAll(chat.userIds))
                                }
                                // The new chat is added to roomChats before its insert runs. A
                                // later remote chat in the same emission with the same group id or
                                // the same users therefore matches it and is not inserted a second
                                // time.
                                if (existingChat == null){
                                    Timber.d("IMessageService: chat with iChatGroupId: ${groupChat.chatGroupId} doesn't exist. Inserting chat into db")
                                    // Each missing chat is inserted in its own coroutine, because
                                    // the check for Cynelin users may suspend.
                                    roomChats.add(groupChat)
                                    // This launch belongs to the enclosing collector coroutine, so
                                    // the insert is a child of that coroutine and is cancelled
                                    // with it.
                                    val insertChat = launch {
                                        // The stored isCynelinChat is true only if the repository
                                        // reports every user in the chat as a Cynelin user.
                                        val allCynelinUsers = userRepo.checkIfAllSelectedUsersAreCynelinUsers(groupChat.userIds)
                                        // Create a copy of the entity with updated isCynelinUser
                                        val updatedGroupChat = groupChat.copy(isCynelinChat = allCynelinUsers)
                                        chatDao.insertChat(updatedGroupChat)
                                    }
                                    insertChats.add(insertChat)
                                }
                                else{
                                    Timber.d("IMessageService: chat with iChatGroupId: ${existingChat.chatGroupId} or chat users: ${existingChat.userIds} already exists. Updating chat in db")
                                    //update chat with chat group id
                                    if (existingChat.chatGroupId == ""){
                                        // A local chat with an empty group id takes the remote
                                        // group id. The update is keyed by the remote chat's user
                                        // ids, not by the local chat's id.
                                        chatRepo.updateChatGroupId(groupChat.userIds, groupChat.chatGroupId)
                                    }
                                }
                            }
                            // Suspends until every insert launched in this emission has completed.
                            insertChats.joinAll()

                            sp.setBooleanPref("isIChatsSynced", true)
                        }
                    }
                },

                launch {
                    //check if there are any sent iMessages on firebase
                    messageRepo.observeSentIMessages().collect { result ->
                        if (result.isFailure) {
                            // A failed emission is only logged, and the next emission is processed
                            // as normal.
                            Timber.d("IMessageService: SentIMessages firebase exception: ${result.exceptionOrNull()?.message}")
                        } else {
                            //sent entries, including those from the web app
                            val sentIMessages = result.getOrNull() ?: return@collect

                            // Process sent iMessages sequentially using suspend functions
                            for (sentIMessage in sentIMessages) {
                                // Cross check if message is in our app
                                val message = messageDao.getMessageById(sentIMessage.sentMsgId)

                                // This branch handles entries whose sentMsgId matches a local
                                // message. Entries are processed one at a time in list order.
                                if(message != null){
                                    // A missing local status is treated as SENT, and it is kept
                                    // whenever no branch below sets a new status.
                                    val deliveryStatus = message.deliveryStatus ?: MessageStatus.SENT
                                    val newStatus: MessageStatus
                                    // Check for send message error
                                    if (sentIMessage.error || sentIMessage.errorNumber != NONE) {
                                        // The error branch is entered when the error flag is set,
                                        // when errorNumber differs from NONE, or both.
                                        Timber.d("Sending imessages error: ${sentIMessage.error}")

                                        // A non-zero errorNumber marks the message FAILED at once.
                                        // Only an error flag with no number can reach the resend
                                        // path. That path runs while autoResendTries is below 6,
                                        // so for values 0 through 5.
                                        if (sentIMessage.errorNumber != NONE) {
                                            //message was not sent - update it
                                            messageRepo.updateMessageDeliveryStatus(message.id, MessageStatus.FAILED)
                                            newStatus = MessageStatus.FAILED
                                        } else if (message.autoResendTries < 6) {
                                            // The message is removed through deleteChatMessages,
                                            // and a send work request is built with a delay
                                            // argument of 30 and enqueued. The status recorded
                                            // here stays at its previous value.
                                            messageRepo.deleteChatMessages(message.id)
                                            //use request builder and enqueue send message
                                            val workRequest = messageRepo.buildSendWorkRequest(message, 30L)
                                            // enqueue sending messages task
                                            messageRepo.enqueueWork(workRequest, context = this@IMessageService)
                                            newStatus = deliveryStatus
                                        } else {
                                            //no resend tries left - mark message as failed
                                            messageRepo.updateMessageDeliveryStatus(message.id, MessageStatus.FAILED)
                                            newStatus = MessageStatus.FAILED
                                        }

                                        //mark chat as having failed messages if this is the first one
                                        val chat = chatDao.getChatById(message.chatId)
                                        // A count of exactly 1 means this is the chat's first
                                        // failed message, so the flag is set only at that point.
                                        // With higher counts the flag is left unchanged.
                                        if (chat != null && messageRepo.getNumberOfFailedMessagesInChat(chat.id) == 1) {
                                            chatRepo.updateChat(chat.copy(hasFailedMessages = true))
                                        }
                                        // A notification is shown for every error outcome, the
                                        // resend case included. The entry is then removed from
                                        // Firebase.
                                        sendMessageNotification(this@IMessageService, message)
                                        deleteSentIMessage(this@IMessageService, sentIMessage.sentMsgId)
                                    }
                                    else if (sentIMessage.sent) {
                                        // Message sent. Update message in our DB
                                        messageDao.insertMessage(
                                            message.copy(deliveryStatus = MessageStatus.SENT))
                                        // The status is stored as SENT straight away, before the
                                        // server id check below.
                                        newStatus = MessageStatus.SENT

                                        //clear failed flags of chat if no failed messages are left
                                        val chat = chatDao.getChatById(message.chatId)
                                        // When no failed messages remain, the chat's failure flag
                                        // and the dialog-shown flag are cleared together.
                                        if (chat != null && messageRepo.getNumberOfFailedMessagesInChat(chat.id) == 0) {
                                            chatRepo.updateChat(chat.copy(hasFailedMessages = false, isDisplayedFailedMessageDialog = false))
                                        }
                                    }
                                    else{
                                        // An entry that is neither an error nor sent leaves the
                                        // status as it was.
                                        newStatus = deliveryStatus
                                    }

                                    // The server id, the dates and the Firebase cleanup apply only
                                    // to entries that carry a non-empty id. Each insert starts
                                    // from the message as it was first read, with newStatus
                                    // applied.
                                    if (sentIMessage.id.isNotEmpty()) {
                                        messageDao.insertMessage(
                                            message.copy(deliveryStatus = newStatus, serverId = sentIMessage.id))

                                        //update read and delivered dates if known
                                        if (sentIMessage.dateRead != 0L || sentIMessage.dateDelivered != 0L) {
                                            // When either date is known, both dates are copied, so
                                            // one of them may be written as 0.
                                            messageDao.insertMessage(
                                                message.copy(
                                                    dateRead = sentIMessage.dateRead,
                                                    dateDelivered = sentIMessage.dateDelivered,
                                                    deliveryStatus = newStatus,
                                                    serverId = sentIMessage.id
                                                ))
                                        }

                                        // If the web app is not active, an entry is kept only
                                        // while it is unread and no more than 259200000 ms (3 × 24
                                        // × 3600 × 1000) older than now. So a read entry is
                                        // deleted at once, and an unread entry from 4 days ago is
                                        // also deleted.
                                        if (!sp.sharedPreferences.getBoolean("isWebAppActive", false)) {
                                            //remove message from firebase once it is read or older than 3 days
                                            if (!(sentIMessage.dateRead == 0L
                                                        && System.currentTimeMillis() - sentIMessage.timestamp <= 259200000L)) {
                                                deleteSentIMessage(this@IMessageService, sentIMessage.sentMsgId)
                                            }
                                        } else if (sentIMessage.sentFromWeb) {
                                            // While the web app is active, only entries sent from
                                            // the web are removed here.
                                            deleteSentIMessage(this@IMessageService, sentIMessage.sentMsgId)
                                        }
                                    }
                                }

                                // Message was not found in our DB, but is added by webApp
                                else if(sentIMessage.id.isNotEmpty()
                                    && (sentIMessage.sent || sentIMessage.error)
                                    && sentIMessage.sentFromWeb)
                                {
                                    // to holds either a list of recipients or a single address. If
                                    // the cast to a list fails, the value falls back to null.
                                    val sendToList:List<String>? = try {
                                        (sentIMessage.to as ArrayList<String>).toList()
                                    }catch (e:Exception){
                                        null
                                    }
                                    // && binds tighter than ||. The chat is therefore a GROUP when
                                    // toGroup is non-empty or when to was a list; otherwise it is
                                    // INDIVIDUAL.
                                    val groupChatId = sentIMessage.toGroup
                                    val chatType =
                                        if (groupChatId!=null && groupChatId.isNotEmpty() || sendToList!=null) ChatType.GROUP
                                        else ChatType.INDIVIDUAL
                                    // For an individual chat, to must be a String, or this cast
                                    // throws out of the collector. A group chat uses the recipient
                                    // list when there is one. Otherwise it uses the users of the
                                    // locally stored group chat, or an empty list if that chat is
                                    // not found.
                                    val userList: List<String> = if (chatType == ChatType.INDIVIDUAL){
                                        listOf(sentIMessage.to as String)
                                    } else{
                                        if (sendToList!=null) sendToList
                                        else if(groupChatId!=null){
                                            //check local db for group chat
                                            //if chat is found, then return chat users, else empty list
                                            chatRepo.getGroupChatInfo(groupChatId)?.users ?: listOf()
                                        }else listOf()
                                    }
                                    //insert users from userList into local db if they are missing
                                    userRepo.insertMissingUsers(TransferMode.IMESSAGE, userList)
                                    //If chat does not exist, create it
                                    val chat = chatRepo.getOrCreateChat(
                                        chatType, MessageProvider.APPLE, userList, groupChatId ?: ""
                                    )
                                    //add sent message to app db with corresponding chat id
                                    messageRepo.insertSentIMessage(sentIMessage, chat.id, userList)
                                    // The imported entry is removed from Firebase after its chat
                                    // and message have been stored locally.
                                    deleteSentIMessage(this@IMessageService, sentIMessage.sentMsgId)
                                }
                            }
                        }
                    }
                }
            ).joinAll()
        }
    }

    /**
     * Cancelling the scope stops both collectors and any chat inserts still pending.
     */
    override fun onDestroy() {
        Timber.d("IMessageService: Service destroyed")
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Returns the base class's start mode unchanged.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The base implementation is called, but its result is ignored and null is always returned, so
     * clients that bind get no interface.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

}
