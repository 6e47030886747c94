/*
 * Mirrors WhatsApp chats from the repository into local storage while the service is alive. On
 * creation it collects a flow of results from the repository. For each successful emission it
 * first inserts any participant phone numbers not yet stored as WhatsApp users. It then updates
 * the participants of chats already stored and inserts new chats in concurrent child coroutines,
 * waiting for them to finish. Only then does it set a synced flag in shared preferences. Failures
 * are only logged, and all work runs in a service-owned scope that onDestroy cancels.
 */
package com.cynelin.services

import android.content.Intent
import android.os.IBinder
import app.backup.dao.ChatDao
import app.backup.dao.UserDao
import notify.NotifyService
import repository.ChatRepository
import repository.refreshChat
import app.storage.SharedPrefsStorage
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.MessageProvider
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

class WhatsAppChatService : NotifyService() {

    @Inject
    lateinit var chatRepo: ChatRepository

    @Inject
    lateinit var sp: SharedPrefsStorage

    @Inject
    lateinit var userDao: UserDao

    @Inject
    lateinit var chatDao: ChatDao

    /**
     * SupervisorJob stops one failed top-level coroutine from cancelling the whole scope, and
     * Dispatchers.IO keeps the database calls off the main thread.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)


    /**
     * Returning null means clients cannot bind, so the service is only used as a started service.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Timber.d("WhatsAppChatService: STARTED")
        serviceScope.launch {
            chatRepo.getWhatsAppChatsFlow()
                .collect { result ->
                    result.fold(
                        onSuccess = { waParticipantList ->
                            // sync users
                            if (!waParticipantList.isNullOrEmpty()) {
                                // sync users first
                                val allUserPhoneNumbers = mutableListOf<String>()
                                // Builds a list of unique phone numbers across all chats in
                                // first-seen order. For example, chats with [a, b] and [b, c]
                                // yield [a, b, c].
                                waParticipantList.forEach { waChatParticipant ->
                                    waChatParticipant.userIds.forEach { phoneNumber ->
                                        if (!allUserPhoneNumbers.contains(phoneNumber))
                                            allUserPhoneNumbers.add(phoneNumber)
                                    }
                                }
                                // Existing WhatsApp users are loaded once per emission, and the
                                // presence check below compares phoneOrEmail against each number.
                                val users = userDao.getUsersByMode(TransferMode.WHATSAPP).toMutableList()
                                allUserPhoneNumbers.forEach { userPhoneNumber ->
                                    if (users.none { it.phoneOrEmail == userPhoneNumber }) {
                                        Timber.d("WhatsAppChatService: user with phoneOrEmail: $userPhoneNumber doesn't exist. Inserting user into db")
                                        // New users are created with an empty name, since a phone
                                        // number is all the chat data provides.
                                        val user =
                                            User(
                                                userPhoneNumber,
                                                messageTransferMode = TransferMode.WHATSAPP,
                                                name = ""
                                            )
                                        userDao.insertUser(user)
                                        // Appending keeps the in-memory list in step with the
                                        // database without querying it again.
                                        users.add(user)
                                    }
                                }

                                // then sync groups
                                val chats = chatDao.getChatsForProvider(MessageProvider.WHATSAPP).toMutableList()
                                val jobs = mutableListOf<Job>()
                               waParticipantList.forEach { participant ->
                                    chats.find { it.chatGroupId == participant.chatGroupId }?.let {
                                        Timber.d("WhatsAppChatService: chat with iChatGroupId: ${participant.chatGroupId} already exists. Updating chat in db")
                                        // Refreshes the chat when the stored id differs from its
                                        // group id, before its participants are overwritten.
                                        if (it.id != participant.chatGroupId) {
                                            // stored chat id differs from the group id, refresh it
                                            chatRepo.refreshChat(participant.chatGroupId)
                                        }
                                        chatRepo.updateWhatsAppParticipants(
                                            chatGroupId = participant.chatGroupId,
                                            participants = participant.userIds
                                        )
                                    } ?: kotlin.run {
                                        Timber.d("WhatsAppChatService: chat with whatsAppChatGroupId: ${participant.chatGroupId} doesn't exist. Inserting chat into db")
                                        chats += participant
                                        // Each insert runs concurrently as a child of the
                                        // collecting coroutine.
                                        jobs += launch {
                                            chatDao.insertChat(participant)
                                        }
                                    }
                                }
                                // Waiting here means the synced flag is written only after every
                                // insert finishes, and the next emission is not handled until
                                // then.
                                jobs.joinAll()
                            }
                            sp.setBooleanPref("isWhatsAppChatsSynced", true)
                        },
                        onFailure = { throwable ->
                            Timber.d("WhatsAppChatService: firebase exception: ${throwable.message}")
                        }
                    )
                }
        }
    }

    /**
     * Only logs, then returns the superclass's restart policy unchanged.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("WhatsAppChatService: STARTED")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        // Cancelling ends the flow collection and any pending inserts before the superclass tears
        // down.
        serviceScope.cancel()
        super.onDestroy()
    }

}
