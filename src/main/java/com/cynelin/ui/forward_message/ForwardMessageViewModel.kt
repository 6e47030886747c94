/*
 * Forwards stored media attachments into a chosen conversation, either as queued app messages or
 * as MMS through the phone's telephony stack. forwardMessage makes sure the target conversation
 * exists as a Chat row. For SMS/MMS it writes a blank inbox row to the telephony provider and
 * reads back the thread id the provider assigned. For APPLE it builds a chat record when none is
 * stored. sendIMessage2 and sendSmsMMSMessage2 read the destination from the ZalvoTixUi they are
 * given, not from chatState, and each media id they receive produces its own outgoing message.
 * Compose state fields such as chatState and queryState carry the resolved thread back to the UI.
 */
package com.cynelin.ui.forward_message

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.Telephony
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.backup.dao.MediaDataDao
import logging.Logger
import repository.ChatRepository
import app.repository.MediaDataRepo
import app.repository.MessageRepo
import app.repository.MmsRepository
import app.repository.SmsMessenger
import app.repository.UserRepoImpl
import state.ConnectState
import app.storage.ConnectionStatus
import app.storage.SharedPrefsStorage

import changetheme.ThemeMode

import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MediaData
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.User

import zalvotix.ZalvoTixUi

import java.io.File
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

import ui.ForwardContent

/**
 * Holds the Compose state for the forward screen, and takes the repositories and DAO it uses to
 * write chats, messages and media records.
 */
