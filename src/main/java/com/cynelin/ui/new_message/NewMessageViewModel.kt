/*
 * Backs a new-message screen. It gathers recipients as known `User` contacts in `selectedUsers`
 * and as raw strings in `selectedRecipients`, picks a `TransferMode`, and on navigation finds or
 * creates the chat for that mode and hands back its id. `handleAction` sends UI events to job
 * classes, which get this ViewModel and change its Compose state. SMS and MMS chats take their ids
 * from system threads, found by writing a blank sent SMS or a persisted MMS PDU into the telephony
 * provider; other providers go through `chatRepository.createChat`. It also plays audio from the
 * listed messages, writing the player position into `messagesState` every 100 ms, and reschedules
 * SMS or iMessage messages through WorkManager.
 */
package com.cynelin.ui.new_message

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Telephony
import android.telephony.TelephonyManager
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.data.model.toMessageProvider
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.LinkData
import com.cynelin.peristance.room.entity.MediaType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.MessageWithData
import com.cynelin.peristance.room.entity.User
import com.cynelin.ui.chat_messages.formatScheduledTime
import app.link.AudioPlayer
import app.link.LinkDataParser
import state.ConnectState
import app.backup.dao.MediaDataDao
import util.toEpochMillis
import util.toEpochSeconds
import crypto.FileHelper
import crypto.VCardHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import mms.MmsTransaction
import pdu.PduStore
import repository.ChatRepository
import app.repository.MediaDataRepo
import app.repository.MessageRepo
import app.repository.MmsRepository
import app.repository.SmsMessenger
import app.repository.UserRepoImpl
import settings.MmsSettings
import app.storage.ConnectionStatus
import app.storage.SharedPrefsStorage
import changetheme.ThemeMode
import timber.log.Timber
import ui.MessageUI
import util.containsLink
import util.formatPhoneNumber
import util.isValidPhoneNumber
import util.toLocalDateTime
import java.time.LocalDateTime
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

/**
 * Every collaborator is a public val, so any holder of the ViewModel, such as the job classes
 * built in handleAction, can reach them directly.
 */
