/*
 * A service that cannot be bound and, on creation, runs two collectors side by side on an IO
 * coroutine scope. The first copies WhatsApp chats from the repository flow into local Room
 * tables. It adds a user row for each unknown participant, inserts new chats and refreshes
 * participants of chats already stored, then sets the synced flag in shared preferences. The
 * second takes sent-message results from a callbackFlow, stores each local message's delivery
 * status and server id, cancels its WorkManager job and deletes the handled entry under
 * "sentMessages". onDestroy cancels the scope, which stops both collectors.
 */
package com.cynelin.services

import android.content.Intent
import android.os.IBinder
import app.backup.dao.ChatDao
import app.backup.dao.MessageDao
import app.backup.dao.UserDao
import notify.NotifyService
import repository.ChatRepository
import repository.MessageRepo
import app.repository.observerSentWhatsAppMessages
import app.repository.WhatsAppChatsFlow
import repository.refreshChat
import app.repository.updateWhatsAppChatGroupParticipantsByChatId
import app.storage.AccountPrefs
import app.storage.SharedPrefsStorage
import com.google.firebase.auth.FirebaseAuth
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.network.IMessageOrWhatsappMessage
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.User
import crypto.FirebaseHelper
import com.google.firebase.database.FirebaseDatabase as i_2
import javax.inject.Inject
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class WhatsAppService: NotifyService() {
    @Inject
    lateinit var messageRepo: MessageRepo

    @Inject
    lateinit var userDao: UserDao

    @Inject
    lateinit var chatDao: ChatDao

    @Inject
    lateinit var messageDao: MessageDao

    @Inject lateinit var firebaseDatabase: i_2

    @Inject lateinit var firebaseAuth: FirebaseAuth
    @Inject
    lateinit var sp: SharedPrefsStorage
    @Inject
    lateinit var ss: AccountPrefs

    @Inject
    lateinit var chatRepo: ChatRepository

    /**
     * SupervisorJob keeps a failure in one collector from cancelling the other, and onDestroy
     * cancels this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Returning null means a client that binds gets no interface, so the service is used only by
     * starting it.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }
    override fun onCreate() {
        super.onCreate()
        scope.launch {
            val chatJob = launch {
                chatRepo.getWhatsAppChatsFlow().collect { result ->
                    if (result.isFailure) {
                        Timber.d("WhatsAppChatService: firebase exception: ${result.exceptionOrNull()?.message}")
                        return@collect
                    }
                    // A result that is not a List becomes an empty list, so it takes the empty
                    // branch below and still marks the chats as synced.
                    val chats = (result.getOrNull() as? List<Chat>).orEmpty()
                    if (chats.isEmpty()) {
                        sp.setBooleanPref("isWhatsAppChatsSynced", true)
                        return@collect
                    }
                    // Collects participant ids from all chats without repeats; chats with [a, b]
                    // and [b, c] give [a, b, c].
                    val inferredPhoneOrEmails = chats.flatMap { it.userIds }.distinct()
                    val knownWhatsAppUsers =
                        userDao.getUsersByMode(TransferMode.WHATSAPP).toMutableList()
                    // Any id that matches no stored WhatsApp user's phoneOrEmail gets a new user
                    // row with mode WHATSAPP before the chats are written.
                    inferredPhoneOrEmails.forEach { phoneOrEmail ->
                        if (knownWhatsAppUsers.none { it.phoneOrEmail == phoneOrEmail }) {
                            Timber.d("WhatsAppChatService: user with phoneOrEmail: $phoneOrEmail doesn't exist. Inserting user into db")
                            val user =
                                User(phoneOrEmail, "", "", "", TransferMode.WHATSAPP, phoneOrEmail, "")
                            userDao.insertUser(user)
                            knownWhatsAppUsers += user
                        }
                    }
                    val knownWhatsAppChats =
                        chatDao.getChatsForProvider(MessageProvider.WHATSAPP).toMutableList()
                    val writeJobs = mutableListOf<Job>()
                    for (chat in chats) {
                        // Chats are matched on chatGroupId, not the local id. New chats are
                        // appended to knownWhatsAppChats, so a chatGroupId seen twice in one
                        // emission is inserted once and then updated.
                        val existingChat = knownWhatsAppChats.firstOrNull { it.chatGroupId == chat.chatGroupId }
                        if (existingChat != null) {
                            Timber.d("WhatsAppChatService: chat with iChatGroupId: ${chat.chatGroupId} already exists. Updating chat in db")
                            // refreshChat runs only when the stored chat's id differs from its
                            // chatGroupId, and it runs before the participant update.
                            if (existingChat.id != chat.chatGroupId) {
                                withContext(Dispatchers.IO) { chatRepo.refreshChat(chat.chatGroupId) }
                            }
                            withContext(Dispatchers.IO) { chatRepo.updateWhatsAppChatGroupParticipantsByChatId(chat.chatGroupId, chat.userIds) }
                            continue
                        }
                        Timber.d("WhatsAppChatService: chat with whatsAppChatGroupId: ${chat.chatGroupId} doesn't exist. Inserting chat into db")
                        knownWhatsAppChats += chat
                        // Each insert is launched as a child of the chat collector's coroutine, so
                        // the inserts run at the same time, while updates run one by one.
                        writeJobs += launch {
                            chatDao.insertChat(chat)
                        }
                    }
                    // Waits for every insert, so the synced flag is set only once all new chats
                    // are written.
                    writeJobs.joinAll()
                    sp.setBooleanPref("isWhatsAppChatsSynced", true)
                }
            }

            val sentMessageJob = launch {
                // observerSentWhatsAppMessages gets the ProducerScope and sends results into it,
                // and this collector handles each one as it arrives.
                kotlinx.coroutines.flow.callbackFlow { messageRepo.observerSentWhatsAppMessages(this) }.collect { result ->
                    if (result.isFailure) {
                        Timber.d("WhatsAppMessagingService: SentWhatsAppMessages firebase exception: ${result.exceptionOrNull()?.message}")
                        return@collect
                    }
                    // Unlike the chat path, a result that is not a list is dropped without any
                    // further work.
                    val whatsAppMessages = (result.getOrNull() as? List<IMessageOrWhatsappMessage>) ?: return@collect
                    for (message in whatsAppMessages) {
                        // The lookup uses frontendId, so results for messages with no local row
                        // are skipped.
                        val msg = messageDao.getMessageById(message.frontendId)
                        Timber.d("frontendId: ${message.frontendId}")
                        if (msg == null) continue
                        // If error is set, the message is marked FAILED even when sent is also
                        // set. The unique work name is the message timestamp as a string.
                        if (message.error) {
                            Timber.d("Sending WhatsApp messages error: ${message.error}")
                            messageDao.insertMessage(msg.copy(deliveryStatus = MessageStatus.FAILED))
                            WorkManager.getInstance(this@WhatsAppService).cancelUniqueWork(msg.timestamp.toString())
                        } else if (message.sent) {
                            Timber.d("Sending WhatsApp messages sent: ${message.sent}")
                            messageDao.insertMessage(msg.copy(deliveryStatus = MessageStatus.SENT))
                            WorkManager.getInstance(this@WhatsAppService).cancelUniqueWork(msg.timestamp.toString())
                        }
                        // Runs whether or not error or sent was set. It copies the row as it stands
                        // now, so the status just written is kept.
                        if (message.id.isNotEmpty()) {
                            Timber.d("Sending WhatsApp messages sent: ${message.id}")
                            messageDao.insertMessage((messageDao.getMessageById(msg.id) ?: msg).copy(serverId = message.id))

                            // The handled entry lives at sentMessages/<frontendId> under the
                            // WhatsApp node. Setting it to null removes it, and when whatsAppRef
                            // returns null nothing is removed.
                            val refToSent = FirebaseHelper.whatsAppRef(
                                firebaseDatabase,
                                ss,
                                firebaseAuth
                            )?.child("sentMessages")?.child(message.frontendId)?.ref
                            Timber.d("refToSentWhatsAppMessage: $refToSent")
                            refToSent?.setValue(null)
                        }
                    }
                }
            }

            // Keeps the parent coroutine alive while either collector is still running.
            listOf(chatJob, sentMessageJob).joinAll()
        }
    }
    override fun onDestroy() {
        Timber.d("WhatsAppService: Service destroyed")
        // Cancelling before super.onDestroy stops both collectors, and the scope cannot launch
        // anything afterwards.
        scope.cancel()
        super.onDestroy()
    }
    /**
     * The restart mode comes unchanged from NotifyService.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("WhatsAppService: STARTED")
        return super.onStartCommand(intent, flags, startId)
    }
}