class ForwardMessageViewModel constructor(
    val chatRepository: ChatRepository,
    val userRepository: UserRepoImpl,
    private val messageRepository: MessageRepo,
    private val mediaDataDao: MediaDataDao,
    private val mediaRepository: MediaDataRepo,
    private val mmsRepository: MmsRepository,
    smsRepository: SmsMessenger,
    logger: Logger,
    val sharedPrefsStorage: SharedPrefsStorage
) : ViewModel() {

    /**
     * Seeded once in init from the theme stored in shared preferences.
     */
    private val theme = MutableStateFlow(ThemeMode.LIGHT)

    /**
     * Starts in the forward-loading state with no list.
     */
    val resultState = mutableStateOf<ConnectState<List<ZalvoTixUi>>>(ConnectState.ForwardMessageLoading(null))

    /**
     * Receives the SMS thread id after forwardMessage resolves one.
     */
    val queryState = mutableStateOf("")

    /**
     * A random id, generated once per ViewModel instance, so the initial chatState has a unique id
     * before forwardMessage swaps in a provider thread id.
     */
    private val sessionId = UUID.randomUUID().toString()

    /**
     * Begins as an individual SMS_MMS chat with no participants.
     */
    val chatState = mutableStateOf(
        Chat(
            sessionId,
            MessageProvider.SMS_MMS,
            ChatType.INDIVIDUAL,
            listOf()
        )
    )

    var allChats: List<Chat> = ArrayList<Chat>()

    var users = emptyList<User>()

    val flagState = mutableStateOf(false)
    /**
     * Refers to the same MutableState object as flagState, so writes through either name are
     * visible through both.
     */
    val flagStateFlow = flagState

    val connectionState = mutableStateOf(ConnectionStatus.DISCONNECTED)
    /**
     * Refers to the same MutableState object as connectionState, and starts as DISCONNECTED.
     */
    val connectionStateFlow = connectionState

    val transferState = mutableStateOf(ConnectionStatus.DISCONNECTED)
    /**
     * Refers to the same MutableState object as transferState, and starts as DISCONNECTED.
     */
    val transferStateFlow = transferState

    init {
        theme.value = sharedPrefsStorage.selectedTheme
    }

    suspend fun forwardMessage(
        zalvoTix: ZalvoTixUi,
        context: Context,
    ) {
        // A target with no chat falls through to the APPLE branch, where insertNewIMessageChat
        // returns without inserting because the chat id is null.
        when (zalvoTix.chat?.messageProvider ?: MessageProvider.APPLE) {
            MessageProvider.SMS_MMS -> {
                Timber.d("2 ForwardMessageScreen ->  userPhonesOrEmails = ${zalvoTix.userPhonesOrEmails}")
                // Only the first address is written to the provider, so a group target gets a
                // thread keyed to one recipient; an empty address list leaves everything
                // unchanged.
                if (zalvoTix.userPhonesOrEmails.isNotEmpty()) {
                    // An empty inbox entry is inserted so that the provider assigns a thread id to the address
                    @Suppress("DEPRECATION") val values = ContentValues()
                    values.put(Telephony.TextBasedSmsColumns.ADDRESS, zalvoTix.userPhonesOrEmails[0])
                    values.put(Telephony.TextBasedSmsColumns.BODY, "")
                    val date = System.currentTimeMillis()
                    values.put(Telephony.TextBasedSmsColumns.DATE, date)
                    values.put(Telephony.TextBasedSmsColumns.READ, "1")
                    val uri =
                        context.contentResolver.insert(Uri.parse("content://sms/inbox"), values)
                    val receivedMessageCursor =
                        context.contentResolver.query(Uri.parse(uri.toString()), null, null, null, null)
                    Timber.d("2 ForwardMessageScreen ->  receivedMessageCursor = $receivedMessageCursor")
                    // "-1" marks "not found" for both ids; the check further down relies on the
                    // thread id keeping this value if the cursor is null, empty or throws.
                    var receivedSmsMmsMessageIdString = "-1"
                    var threadIdString = "-1"
                    if (receivedMessageCursor != null) {
                        try {
                            // The loop keeps overwriting both ids, so if the cursor held several
                            // rows, the last row's values would win.
                            if (receivedMessageCursor.moveToFirst()) { // must check the result to prevent exception
                                val count = receivedMessageCursor.count
                                Timber.d("22 cursor size is: $count ")
                                do {
                                    receivedSmsMmsMessageIdString = receivedMessageCursor.getString(
                                        receivedMessageCursor.getColumnIndex(
                                            "_id"
                                        )
                                    )
                                    threadIdString = receivedMessageCursor.getString(
                                        receivedMessageCursor.getColumnIndex(
                                            "thread_id"
                                        )
                                    )
                                    Timber.d("55 55 SMS message id is: $receivedSmsMmsMessageIdString threadId is: $threadIdString   ")
                                } while (receivedMessageCursor.moveToNext())
                            }
                            // The cursor is closed on the normal path here and again in the catch
                            // block, so it is released whichever way the read ends.
                            receivedMessageCursor.close()
                        } catch (e: Exception) {
                            Timber.d("Something went wrong when reading sms incoming message: ${e.localizedMessage}")
                            receivedMessageCursor.close()
                        }
                    }
                    // A Chat is built and stored only when the provider returned a real thread id,
                    // and the thread id is reused as the chat id. It is marked unread.
                    if (threadIdString != "-1") {
                        val chat = Chat(
                            id = threadIdString,
                            messageProvider = MessageProvider.SMS_MMS,
                            chatType = ChatType.INDIVIDUAL,
                            userIds = zalvoTix.userPhonesOrEmails,
                            isRead = false
                        )
                        queryState.value = threadIdString
                        chatState.value = chat
                        chatRepository.insertChat(chat)
                    }
                }
            }
            MessageProvider.APPLE -> {
                insertNewIMessageChat(zalvoTix)
            }
            else -> {

            }
        }
    }

    private suspend fun insertNewIMessageChat(forwardToChat: ZalvoTixUi) {
        // "0" is used only for the lookup. If the chat is null, the next lines return before
        // anything is inserted.
        val chatId = forwardToChat.chat?.id ?: "0"
        val oldChat = chatRepository.getChatById(chatId)
        // An already stored chat is left exactly as it is, so its type and isCynelinChat flag are
        // not recalculated.
        if (oldChat != null) return
        val newChatId = forwardToChat.chat?.id ?: return
        val newChatProvider = forwardToChat.chat.messageProvider
        val recipients = forwardToChat.userPhonesOrEmails
        // The type comes from the recipient count: two or more addresses give GROUP, while one or
        // none give INDIVIDUAL.
        val newChatType =
        if (recipients.count() > 1) ChatType.GROUP else ChatType.INDIVIDUAL

        // Stored on the chat as isCynelinChat, so the chat is flagged only when every selected
        // address belongs to a Cynelin user.
        val allCynelin = userRepository.checkIfAllSelectedUsersAreCynelinUsers(
            forwardToChat.userPhonesOrEmails
        )
        val newChat = Chat(
            id = newChatId,
            messageProvider = newChatProvider,
            chatType = newChatType,
            userIds = recipients,
            isRead = true,
            isCynelinChat = allCynelin
        )

        chatRepository.insertChat(newChat)
        timber.log.Timber.d("MessageRepo -> chatDao.insertChat(newChat) -> chatId = newChat.id: ${newChat.id}")
    }

    fun sendIMessage2(
        forwardContent: ForwardContent,
        forwardToChat: ZalvoTixUi,
        context: Context,
    ) {
        // Runs on viewModelScope, so the caller returns immediately and the work stops if the
        // ViewModel is cleared.
        viewModelScope.launch {
            val destinationChat = forwardToChat.chat ?: return@launch
            if (forwardContent.mediaIdsToForward.isEmpty()) return@launch
            // Each media id becomes a separate message. For example, three ids give three
            // messages, three media rows and three work requests. Ids with no stored media are
            // skipped silently.
            for (mediaId in forwardContent.mediaIdsToForward) {
                val mediaData = mediaRepository.getMediaDataById(mediaId)
                if (mediaData != null) {

                    // The fresh UUID ties the new message to its copied media row.
                    val messageId = UUID.randomUUID().toString()

                    // Insert the message in the database
                    val message = Message(
                        id = messageId,
                        chatId = destinationChat.id,
                        kind = MessageKind.MEDIA,
                        messageTransferMode = TransferMode.IMESSAGE,
                        isCurrentUser = true,
                        timestamp = System.currentTimeMillis(),
                        deliveryStatus = MessageStatus.SENDING,
                        text = ""
                    )

                    // The message is saved as SENDING with an empty body, together with the
                    // destination chat's user ids.
                    messageRepository.saveMessageToDb(message, destinationChat.userIds)

                    // Only the database record is duplicated. The new row points at the same file
                    // path, type and extension, and is attached to the new message.
                    val mediaData2 = MediaData(
                        id = 0L,
                        messageId = messageId,
                        filePath = mediaData.filePath,
                        type = mediaData.type,
                        extension = mediaData.extension
                    )

                    mediaRepository.insertMediaData(mediaData2)

                    // The actual sending happens in the queued work, built from the message saved
                    // above.
                    val workRequest =
                        messageRepository.buildSendWorkRequestNow(
                            message
                        )

                    messageRepository.enqueueWork(
                        first = workRequest,
                        context = context
                    )

                }
            }

        }
    }

    /**
     * Suspends on the caller's context. The toasts switch to the main dispatcher because Toast
     * must be shown from the UI thread.
     */
    suspend fun sendSmsMMSMessage2(
        forwardContent: ForwardContent,
        forwardToChat: ZalvoTixUi,
        context: Context,
    ) {
        val destinationChat = forwardToChat.chat ?: return
        val allUsers = userRepository.getAllUsers()
        val recipients = ArrayList<User>()
        // Keeps only chat members who exist as users with the SMS_MMS transfer mode and a matching
        // phone or email; any other id is dropped from the recipients.
        for (userId in destinationChat.userIds) {
            val user = allUsers.find {
                it.phoneOrEmail == userId && it.messageTransferMode == TransferMode.SMS_MMS
            }
            if (user != null) {
                recipients.add(user)
            }
        }

        // Checked after the user lookup, so an empty media list still costs one getAllUsers call.
        if (forwardContent.mediaIdsToForward.isEmpty()) return
        for (mediaId in forwardContent.mediaIdsToForward) {
            val mediaData = mediaRepository.getMediaDataById(mediaId)

            if (mediaData != null) {

                val mediaFile = File(mediaData.filePath)
                val uri = Uri.fromFile(mediaFile)

                // The extension is taken from the file URI string. If MimeTypeMap knows no type
                // for it, mimeType is null, both size checks are skipped and the file is sent.
                val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)


                // The limits are in bytes: video over 8 * 100000 = 800,000 bytes, and application
                // types over 3.07 * 100000 = 307,000 bytes, produce a toast and are not sent. For
                // example, a 900,000-byte mp4 is refused, while a 900,000-byte image has no limit
                // here.
                if (mimeType != null && mimeType.startsWith("video") && mediaFile.length() > 8 * 100000) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            context,
                            context.resources.getString(R.string.media_too_large),
                            Toast.LENGTH_LONG
                        ).show()
                    }


                } else if (mimeType != null && mimeType.startsWith("application") && mediaFile.length() > (3.07 * 100000).toLong()) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            context,
                            context.resources.getString(R.string.file_too_large),
                            Toast.LENGTH_LONG
                        ).show()
                    }

                } else {

                    // Each attachment goes out as its own MMS with empty text to the filtered
                    // recipients' addresses; this list is empty if no chat member matched an
                    // SMS_MMS user.
                    mmsRepository.sendMMSMessage(
                        message = "",
                        users = recipients.map { it.phoneOrEmail },
                        attachment = uri,
                        chat = destinationChat
                    )

                }
            }
        }
    }
}