class NewMessageViewModel(
    val mmsRepository: MmsRepository,
    val chatRepository: ChatRepository,
    val userRepo: UserRepoImpl,
    val messageRepository: MessageRepo,
    val smsRepository: SmsMessenger,
    val sharedPrefsStorage: SharedPrefsStorage,
    val mediaDataDao: MediaDataDao,
    val draftRepository: MediaDataRepo,
    val linkDataParser: LinkDataParser,
    val fileHelper: FileHelper,
    val vCardHelper: VCardHelper
) : ViewModel() {

    /**
     * Holds the coroutine started by sendToProvider. Each new call cancels it first, so only the
     * latest message load keeps running.
     */
    var sendJob: Job? = null
    var mediaType: MediaType? = null
    /**
     * scheduledId and scheduledTime are set together by setScheduledTime. rescheduleMessage does
     * nothing while scheduledId is null, and clears both once it has handled a message.
     */
    var scheduledId: String? = null
    var scheduledTime: LocalDateTime? = null
    /**
     * Holds the job for the latest search query. Each query change cancels the previous job before
     * launching a new one.
     */
    var pendingJob: Job? = null
    /**
     * Index of the message whose audio was last started. Pausing clears playingPosition but keeps
     * this value, so stopPlayback can still reset that message's position to zero.
     */
    var playingIndex: Int? = null
    var playbackJob: Job? = null
    /**
     * Created by startPlayback. It polls the player every 100 ms and is cancelled on pause, stop
     * and onCleared.
     */
    var playbackTimer: Timer? = null
    /**
     * Created lazily in togglePlayback. startPlayback plays nothing while it is null.
     */
    var audioPlayer: AudioPlayer? = null
    var isRecording: Boolean = false
    /**
     * Read once by putVCardExtras, which clears it as soon as the vCard is parsed.
     */
    var pendingVCardUri: Uri? = null

    /**
     * The list that resolveSelectedContacts searches to turn raw recipient strings into known
     * users.
     */
    var allContacts: List<User> = emptyList()
    var messagesWithData: List<MessageWithData> = ArrayList()
    var pendingNumbers: MutableList<String> = ArrayList()

    /**
     * Drives phone-number formatting, user lookups, chat provider choice and canUseTransferMode.
     * Change it with setTransferMode.
     */
    val transferMode: MutableState<TransferMode> = mutableStateOf(TransferMode.NONE)
    val recipientIds = mutableStateOf<MutableList<User>>(ArrayList())
    /**
     * Known contacts picked for the message. Several methods add to this list in place; others
     * replace it with a new list.
     */
    val selectedUsers: MutableState<MutableList<User>> = mutableStateOf(ArrayList())
    /**
     * When not empty, the chat builders and sendMessageToChat use this list instead of
     * selectedUsers.
     */
    val resolvedUsers: MutableState<List<User>> = mutableStateOf(ArrayList())
    val selectedUnknownGroupContacts = mutableStateOf<List<String>>(emptyList())
    /**
     * Raw recipient strings with no matching user yet. resolveSelectedContacts moves matched
     * entries out of this list into selectedUsers.
     */
    val selectedRecipients: MutableState<List<String>> = mutableStateOf(emptyList())
    val suggestions: MutableState<List<TransferMode>> = mutableStateOf(emptyList())
    /**
     * Starts as ForwardMessageLoading(null), so `data` is null until a list is loaded. Playback
     * code that uses `data!!` needs a loaded list.
     */
    val messagesState: MutableState<ConnectState<List<MessageUI>>> = mutableStateOf(ConnectState.ForwardMessageLoading(null))
    /**
     * handleEvent sends into this channel. Because it is read with receiveAsFlow, each event goes
     * to a single collector, once.
     */
    val eventChannel = Channel<NavigateToChatEvent>()
    val events: Flow<NavigateToChatEvent> = eventChannel.receiveAsFlow()
    /**
     * Starts from the stored preference. sendMessageToChat sets both the preference and this state
     * the first time a group message is sent.
     */
    val mmsCostConfirmedState: MutableState<Boolean> =
        mutableStateOf(sharedPrefsStorage.sharedPreferences.getBoolean("isMMSAdditionalCostConfirmed", false))
    /**
     * The same state object as mmsCostConfirmedState, not a copy.
     */
    val isMmsCostConfirmed: MutableState<Boolean> = mmsCostConfirmedState
    val unknownContacts: MutableState<List<String>> = mutableStateOf(emptyList())
    val selectedFile: MutableState<PickerState?> = mutableStateOf(null)
    val isSendEnabled: MutableState<Boolean> = mutableStateOf(false)
    val errorMessage: MutableState<String?> = mutableStateOf(null)
    var searchQuery: String = ""
    val isLoading: MutableState<Boolean> = mutableStateOf(false)
    val isFetching: MutableState<Boolean> = mutableStateOf(false)
    val fileUri: MutableState<Uri?> = mutableStateOf(null)
    val scheduledStatus: MutableState<LocalDateTime?> = mutableStateOf(null)
    val highlightedIndex: MutableState<Int?> = mutableStateOf(null)
    val selectedTrackId: MutableState<Int?> = mutableStateOf(null)
    val playingPosition: MutableState<Int?> = mutableStateOf(null)

    val themeMode = MutableStateFlow(ThemeMode.LIGHT)

    /**
     * Read once when the ViewModel is built; later changes to the stored login are not picked up.
     */
    val userId: String = sharedPrefsStorage.loggedInEmail

    /**
     * Applies the stored theme before the UI collects themeMode, then loads users in the
     * background.
     */
    init {
        themeMode.value = sharedPrefsStorage.selectedTheme
        viewModelScope.launch {
            loadUsers()
        }
    }

    /**
     * Splits bracketed groups into separate entries; an entry is expanded only if it holds both
     * "[" and "]". Example: ["[+1555,+1666]", "+1777"] gives ["+1555", "+1666", "+1777"]. Spaces
     * after commas are kept, so "[a, b]" gives "a" and " b".
     */
    fun expandGroupedNumbers(inputNumbers: List<String>): ArrayList<String> {
        val result = ArrayList<String>()
        for (number in inputNumbers) {
            if (number.contains("[", ignoreCase = false) && number.contains("]", ignoreCase = false)) {
                result.addAll(number.replace("[", "").replace("]", "").split(","))
                continue
            }
            result.add(number)
        }
        return result
    }

    /**
     * Works on a copy, so it can remove matched recipients while looping over the original list. A
     * contact matches only if its phoneOrEmail equals the recipient and its mode equals the
     * current transferMode. For SMS_MMS the recipient is formatted first. Example: "555 1234" that
     * formats to a stored number moves to selectedUsers; anything unmatched stays in
     * selectedRecipients.
     */
    fun resolveSelectedContacts(context: Context) {
        val undefinedNumbers = ArrayList<String>()
        undefinedNumbers.addAll(selectedRecipients.value)

        for (recipient in selectedRecipients.value) {
            val formattedNumber = when (transferMode.value) {
                TransferMode.SMS_MMS -> formatPhoneNumber(context, recipient)
                else -> recipient
            }

            val foundUser = allContacts.firstOrNull {
                it.phoneOrEmail == formattedNumber && it.messageTransferMode == transferMode.value
            }

            if (foundUser != null) {
                selectedUsers.value.add(foundUser)
                undefinedNumbers.remove(recipient)
            }
        }
        Timber.d("22 Undefined contacts are: " + selectedRecipients.value)
        // Replaces the list with a new one, so observers of the state see the change.
        selectedRecipients.value = undefinedNumbers
    }

    /**
     * Passes the phones through as given and uses an empty string as the image path when uri is
     * null.
     */
    suspend fun createGoogleMessagesChat(
        allContactsPhones: List<String>,
        info: String,
        uri: Uri?,
    ): String {
        return chatRepository.createChat(
            MessageProvider.GOOGLE_MESSAGES,
            allContactsPhones,
            info,
            uri?.toString() ?: ""
        ).id
    }

    /**
     * Saves one User per raw recipient. phoneOrEmail is formatted only in SMS_MMS mode, while
     * devicePhoneOrEmail and name keep the raw string.
     */
    suspend fun saveNewUsers(context: Context) {
        for (name in selectedRecipients.value) {
            val userEntity = User(
                phoneOrEmail = if (transferMode.value == TransferMode.SMS_MMS) formatPhoneNumber(context, name) else name,
                devicePhoneOrEmail = name,
                avatar = "",
                messageTransferMode = transferMode.value,
                name = name,
            )
            userRepo.saveUser(userEntity)
        }
    }

    /**
     * Builds the recipient list from users (resolvedUsers if not empty, else selectedUsers)
     * followed by the raw recipients, normalises it, splits bracketed groups, and always creates a
     * new APPLE chat.
     */
    suspend fun createAppleChat(
        context: Context,
        info: String,
        uri: Uri?,
    ): String {
        val recipients = expandGroupedNumbers(
            normalizeRecipients(
                resolvedUsers.value.ifEmpty { selectedUsers.value },
                selectedRecipients.value,
                context
            )
        )
        val chat = chatRepository.createChat(
            MessageProvider.APPLE,
            recipients,
            info,
            uri?.toString() ?: ""
        )
        Timber.d("iMessage -> goToChatMessagesScreen")
        return chat.id
    }

    /**
     * Combines the chosen users with users fetched in SMS_MMS mode for the formatted raw
     * recipients. In both paths an existing chat with the same addresses and provider is reused
     * before a new system thread is made.
     */
    suspend fun sendMessageToChat(
        context: Context,
        info: String,
        uri: Uri?,
    ): String {
        val contacts = ArrayList<User>()
        contacts.addAll(resolvedUsers.value.ifEmpty { selectedUsers.value })
        Timber.d("Undefined contacts are: " + selectedRecipients.value)
        if (selectedRecipients.value.isNotEmpty()) {
            val formattedNumbers = selectedRecipients.value.map { formatPhoneNumber(context, it) }
            contacts.addAll(userRepo.fetchUsers(formattedNumbers, TransferMode.SMS_MMS))
        }
        Timber.d("All contacts are: $contacts")

        // Zero or one contact is treated as a one-to-one SMS chat; two or more take the MMS group
        // path below.
        if (contacts.size <= 1) {
            val chat = chatRepository.getChatByPhonesOrEmailsAndMessageProvider(
                contacts.map { it.phoneOrEmail },
                transferMode.value.toMessageProvider()
            ) ?: getSmsChat(contacts, context)
            Timber.d("correct SMS chat = $chat")
            return chat.id
        }

        // The first group send marks the extra MMS cost as confirmed, both in preferences and in
        // the observed state.
        if (!sharedPrefsStorage.sharedPreferences.getBoolean("isMMSAdditionalCostConfirmed", false)) {
            sharedPrefsStorage.setBooleanPref("isMMSAdditionalCostConfirmed", true)
            mmsCostConfirmedState.value = true
        }
        val chat = chatRepository.getChatByPhonesOrEmailsAndMessageProvider(
            contacts.map { it.phoneOrEmail },
            transferMode.value.toMessageProvider()
        ) ?: getMmsChat(contacts, context, info, uri)
        Timber.d("correct MMS chat = $chat")
        return chat.id
    }

    /**
     * Only one-to-one chats are allowed. If normalising and expanding give more than one
     * recipient, it sets a localised error and returns null without creating anything.
     */
    suspend fun createWhatsAppChat(
        context: Context,
        info: String,
        uri: Uri?,
    ): String? {
        val recipients = expandGroupedNumbers(
            normalizeRecipients(
                resolvedUsers.value.ifEmpty { selectedUsers.value },
                selectedRecipients.value,
                context
            )
        )
        if (recipients.size > 1) {
            errorMessage.value = context.getString(R.string.whatsapp_group_messages)
            return null
        }
        return chatRepository.createChat(
            MessageProvider.WHATSAPP,
            recipients,
            info,
            uri?.toString() ?: ""
        ).id
    }

    /**
     * Only looks up an existing Google Messages chat. It returns null when none matches and
     * creates nothing.
     */
    suspend fun findOrCreateGoogleChat(recipients: ArrayList<String>): String? {
        val existingChat = chatRepository.getChatByPhonesOrEmailsAndMessageProvider(recipients, MessageProvider.GOOGLE_MESSAGES)
        return existingChat?.id
    }

    /**
     * Sends on viewModelScope because Channel.send suspends until a collector takes the event.
     */
    fun handleEvent(event: NavigateToChatEvent) {
        viewModelScope.launch {
            eventChannel.send(event)
        }
    }

    /**
     * Creates the chat before checking the text, so a blank message still leaves a new Messenger
     * chat but returns null. For non-blank text it stores a SENDING message and enqueues its send
     * work with zero delay. Example: if the chat is created at t, the message gets timestamp t+1
     * so it sorts after the chat's creation.
     */
    suspend fun createFacebookMessengerChat(
        context: Context,
        typedMessage: String,
        info: String,
        uri: Uri?,
    ): String? {
        val timestamp = System.currentTimeMillis()
        val recipients = expandGroupedNumbers(
            normalizeRecipients(
                resolvedUsers.value.ifEmpty { selectedUsers.value },
                selectedRecipients.value,
                context
            )
        )
        if (recipients.size > 1) {
            errorMessage.value = context.getString(R.string.facebook_messenger_group_messages)
            return null
        }
        val messengerChat = chatRepository.createChat(
            MessageProvider.FACEBOOK_MESSENGER,
            recipients,
            info,
            uri?.toString() ?: ""
        )
        if (typedMessage.isBlank()) {
            return null
        }
        val parsedLink: LinkData? = if (containsLink(typedMessage)) {
            linkDataParser.parseLink(typedMessage)
        } else {
            null
        }
        // Always true here, since blank text has already returned above.
        val hasText = typedMessage.isNotBlank()
        val message = Message(
            id = UUID.randomUUID().toString(),
            chatId = messengerChat.id ?: "-1",
            kind = MessageKind.TEXT,
            messageTransferMode = TransferMode.FACEBOOK_MESSENGER,
            isCurrentUser = true,
            timestamp = timestamp + 1,
            deliveryStatus = MessageStatus.SENDING,
            text = if (hasText) typedMessage else "",
            senderIds = emptyList(),
            linkDataId = parsedLink?.id
        )
        // The work request is null when the insert reports failure.
        val savedMessage = if (messageRepository.insertMessage(message)) message else null
        val request = if (savedMessage != null) messageRepository.buildSendWorkRequest(savedMessage, 0L) else null
        messageRepository.enqueueWork(request, context = context)
        return messengerChat.id
    }

    /**
     * Lowercases every raw recipient, for modes that match case-insensitively.
     */
    fun lowercaseRecipients() {
        selectedRecipients.value = selectedRecipients.value.map { it.lowercase() }
    }

    fun normalizeRecipients(users: List<User>, rawRecipients: List<String>, context: Context): List<String> {
        val result = ArrayList<String>()

        val usernames = users.map { user ->
            if (isValidPhoneNumber(user.phoneOrEmail)) {
                formatPhoneNumber(context, user.phoneOrEmail)
            } else {
                user.phoneOrEmail.lowercase()
            }
        }
        result.addAll(usernames)

        for (recipient in rawRecipients) {
            val normalized = if (isValidPhoneNumber(recipient)) {
                formatPhoneNumber(context, recipient)
            } else {
                recipient.lowercase()
            }
            result.add(normalized)
        }

        return result.toList()
    }

    /**
     * Uses the pending vCard at most once and clears it right after parsing. Only the name, email
     * and phone fields that are present become extras. The finishActivityOnSaveCompleted extra is
     * added even when no vCard is pending.
     */
    fun putVCardExtras(intent: Intent) {
        val uri = pendingVCardUri
        if (uri != null) {
            val data = VCardHelper.parseVCard(uri)
            pendingVCardUri = null
            if (data["fullName"] != null) {
                intent.putExtra("name", data["fullName"] as String)
            }
            if (data["email"] != null) {
                intent.putExtra("email", data["email"] as String)
            }
            if (data["phone"] != null) {
                intent.putExtra("phone", data["phone"] as String)
            }
        }
        intent.putExtra("finishActivityOnSaveCompleted", true)
    }

    fun canUseTransferMode(context: Context): Boolean {
        val packageName = context.packageName
        val defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context)
        // Requires a non-null default package equal to this app's package.
        val isDefaultSmsApp = defaultSmsPackage != null && defaultSmsPackage == packageName
        // Branches follow the TransferMode ordinals; each messenger has its own connection id.
        return when (transferMode.value.ordinal) {
            // Ordinal 1 needs this app to be the default SMS app. Ordinals 2 to 5 need connection
            // ids 1 to 4 to be ACTIVATED. Any other ordinal, 0 included, returns false.
            1 -> isDefaultSmsApp
            2 -> sharedPrefsStorage.getConnectionStatus(1) == ConnectionStatus.ACTIVATED
            3 -> sharedPrefsStorage.getConnectionStatus(2) == ConnectionStatus.ACTIVATED
            4 -> sharedPrefsStorage.getConnectionStatus(3) == ConnectionStatus.ACTIVATED
            5 -> sharedPrefsStorage.getConnectionStatus(4) == ConnectionStatus.ACTIVATED
            else -> false
        }
    }

    /**
     * Looks only at selectedUsers and selectedRecipients; resolvedUsers is not checked.
     */
    fun hasNoRecipients(): Boolean =
        selectedUsers.value.isEmpty() && selectedRecipients.value.isEmpty()

    /**
     * Search jobs replace one another, so only the latest query runs. Selection events run right
     * away on the caller's thread, media is saved on IO, and chat creation runs on Dispatchers.IO.
     * Event types not listed here are ignored.
     */
    fun handleAction(event: NewMessageEvent) {
        if (event is NewMessageEvent.OnSearchContactQueryChange) {
            pendingJob?.cancel()
            pendingJob = viewModelScope.launch {
                SearchQueryChangeJob(this@NewMessageViewModel, event).run()
            }
        } else if (event is NewMessageEvent.OnSelectContact) {
            SelectContactJob(event, this).run()
        } else if (event is NewMessageEvent.OnInitiallySelectedContact) {
            InitiallySelectedContactJob(this, event).run()
        } else if (event is NewMessageEvent.OnSelectMedia) {
            saveMedia(event.context, event.fileUri, event.onSavedMedia)
        } else if (event is NewMessageEvent.OnNavigateToChat) {
            viewModelScope.launch(Dispatchers.IO) {
                CreateChatJob(this@NewMessageViewModel, event).run()
            }
        }
    }

    /**
     * Three cases: nothing playing starts `index`, stopping a different earlier track first;
     * tapping the playing message pauses it; tapping another message while one plays stops the
     * current one and starts the new one. Example: playing 2, tap 2 pauses; then tap 5 stops 2 and
     * starts 5.
     */
    fun togglePlayback(context: Context, index: Int) {
        if (audioPlayer == null) {
            audioPlayer = AudioPlayer(context)
        }
        val currentPosition = playingPosition.value
        if (currentPosition == null) {
            val lastIndex = playingIndex
            if (lastIndex != null && lastIndex != index) {
                stopPlayback()
            }
            startPlayback(index)
        } else if (currentPosition == index) {
            playingPosition.value = null
            val player = audioPlayer
            if (player != null) {
                // Pausing hands the first media file's path to the player's own toggle and stops
                // the position timer.
                player.togglePlayback(messagesState.value.data!![index].mediaData[0].filePath)
            }
            playbackJob?.cancel()
            playbackTimer?.cancel()
            playbackTimer = null
        } else {
            stopPlayback()
            startPlayback(index)
        }
    }

    /**
     * Works in two calls. The first call for an index records it (selectedTrackId for media items,
     * highlightedIndex otherwise). A second call with the same index writes the position and
     * clears the record. Example: calls (pos 3000, index 4), then (pos 5000, index 4) store 5000
     * on message 4.
     */
    fun updatePlaybackPosition(position: Long, index: Int, mediaIndex: Int?) {
        if (mediaIndex != null && mediaIndex != -1) {
            val trackId = selectedTrackId.value
            if (trackId == null) {
                selectedTrackId.value = mediaIndex
            } else if (trackId == mediaIndex) {
                val list = messagesState.value.data
                if (!list.isNullOrEmpty()) {
                    val updated = messagesState.value.data!!
                        .toMutableList()
                        .mapIndexed { idx, item ->
                            if (idx == index) {
                                // Changes the media item in place; the list is then wrapped in a
                                // new Loaded state so observers see the update.
                                item.mediaData[mediaIndex].lastPlayedPosition = position
                            }
                            item
                        }
                    messagesState.value = ConnectState.ForwardMessageLoaded(updated)
                }
                selectedTrackId.value = null
            }
        } else {
            val highlighted = highlightedIndex.value
            if (highlighted == null) {
                highlightedIndex.value = index
            } else if (highlighted == index) {
                val list = messagesState.value.data
                if (list != null && list.isNotEmpty()) {
                    val updated = messagesState.value.data!!.toMutableList()
                    updated[index] = updated[index].copy(audioLastPlayedPosition = position)
                    messagesState.value = ConnectState.ForwardMessageLoaded(updated)
                }
                highlightedIndex.value = null
            } else {
                val updated = messagesState.value.data!!.toMutableList()
                val previousIndex = highlightedIndex.value!!
                updated[previousIndex] =
                    updated[highlightedIndex.value!!].copy(audioLastPlayedPosition = position)
                messagesState.value = ConnectState.ForwardMessageLoaded(updated)
                highlightedIndex.value = index
            }
        }
    }

    /**
     * Works only when a scheduled id is set and the mode is SMS_MMS or IMESSAGE; other modes exit
     * without change. In both branches the stored timestamp is updated in a separate coroutine,
     * and the old WorkManager schedule is cancelled before the new one is enqueued.
     */
    fun rescheduleMessage(pickedDateAndTime: LocalDateTime, context: Context) {
        val id = scheduledId
        if (id != null) {
            viewModelScope.launch {
                when (transferMode.value) {
                    TransferMode.SMS_MMS -> {
                        val message = messageRepository.getMessageById(id) ?: return@launch
                        val newTimestamp = pickedDateAndTime.toEpochMillis()
                        viewModelScope.launch {
                            messageRepository.updateMessageTimestamp(id, newTimestamp)
                        }
                        val chat = chatRepository.getChatByPhonesOrEmailsAndMessageProvider(
                            message.senderIds,
                            transferMode.value.toMessageProvider()
                        )
                        // Anything other than MEDIA and MEDIA_WITH_TEXT is sent as text by the SMS
                        // worker.
                        val isText = message.kind != MessageKind.MEDIA && message.kind != MessageKind.MEDIA_WITH_TEXT
                        val senderIds = message.senderIds
                        val text = message.text
                        chat?.id
                        val delaySeconds = secondsUntil(pickedDateAndTime)
                        // SMS needs at least one second of delay. Example: a time 0.4 s ahead
                        // gives 0 seconds and is rejected with the future-time message.
                        if (delaySeconds < 1L) {
                            errorMessage.value = "Please choose the time in the future."
                        } else {
                            scheduledStatus.value = null
                            // Work for a scheduled message is enqueued under its id, so this drops
                            // the earlier schedule before a new one is enqueued.
                            WorkManager.getInstance(context).cancelUniqueWork(id)
                            val request = messageRepository.buildSmsWorkRequest(
                                id,
                                isText,
                                text,
                                senderIds,
                                delaySeconds
                            )
                            messageRepository.enqueueWork(request, id, context = context)
                            errorMessage.value = "Message scheduled for " + formatScheduledTime(pickedDateAndTime)
                        }
                        // Clears the schedule whether the new time was accepted or rejected.
                        setScheduledTime(null, null)
                    }

                    TransferMode.IMESSAGE -> {
                        val message = messageRepository.getMessageById(id)
                        if (message != null) {
                            val newTimestamp = pickedDateAndTime.toEpochMillis()
                            viewModelScope.launch {
                                messageRepository.updateMessageTimestamp(id, newTimestamp)
                            }
                            val updatedMessage = message.copy(timestamp = pickedDateAndTime.toEpochMillis())
                            val delaySeconds = secondsUntil(pickedDateAndTime)
                            // iMessage accepts a delay of zero seconds or more.
                            if (delaySeconds >= 0L) {
                                WorkManager.getInstance(context).cancelUniqueWork(id)
                                // Exactly one of the two requests is non-null, chosen by message
                                // kind, and both come from the same builder call.
                                val textRequest = if (updatedMessage.kind == MessageKind.TEXT) {
                                    messageRepository.buildSendWorkRequest(updatedMessage, delaySeconds)
                                } else {
                                    null
                                }
                                val mediaRequest = if (updatedMessage.kind == MessageKind.TEXT) {
                                    null
                                } else {
                                    messageRepository.buildSendWorkRequest(updatedMessage, delaySeconds)
                                }
                                messageRepository.enqueueWork(
                                    textRequest ?: mediaRequest,
                                    updatedMessage.id,
                                    context = context
                                )
                            } else {
                                errorMessage.value = "Please choose the time in the future."
                            }
                            setScheduledTime(null, null)
                        }
                    }

                    else -> return@launch
                }
            }
        }
    }

    /**
     * Compares the text after the last dot, ignoring case. "report.PDF" opens; a path with no dot
     * compares the whole path. Other types do nothing.
     */
    fun openIfPdf(mContext: Context, filePath: String) {
        val fileType = filePath.split(".").last().lowercase()
        if (fileType == "pdf") {
            fileHelper.openFile(
                filePath,
                { intent: Intent -> mContext.startActivity(intent) },
                { error: String -> Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show() }
            )
        }
    }

    /**
     * Copies the file on IO. The callback is called from that IO coroutine, not on the main
     * thread.
     */
    fun saveMedia(context: Context, fileUri: Uri, onMediaSaved: (Uri) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val savedUri = fileHelper.saveMediaToCache(context, fileUri)
            onMediaSaved(savedUri)
        }
    }

    fun sendMediaFile(mContext: Context, mediaPath: String) {
        viewModelScope.launch {
            fileUri.value = fileHelper.getUriForPath(mContext, mediaPath)
        }
    }

    /**
     * Adds the user through a new list, so the state change is seen. It then switches to that
     * user's transfer mode, starts loading the chat's messages, and navigates to the chat.
     */
    fun addRecipientAndSend(text: String, user: User, context: Context, isScheduled: Boolean) {
        val updatedUsers = selectedUsers.value.toMutableList()
        updatedUsers.add(user)
        selectedUsers.value = updatedUsers
        setTransferMode(user.messageTransferMode)
        sendToProvider(
            transferMode.value.toMessageProvider(),
            selectedUsers.value.map { it.phoneOrEmail }
        )
        if (selectedUsers.value.isNotEmpty()) {
            handleAction(NewMessageEvent.OnNavigateToChat(text, context, isScheduled))
        }
    }

    fun setTransferMode(messageTransferMode: TransferMode) {
        transferMode.value = messageTransferMode
    }

    /**
     * A null millisecond value clears the time but still stores the given id.
     */
    fun setScheduledTime(scheduledId: String?, milliseconds: Long?) {
        this.scheduledTime = if (milliseconds != null) toLocalDateTime(milliseconds) else null
        this.scheduledId = scheduledId
    }

    /**
     * Plays only messages with exactly one media item, and needs audioPlayer to exist already. A
     * timer reads the player position at once and then every 100 ms on its own thread, and posts
     * it to the main thread. The index check skips updates once the list has shrunk below `index`.
     */
    fun startPlayback(index: Int) {
        val trackMessage = messagesState.value.data?.get(index)
        if (trackMessage != null) {
            val tracks = trackMessage.mediaData
            if (tracks.isNotEmpty() && tracks.size == 1) {
                val player = audioPlayer
                if (player != null) {
                    playingPosition.value = index
                    playingIndex = index
                    player.play(tracks[0].filePath)
                    // When the track ends, stopPlayback resets its position and stops the timer.
                    player.onCompletion = {
                        stopPlayback()
                    }
                    playbackTimer = Timer()
                    playbackTimer?.schedule(object : TimerTask() {
                        override fun run() {
                            val currentPosition = player.getPosition()
                            viewModelScope.launch(Dispatchers.Main) {
                                val list = messagesState.value.data?.toMutableList() ?: return@launch
                                if (index !in list.indices) return@launch
                                list[index] = list[index].copy(audioLastPlayedPosition = currentPosition)
                                messagesState.value = ConnectState.ForwardMessageLoaded(list)
                            }
                        }
                    }, 0L, 100L)
                }
            }
        }
    }

    /**
     * Resets the last started message's position to zero, then releases the player and cancels the
     * timer and job.
     */
    fun stopPlayback() {
        if (playingIndex != null) {
            val list = messagesState.value.data!!.toMutableList()
            list[playingIndex!!] = list[playingIndex!!].copy(audioLastPlayedPosition = 0L)
            messagesState.value = ConnectState.ForwardMessageLoaded(list)
        }
        audioPlayer?.release()
        playbackJob?.cancel()
        playbackTimer?.cancel()
        playbackTimer = null
    }

    /**
     * Stops the polling timer and frees the player when the ViewModel is destroyed.
     */
    override fun onCleared() {
        playbackTimer?.cancel()
        playbackTimer = null
        audioPlayer?.release()
        super.onCleared()
    }

    /**
     * A picker state with toggle false counts as deselecting and clears the selection.
     */
    fun setSelectedFile(file: PickerState?) {
        if (file == null) {
            selectedFile.value = null
        } else {
            selectedFile.value = if (!file.toggle) null else file
        }
    }

    /**
     * Adds in place without assigning a new list, so the state object itself does not change.
     */
    fun addSelectedUser(user: User) {
        selectedUsers.value.add(user)
    }

    /**
     * Assigns a new list so observers update, and resets the shown messages to an empty loaded
     * list for the changed recipients.
     */
    fun addRecipient(phoneOrEmail: String) {
        val updated = selectedRecipients.value.toMutableList()
        updated.add(phoneOrEmail)
        selectedRecipients.value = updated.toList()
        messagesState.value = ConnectState.ForwardMessageLoaded(emptyList())
    }

    /**
     * True for any non-empty loaded list, whatever the messages contain.
     */
    fun hasMediaItems(): Boolean {
        val list = messagesState.value.data
        return list != null && list.isNotEmpty()
    }

    /**
     * Whole seconds from now to `time`. Example: now 1000.9 s and target 1010 s gives 10. A null
     * time gives -1, which both rescheduling branches reject.
     */
    fun secondsUntil(time: LocalDateTime?): Long {
        val nowSeconds = System.currentTimeMillis() / 1000
        val targetSeconds: Long? = time?.toEpochSeconds()
        if (targetSeconds != null) {
            return targetSeconds - nowSeconds
        }
        return -1L
    }

    /**
     * Cancels any running load first, so messages from an older recipient set cannot overwrite
     * newer ones.
     */
    fun sendToProvider(provider: MessageProvider, recipients: List<String>) {
        sendJob?.cancel()
        sendJob = viewModelScope.launch {
            loadChatMessages(recipients, provider)
        }
    }

    /**
     * Modes other than the four listed are mapped as the comment below says.
     */
    suspend fun findUser(phoneOrEmail: String, transferMode: TransferMode): User? {
        // Messenger and any other unlisted mode are looked up as CYNELIN users.
        val lookupMode = when (transferMode) {
            TransferMode.SMS_MMS -> TransferMode.SMS_MMS
            TransferMode.IMESSAGE -> TransferMode.IMESSAGE
            TransferMode.CYNELIN -> TransferMode.CYNELIN
            TransferMode.WHATSAPP -> TransferMode.WHATSAPP
            else -> TransferMode.CYNELIN
        }
        return userRepo.getUserByPhoneOrEmailAndMode(phoneOrEmail, lookupMode)
    }

    suspend fun getMmsChat(
        users: List<User>,
        context: Context,
        info: String?,
        uri: Uri?,
    ): Chat {
        Timber.d("transferMode is: " + transferMode.value + ", uriFile: " + fileUri.value)
        Timber.d("selected contacts are: " + selectedUsers.value + ' ')
        // line1Number can be null on many devices; an empty string is then used as the sender
        // address.
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val myPhoneNumber: String = telephonyManager.line1Number ?: ""
        Timber.d("fromAddress = $myPhoneNumber")
        // Joins the addresses with spaces and splits them again. Example: "+1555" and "+1666" give
        // ["+1555", "+1666"]. An empty user list gives [""].
        var addresses = ""
        for (user in users) {
            addresses = addresses + user.phoneOrEmail + " "
        }
        addresses = addresses.trim().toString()
        val addressList = addresses.split(" ")
        val mmsSettings = MmsSettings()
        mmsSettings.group = true
        // The new MmsTransaction is not kept; its settings are read back from
        // MmsTransaction.settings below.
        MmsTransaction(context, mmsSettings)
        val sendRequest = mmsRepository.buildSendRequest(context, myPhoneNumber, addressList, emptyList())
        val transactionSettings = MmsTransaction.settings
        // Persists the request into the sent box so the provider gives it a thread, which then
        // becomes the chat id.
        val persistedUri = PduStore.getInstance(context).persist(
            sendRequest,
            Uri.parse("content://mms/sent"),
            transactionSettings.group,
            transactionSettings.options
        )
        val cursor = context.contentResolver.query(Uri.parse(persistedUri.toString()), null, null, null, null)
        var thread = "-1"
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    Timber.d("cursor size is: " + cursor.count + " ")
                    do {
                        val messageId = cursor.getString(cursor.getColumnIndex("_id"))
                        val threadId = cursor.getString(cursor.getColumnIndex("thread_id"))
                        Timber.d("SMS message id is: $messageId threadId is: $threadId   ")
                        // If the cursor has several rows, the last row's thread id wins. It stays
                        // "-1" when the query returns nothing or reading fails.
                        thread = threadId
                    } while (cursor.moveToNext())
                }
                cursor.close()
            } catch (e: Exception) {
                Timber.d("Something went wrong when reading mms incoming message: " + e.localizedMessage)
                cursor.close()
            }
        }

        Timber.d("thread is: $thread ")
        Timber.d("New message users are: " + users.map { it.phoneOrEmail })
        // Always stored as a GROUP chat under the SMS_MMS provider.
        val chat = Chat(
            id = thread,
            messageProvider = MessageProvider.SMS_MMS,
            chatType = ChatType.GROUP,
            userIds = users.map { it.phoneOrEmail },
            chatName = info ?: "",
            chatImageFilePath = uri?.toString() ?: ""
        )
        chatRepository.insertChat(chat)
        return chat
    }

    // Inserts a blank sent SMS to the recipient to obtain the thread id of the conversation.
    suspend fun getSmsChat(
        users: List<User>,
        context: Context
    ): Chat {
        Timber.d("transferMode is: " + transferMode.value + ", uriFile: " + fileUri.value)
        Timber.d("selected contacts are: " + selectedUsers.value + ' ')
        // Only the first user's address is used; with no users the address is empty.
        val address = if (users.isNotEmpty()) users[0].phoneOrEmail else ""
        val values = ContentValues()
        values.put("address", address)
        values.put("body", "")
        values.put("date", System.currentTimeMillis())
        // The empty body still creates a row, which is what the thread id is read from.
        val insertedUri = context.contentResolver.insert(Uri.parse("content://sms/sent"), values)
        val cursor = context.contentResolver.query(Uri.parse(insertedUri.toString()), null, null, null, null)
        var thread = "-1"
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    Timber.d("cursor size is: " + cursor.count + " ")
                    do {
                        val messageId = cursor.getString(cursor.getColumnIndex("_id"))
                        val threadId = cursor.getString(cursor.getColumnIndex("thread_id"))
                        Timber.d("SMS message id is: $messageId threadId is: $threadId   ")
                        // The last row read sets the thread. "-1" remains when the cursor is null,
                        // empty or throws.
                        thread = threadId
                    } while (cursor.moveToNext())
                }
                cursor.close()
            } catch (e: Exception) {
                Timber.d("Something went wrong when reading sms incoming message: " + e.localizedMessage)
                cursor.close()
            }
        }

        Timber.d("thread is: $thread ")
        Timber.d("New message users are: " + users.map { it.phoneOrEmail })
        // Stored as an INDIVIDUAL chat with default name and image.
        val chat = Chat(
            id = thread,
            messageProvider = MessageProvider.SMS_MMS,
            chatType = ChatType.INDIVIDUAL,
            userIds = users.map { it.phoneOrEmail },
        )
        chatRepository.insertChat(chat)
        return chat
    }
}
