/*
 * Imports device SMS/MMS messages into the local chat database. It returns false at once unless
 * all five SMS/MMS permissions are granted. It then picks a start time and reads messages since
 * then on the contacts cache's IO dispatcher. For each message it makes sure a sender user and a
 * chat exist, and it stores a text message when the body is not empty. At the end it records the
 * sync time, runs the MMS history sync while "isSmsSynced" is still false, and returns true.
 */
package app.repository

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.User
import util.ContactLabels
import java.util.UUID
import kotlinx.coroutines.withContext
import timber.log.Timber

class SyncSmsMmsMessagesCoroutine(private val repository: SmsMmsSyncRepoImpl) {
    suspend fun run(): Boolean {
        // Every one of READ_SMS, RECEIVE_SMS, SEND_SMS, RECEIVE_MMS and RECEIVE_WAP_PUSH must be
        // granted, or nothing is read.
        val areAllPermissionsGranted =
            ContextCompat.checkSelfPermission(
                repository.context,
                Manifest.permission.READ_SMS,
            ) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                repository.context,
                Manifest.permission.RECEIVE_SMS,
            ) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                repository.context,
                Manifest.permission.SEND_SMS,
            ) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                repository.context,
                Manifest.permission.RECEIVE_MMS,
            ) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                repository.context,
                Manifest.permission.RECEIVE_WAP_PUSH,
            ) ==
                PackageManager.PERMISSION_GRANTED

        if (!areAllPermissionsGranted) {
            Timber.d("failed to read history messages due to permission is not allowed.")
            return false
        }

        // 90 days in milliseconds
        val SYNC_LIMIT = 60 * 60 * 24 * 90 * 1000L
        // On the first sync the start is now minus SYNC_LIMIT: 60*60*24*90 is 7,776,000 as an Int,
        // and the trailing 1000L makes the product 7,776,000,000 ms as a Long. Later syncs start
        // from the stored "messagesSyncedTimestamp".
        val last_time_synced = if (!repository.preferences.sharedPreferences.getBoolean("isSmsSynced", false)) {
            System.currentTimeMillis() - SYNC_LIMIT
        } else {
            repository.preferences.sharedPreferences.getLong("messagesSyncedTimestamp", 0L)
        }
        // The message list is read in full before any database writes happen.
        val messagesList =
            withContext(repository.contactsCache.ioDispatcher) {
                SyncSmsMmsCoroutine(last_time_synced, repository.contactsCache).run()
            }
        messagesList.forEach { it ->
            val transferMode = TransferMode.SMS_MMS
            val formattedSender = ContactLabels.normalizePhoneNumber(repository.context, it.address)
            val user =
                repository.userDao.getUserByIdAndMode(formattedSender, transferMode)
            // A new user is only inserted when the message has no contactId. The local user stays
            // null after the insert, so this message uses formattedSender and the raw address.
            if (user == null && it.contactId == null) {
                repository.userDao.insertUser(
                    User(
                        phoneOrEmail = formattedSender,
                        devicePhoneOrEmail = it.address,
                        messageTransferMode = transferMode,
                        name = it.address,
                    ),
                )
            }

            // The sender id is the stored user's phoneOrEmail when it is non-empty, and the
            // normalized address otherwise.
            val senders = if (user != null && user.phoneOrEmail.isNotEmpty()) listOf(user.phoneOrEmail) else listOf(formattedSender)

            val chatId = it.threadId.toString()
            val chat = repository.chatDao.getChatById(chatId)
            // Each thread id maps to one chat. It is created once, marked read and individual, and
            // is not updated if it already exists.
            if (chat == null) {
                repository.chatDao.insertChat(
                    Chat(
                        id = chatId,
                        messageProvider = MessageProvider.SMS_MMS,
                        chatType = ChatType.INDIVIDUAL,
                        userIds = senders,
                        isRead = true,
                    ),
                )
            }

            // Messages with an empty body produce no Message row, though their user and chat are
            // still created.
            if (it.body.isNotEmpty()) {
                val sender = if (user != null && user.name != "") user.name else it.address
                // The id is a fresh random UUID, not derived from the source message.
                val messageId = UUID.randomUUID().toString()
                val messagePayload =
                    Message(
                        id = messageId,
                        chatId = chatId,
                        kind = MessageKind.TEXT,
                        messageTransferMode = transferMode,
                        isCurrentUser = it.isOutgoing,
                        timestamp = it.date,
                        deliveryStatus = if (it.isOutgoing) MessageStatus.SENT else MessageStatus.DELIVERED,
                        text = it.body,
                        senderName = sender,
                        senderIds = senders,
                    )
                repository.messageDao.insertMessage(messagePayload)
            }
        }

        // The saved time is the end of this run, not the date of the newest imported message, and
        // the next sync starts from it.
        repository.preferences.saveMessagesSyncedTimestamp(System.currentTimeMillis())
        // The MMS history sync runs for as long as "isSmsSynced" is false in preferences.
        if (!repository.preferences.sharedPreferences.getBoolean("isSmsSynced", false)) {
            repository.syncHistoryMms()
        }
        return true
    }
}
