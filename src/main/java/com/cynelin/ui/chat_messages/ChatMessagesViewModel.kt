/*
 * Drives a chat screen: getChatMessagesAndChatInfo loads the chat, maps its provider to
 * transferMode, fetches its users, then collects the chat's stored messages into messageListState
 * through MessagesCollector until the next load cancels it. onEvent routes each send by
 * transferMode to a per-provider coroutine or task, and scheduled sends become delayed WorkManager
 * requests from messageRepository, enqueued under the message id so they can later be cancelled
 * and replaced. Sending reads state set earlier (transferMode, chatUsers, mediaType, attachment
 * URIs, scheduleError), so a chat must be loaded first. Audio playback pairs a lazily created
 * AudioPlayer with a Timer ticking every 100 ms.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Telephony
import android.telephony.TelephonyManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.LinkData
import com.cynelin.peristance.room.entity.MediaType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.User
import com.cynelin.ui.new_message.VCardSendHandler
import app.backup.dao.MediaDataDao
import app.backup.dao.MessageDao
import util.toLocalDateTime
import crypto.FileHelper
import crypto.VCardHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.work.WorkManager
import logging.Logger
import repository.ChatRepository
import app.repository.FirebaseSessionHolder
import app.repository.MediaDataRepo
import app.repository.MessageRepo
import app.repository.MmsRepository
import app.repository.SmsMessenger
import app.repository.UserRepoImpl
import app.sticker.StickerType
import app.storage.ConnectionStatus
import app.storage.SharedPrefsStorage
import changetheme.ThemeMode
import timber.log.Timber
import ui.MessageUI
import app.link.AudioPlayer
import state.ConnectState
import app.link.LinkDataParser
import util.toEpochMillis
import util.toEpochSeconds
import java.io.File
import java.time.LocalDateTime
import java.util.Locale
import java.util.Timer
import java.util.UUID
import java.util.regex.Pattern

/**
 * Collaborators are public because the helper classes in this package shown here
 * (MessagesCollector, OnEventTask, ResendMessageTask, RefreshAppleChatTask) reach the repositories
 * and DAOs through the model.
 */
class ChatMessagesViewModel(
    val messageSender: MmsRepository,
    val chatRepository: ChatRepository,
    val userRepository: UserRepoImpl,
    val messageRepository: MessageRepo,
    val smsRepository: SmsMessenger,
    val contactRepository: FirebaseSessionHolder,
    val sharedPrefsStorage: SharedPrefsStorage,
    val messagesDao: MessageDao,
    val mediaRepository: MediaDataRepo,
    val mediaDataDao: MediaDataDao,
    val linkDataParser: LinkDataParser,
    val fileHelper: FileHelper,
    val vCardHelper: VCardHelper,
    val logger: Logger,
) : ViewModel() {

    /**
     * Kind of the pending attachment: selectSticker sets IMAGE, sendVCard sets VCARD and
     * resetAttachments clears it; the iMessage send paths pass it along with the URI.
     */
    var mediaType: MediaType? = null
    /**
     * Id of the scheduled message being edited; rescheduleMessage does nothing while it is null.
     * setScheduleInfo writes it together with scheduledDateTime, and both are cleared after a
     * reschedule.
     */
    var scheduledMessageId: String? = null
    var scheduledDateTime: LocalDateTime? = null
    /**
     * Index handed to the last playAudio call. Unlike playingMessageIndex it survives stopPlayback
     * and pausing, which lets togglePlayback notice that a different message was started before.
     */
    var playingIndex: Int? = null
    var playbackJob: Job? = null
    /**
     * Repeating timer started by playAudio that runs MessageTimerTask at once and then every 100
     * ms; each stop or pause path cancels it and sets it back to null so no tick outlives
     * playback.
     */
    var playbackTimer: Timer? = null
    /**
     * Created on the first togglePlayback; playAudio silently does nothing while this is null.
     */
    var audioPlayer: AudioPlayer? = null
    /**
     * Null until getChatMessagesAndChatInfo maps the chat's provider; onEvent and
     * rescheduleMessage fall into their empty else branches while it is null.
     */
    var transferMode: TransferMode? = null
    /**
     * Mirrors chat.isCynelinChat; set on load and changed by RefreshAppleChatTask when its
     * participant check gives a different result.
     */
    var cynelinChat: Boolean = false
    var currentChatId: String? = null
    var currentMessageId: String? = null
    /**
     * False during the first message emission so the opening load does not call
     * markChatAndMessagesAsRead (the load already marks the chat read through
     * toggleChatReadStatus); every later emission does call it.
     */
    var initialLoadDone = false
    /**
     * Recomputed on each emission: true when any stored message of the chat is unread.
     */
    var hasUnreadMessages = false
    /**
     * Contact picked for saving; putContactExtras reads it once and clears it.
     */
    var pendingVCardUri: Uri? = null
    /**
     * MessagesCollector narrows each emission with activeFilter only while filterActive is true
     * and activeFilter is non-null.
     */
    var activeFilter: FilterMessagesOption? = null
    var filterActive = false
    /**
     * Current chat load; cancelling it also ends the message collection and the typing observer
     * launched inside it.
     */
    var chatLoadJob: Job? = null

    /**
     * Written by the load, by MessagesCollector when it fills an empty chat name, and by
     * RefreshAppleChatTask.
     */
    val mutableCurrentChat: MutableStateFlow<Chat?> = MutableStateFlow(null)
    val chatFlow: StateFlow<Chat?> = mutableCurrentChat.asStateFlow()
    /**
     * Starts as a one-element list holding a default User and is replaced by fetchUsers during the
     * load; the SMS/MMS sends and the resend path take their recipients from here.
     */
    @get:JvmName("chatUsersState") val chatUsers: MutableState<List<User>> = mutableStateOf(listOf(User()))
    /**
     * Set to ForwardMessageLoading in init and to ForwardMessageLoaded by MessagesCollector;
     * playback and position updates replace it with edited copies of its list, which the next
     * emission overwrites.
     */
    @get:JvmName("messageListStateValue") val messageListState: MutableState<ConnectState<List<MessageUI>>> =
        mutableStateOf<ConnectState<List<MessageUI>>>(ConnectState.Initial(null))
    /**
     * Unfiltered list from the latest emission, whereas messageListState may hold only the
     * filtered subset.
     */
    var messages: List<MessageUI> = emptyList()
    /**
     * Read once at construction with a default of false; later preference changes are not picked
     * up by this state.
     */
    val isMmsCostConfirmed = mutableStateOf(sharedPrefsStorage.sharedPreferences.getBoolean("isMMSAdditionalCostConfirmed", false))
    val mmsCostConfirmed: State<Boolean> = isMmsCostConfirmed
    /**
     * Dialog shown on the screen, written only through setDialog within this class.
     */
    val dialogState = mutableStateOf<ChatScreenEvent?>(null)
    val showEmptyMessages = mutableStateOf(false)
    /**
     * Besides scheduleNewMessage, scheduleMessage writes here for a past time and OnEventTask when
     * the chat has no server id yet.
     */
    val errorMessage: MutableState<String?> = mutableStateOf(null)
    val isAttachmentMenuOpen = mutableStateOf(false)
    val selectedMediaUriState = mutableStateOf<Uri?>(null)
    /**
     * Media for SMS/MMS sends; the immediate iMessage send uses it only when selectedMediaUriState
     * is null.
     */
    val fallbackMediaUri = mutableStateOf<Uri?>(null)
    /**
     * Holds the chosen send time; while non-null, onEvent sends SMS/MMS with that time and
     * iMessage through ScheduleIMessageCoroutine.
     */
    val scheduleError = mutableStateOf<LocalDateTime?>(null)
    /**
     * Ids handed to messageRepository.deleteSelectedMessages; replaced with a new empty list after
     * each deletion.
     */
    var selectedChatIds = ArrayList<String>()
    /** True while the message list shows selection checkboxes. */
    val isCheckboxEnabled = mutableStateOf(false)
    /**
     * selectedMessageIndex and previousSelectedIndex hold the first call of a two-call pairing in
     * updatePlaybackPosition.
     */
    val selectedMessageIndex = mutableStateOf<Int?>(null)
    val previousSelectedIndex = mutableStateOf<Int?>(null)
    /**
     * Index of the message whose audio is playing now; null when stopped or paused.
     */
    val playingMessageIndex = mutableStateOf<Int?>(null)
    /**
     * -1 means no scroll target yet; MessagesCollector fills it only while it is still -1, so one
     * target is kept per model.
     */
    var scrollToIndex = -1
    val draftAttachments = mutableStateOf<List<Uri>>(emptyList())
    val selectedAttachments = mutableStateOf<List<Uri>>(emptyList())
    /** Cleared when a clipboard image becomes the attachment (prepareClipboardImage). */
    val _currentChatMessageType = mutableStateOf(false)
    @get:JvmName("chatSettingsValue") val chatSettings: ThemeMode = sharedPrefsStorage.selectedTheme
    /**
     * Both this and chatSettings are read once from preferences at construction; this one is the
     * logged-in email.
     */
    val currentUserId: String = sharedPrefsStorage.loggedInEmail

    /**
     * One option per filterMessages branch that can return results, types 2 to 7.
     */
    val filterOptions = mutableStateOf(
        listOf(
            FilterMessagesOption(2),
            FilterMessagesOption(3),
            FilterMessagesOption(4),
            FilterMessagesOption(5),
            FilterMessagesOption(6),
            FilterMessagesOption(7),
        )
    )

    var searchQuery = ""
    /**
     * Type 0 has no branch in filterMessages, so filtering with it yields an empty list.
     */
    val selectedFilter = mutableStateOf(FilterMessagesOption(0))
    /**
     * -1 means no search result is focused; navigateSearchResult starts from either end and wraps
     * around.
     */
    val searchResultIndex = mutableStateOf(-1)
    /** Emails or phones of the open iMessage chat's participants that are typing now. */
    val liveTypingUsers = mutableStateOf<List<String>>(emptyList())

    /**
     * The list reports loading before any chat is requested, so the screen shows progress until
     * the first emission.
     */
    init {
        messageListState.value = ConnectState.ForwardMessageLoading(null)
    }

    /**
     * Immediate iMessage send with the sticker flag fixed to false; used by the vCard branch of
     * onEvent and by sendFileMessage.
     */
    private fun sendIMessage(text: String, mediaUri: Uri?, type: MediaType?, context: Context) {
        viewModelScope.launch {
            SendIMessageCoroutine(mediaUri, this@ChatMessagesViewModel, false, type, text, context)(this)
        }
    }

    /**
     * A null scheduledTime means send now; the coroutine receives the users list as it stands at
     * call time.
     */
    private fun sendSmsMmsMessage(
        users: List<User>,
        text: String,
        mediaUri: Uri?,
        context: Context,
        scheduledTime: LocalDateTime? = null
    ) {
        viewModelScope.launch {
            SendSmsMmsCoroutine(users, mediaUri, text, this@ChatMessagesViewModel, scheduledTime, context)()
        }
    }

    /**
     * Stores a SCHEDULED SMS/MMS message whose timestamp is the target time, then enqueues its
     * delayed send under the same id so a later reschedule can cancel it.
     */
    suspend fun scheduleMmsMessage(
        text: String,
        mediaUri: Uri?,
        recipients: ArrayList<String>,
        chat: Chat?,
        time: LocalDateTime,
        context: Context
    ) {
        val messageId = UUID.randomUUID().toString()
        // Only file-scheme media is kept; any other URI becomes null here, which also keeps
        // createMessage from throwing on it.
        val message = createMessage(messageId, TransferMode.SMS_MMS, time.toEpochMillis(), text, mediaUri?.takeIf { it.scheme == "file" }, chat, null)
        message.deliveryStatus = MessageStatus.SCHEDULED
        messageRepository.saveMessageToDb(message, recipients)
        // isIndividual is passed as false for every message stored this way.
        scheduleNewMessage(time, false, messageId, recipients, text, context)
    }

    /**
     * Fire-and-forget update of the stored timestamp; callers enqueue new work without waiting for
     * it.
     */
    private fun updateScheduledTime(messageId: String, timestamp: Long) {
        viewModelScope.launch {
            UpdateMessageTimestampJob(this@ChatMessagesViewModel, messageId, timestamp)()
        }
    }

    /**
     * Points the attachment at the sticker's file under filesDir/cynelin_stickers and marks it as
     * an image; the file's existence is not checked here.
     */
    fun selectSticker(context: Context, cynelinSticker: StickerType) {
        val directory = File(context.filesDir, "cynelin_stickers")
        val stickerFile = File(directory, cynelinSticker.fileName)
        val uri = Uri.fromFile(stickerFile)
        selectedMediaUriState.value = uri
        mediaType = MediaType.IMAGE
    }

    /**
     * Enqueues a delayed send as unique work named by message.id, the name rescheduleMessage
     * cancels. A delay of zero is accepted, unlike scheduleNewMessage, which needs at least one
     * second; e.g. a time 90 s ahead gives delaySeconds 90, while a past time only sets
     * errorMessage.
     */
    fun scheduleMessage(message: Message, scheduledMessageDateAndTime: LocalDateTime, context: Context) {
        val secondsUntil = secondsUntil(scheduledMessageDateAndTime)
        if (secondsUntil >= 0) {
            when (message.kind) {
                MessageKind.TEXT -> {
                    val delayedWork = messageRepository.buildSendWorkRequest(
                        message = message,
                        delaySeconds = secondsUntil
                    )
                    messageRepository.enqueueWork(
                        first = delayedWork,
                        firstUniqueId = message.id,
                        context = context
                    )
                }

                else -> {
                    val delayedWork = messageRepository.buildSendWorkRequest(
                        message = message,
                        delaySeconds = secondsUntil
                    )
                    messageRepository.enqueueWork(
                        first = delayedWork,
                        firstUniqueId = message.id,
                        context = context
                    )
                }
            }
        } else {
            errorMessage.value = "Please choose the time in the future."
        }
    }

    /**
     * Moves a pending message to a new time by cancelling its unique work, storing the new
     * timestamp and enqueueing fresh work; cancelling first keeps the old delay from firing as
     * well. Only SMS_MMS, IMESSAGE and GOOGLE_MESSAGES chats are handled.
     */
    fun rescheduleMessage(pickedDateAndTime: LocalDateTime, context: Context) {
        val messageId = scheduledMessageId
        if (messageId == null) {
            return
        }
        viewModelScope.launch {
            when (transferMode) {
                TransferMode.SMS_MMS -> {
                    // A message that is no longer stored ends the reschedule before anything is
                    // cancelled.
                    val scheduledMessage = messageRepository.getMessageById(messageId) ?: return@launch
                    WorkManager.getInstance(context).cancelUniqueWork(messageId)
                    updateScheduledTime(messageId, pickedDateAndTime.toEpochMillis())
                    chatRepository.getChatById(currentChatId!!)
                    // isIndividual is false for MEDIA and MEDIA_WITH_TEXT and true otherwise, so a
                    // TEXT message goes back as an individual SMS; recipients come from the stored
                    // senderIds.
                    scheduleNewMessage(
                        time = pickedDateAndTime,
                        isIndividual = !(scheduledMessage.kind == MessageKind.MEDIA || scheduledMessage.kind == MessageKind.MEDIA_WITH_TEXT),
                        messageId = messageId,
                        list = scheduledMessage.senderIds,
                        text = scheduledMessage.text,
                        context = context
                    )
                    // Clears the id and time so the screen leaves reschedule mode.
                    setScheduleInfo(null, null)
                }

                TransferMode.IMESSAGE, TransferMode.GOOGLE_MESSAGES -> {
                    val scheduledMessage = messageRepository.getMessageById(messageId)
                    if (scheduledMessage != null) {
                        WorkManager.getInstance(context).cancelUniqueWork(messageId)
                        updateScheduledTime(messageId, pickedDateAndTime.toEpochMillis())
                        // The copy carries the new timestamp into the work request that
                        // scheduleMessage builds.
                        scheduleMessage(
                            scheduledMessage.copy(timestamp = pickedDateAndTime.toEpochMillis()),
                            pickedDateAndTime,
                            context
                        )
                        setScheduleInfo(null, null)
                    }
                }

                else -> {}
            }
        }
    }

    fun resendMessage(message: MessageUI, context: Context) {
        // The task reads the stored message and may send straight away, so it runs on
        // Dispatchers.IO.
        viewModelScope.launch(Dispatchers.IO) {
            ResendMessageTask(this@ChatMessagesViewModel, message, context).run()
        }
    }

    fun saveMedia(context: Context, fileUri: Uri, onMediaSaved: (Uri) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            SaveMediaToFile(fileUri, context, this@ChatMessagesViewModel, onMediaSaved).run()
        }
    }

    fun saveMediaFile(mContext: Context, mediaPath: String) {
        viewModelScope.launch {
            saveMediaToGalleryCoroutine(mContext, this@ChatMessagesViewModel, mediaPath)
        }
    }

    /**
     * Whole seconds from now to time, negative for past times and -1 for null. E.g. a time at
     * epoch second 1000 while now is 995400 ms gives 1000 - 995 = 5, since integer division
     * truncates the current time.
     */
    fun secondsUntil(time: LocalDateTime?): Long {
        val currentTimeInSeconds = System.currentTimeMillis() / 1000
        val timeInSeconds = time?.toEpochSeconds()
        return if (timeInSeconds != null) timeInSeconds - currentTimeInSeconds else -1
    }

    /**
     * Requires at least 1 second ahead. scheduleError is cleared only on success, so the
     * user's choice survives an error. errorMessage doubles as the channel for the confirmation
     * text.
     */
    fun scheduleNewMessage(
        time: LocalDateTime,
        isIndividual: Boolean,
        messageId: String,
        list: List<String>,
        text: String,
        context: Context
    ) {
        val seconds = secondsUntil(time)
        if (seconds < 1) {
            errorMessage.value = context.resources.getString(R.string.choose_future_time)
        } else {
            // Cleared only on this path, so onEvent goes back to immediate sends once the request
            // is enqueued.
            scheduleError.value = null
            // Delayed by the computed seconds and enqueued as unique work named by messageId.
            val request = messageRepository.buildSmsWorkRequest(messageId, isIndividual, text, list, seconds)
            messageRepository.enqueueWork(
                first = request,
                firstUniqueId = messageId,
                context = context
            )
            val formattedTime = formatScheduledTime(time)
            val scheduledMessageText =
                context.resources.getString(R.string.scheduled_message, formattedTime)
            errorMessage.value = scheduledMessageText
        }
    }

    /**
     * Adding does not check for an existing entry, so selecting an id twice stores it twice and
     * one deselect removes one copy.
     */
    fun toggleChatSelection(chatId: String, selected: Boolean) {
        if (selected) {
            selectedChatIds.add(chatId)
        } else if (selectedChatIds.contains(chatId)) {
            selectedChatIds.remove(chatId)
        }
    }

    /**
     * Handles only SendMessage and FilterMessages; every other event is ignored. Sends are routed
     * by transferMode, so nothing is sent before a chat has been loaded.
     */
    fun onEvent(event: ChatMessagesEvent) {
        if (event is ChatMessagesEvent.SendMessage) {
            when (transferMode) {
                TransferMode.SMS_MMS -> {
                    // A chosen time makes this a scheduled SMS/MMS send; the vCard handler is not
                    // consulted on this path.
                    if (scheduleError.value != null) {
                        sendSmsMmsMessage(
                            chatUsers.value,
                            event.textContent,
                            fallbackMediaUri.value,
                            event.context,
                            scheduleError.value
                        )
                    } else {
                        val vCardSendHandler = event.vCardSendHandler
                        // A vCard goes out with empty text and the vCard file as its media.
                        if (vCardSendHandler.sendVCard) {
                            sendSmsMmsMessage(chatUsers.value, "", vCardSendHandler.vCardFileUri, event.context)
                        } else {
                            sendSmsMmsMessage(chatUsers.value, event.textContent, fallbackMediaUri.value, event.context)
                        }
                    }
                }

                TransferMode.IMESSAGE -> {
                    // Scheduling is used only when no fallback media is set; with fallback media
                    // the send goes out at once even if a time was chosen. The media URI then
                    // comes from selectedMediaUriState, since fallbackMediaUri is null here.
                    if (scheduleError.value != null && fallbackMediaUri.value == null) {
                        val mediaUri = selectedMediaUriState.value ?: fallbackMediaUri.value
                        val scheduledTime = scheduleError.value
                        viewModelScope.launch {
                            ScheduleIMessageCoroutine(
                                scheduledTime,
                                mediaUri,
                                this@ChatMessagesViewModel,
                                event.textContent,
                                event.context
                            )(this)
                        }
                    } else {
                        val vCardSendHandler = event.vCardSendHandler
                        if (vCardSendHandler.sendVCard) {
                            // The vCard travels with a fixed resource text and the mediaType that
                            // sendVCard set.
                            val vCardText = event.context.resources.getString(R.string.imessage_vcard)
                            sendIMessage(vCardText, vCardSendHandler.vCardFileUri, mediaType, event.context)
                        } else {
                            // The attachment and type are captured before launch, so a later
                            // resetAttachments does not change what is sent.
                            val mediaUri = selectedMediaUriState.value ?: fallbackMediaUri.value
                            val type = mediaType
                            viewModelScope.launch {
                                SendIMessageCoroutine(
                                    mediaUri,
                                    this@ChatMessagesViewModel,
                                    event.isCynelinSticker,
                                    type,
                                    event.textContent,
                                    event.context
                                )(this)
                            }
                        }
                    }
                }

                // WhatsApp and Facebook Messenger sends pass null media, so a selected attachment
                // is not sent on these paths.
                TransferMode.WHATSAPP -> {
                    viewModelScope.launch {
                        SendWhatsappCoroutine(event.context, null, this@ChatMessagesViewModel, event.textContent)()
                    }
                }

                TransferMode.FACEBOOK_MESSENGER -> {
                    viewModelScope.launch {
                        SendFacebookMessageCoroutine(event.context, null, this@ChatMessagesViewModel, event.textContent)()
                    }
                }

                // Without a loaded chat the send is dropped; OnEventTask re-reads the chat before
                // sending.
                TransferMode.GOOGLE_MESSAGES -> {
                    val chat = mutableCurrentChat.value
                    if (chat != null) {
                        viewModelScope.launch {
                            OnEventTask(this@ChatMessagesViewModel, chat, event).run()
                        }
                    }
                }

                else -> {}
            }
        } else if (event is ChatMessagesEvent.FilterMessages) {
            // Filtering runs off the main thread through applyFilterChange.
            viewModelScope.launch(Dispatchers.IO) {
                applyFilterChange(
                    event.toggleOption,
                    event.selectedMessageFilter,
                    event.textFilterQuery,
                    event.context
                )
            }
        }
    }

    /**
     * Clears only the attachment fields; draftAttachments, selectedAttachments and the chosen time
     * are left as they are.
     */
    fun resetAttachments() {
        isAttachmentMenuOpen.value = false
        fallbackMediaUri.value = null
        selectedMediaUriState.value = null
        mediaType = null
    }

    /**
     * Fills a contact-editing intent from the pending vCard, then clears it so it is used once.
     * Name, email and phone are each added only when the parsed map has them, cast to String;
     * finishActivityOnSaveCompleted is added in every case.
     */
    fun putContactExtras(intent: Intent) {
        val contactUri = pendingVCardUri
        if (contactUri != null) {
            val vCard = VCardHelper.parseVCard(contactUri)
            pendingVCardUri = null
            if (vCard["fullName"] != null) {
                intent.putExtra("name", vCard["fullName"] as String)
            }
            if (vCard["email"] != null) {
                intent.putExtra("email", vCard["email"] as String)
            }
            if (vCard["phone"] != null) {
                intent.putExtra("phone", vCard["phone"] as String)
            }
        }
        intent.putExtra("finishActivityOnSaveCompleted", true)
    }

    fun sendVCard(context: Context) {
        // The vCard path is built from vCardHelper's own context, not from the context argument.
        val vCardFile = File(vCardHelper.context.filesDir.path, vCardHelper.vcardFileName)
        val fileExists = vCardFile.exists()
        val contactUri: Uri? = if (fileExists) Uri.fromFile(vCardFile) else null
        Timber.d("send vCard uri: $contactUri")
        // With a stored vCard the send is routed through onEvent as a vCard event; without one,
        // the create-vCard dialog opens instead.
        if (contactUri != null) {
            mediaType = MediaType.VCARD
            onEvent(ChatMessagesEvent.SendMessage("", context, VCardSendHandler(true, contactUri)))
        } else {
            setDialog(ChatScreenEvent.CreateVCardEvent(true))
        }
    }

    /** Replaces the text of a scheduled message; its send work reads the stored text when it runs. */
    fun editScheduledMessageText(messageId: String, newText: String) {
        viewModelScope.launch {
            if (messageRepository.getMessageById(messageId) != null) messageRepository.updateMessageText(messageId, newText)
        }
    }

    /**
     * Stores the first argument as scheduledMessageId and the timestamp, converted by
     * toLocalDateTime, as scheduledDateTime; passing nulls clears both.
     */
    fun setScheduleInfo(chatId: String?, timestamp: Long?) {
        val dateTime = if (timestamp != null) toLocalDateTime(timestamp) else null
        scheduledDateTime = dateTime
        scheduledMessageId = chatId
    }

    /**
     * Plays a message's audio only when it has exactly one media item and a player exists; other
     * cases return silently. Both index fields are set before play so the timer task and
     * stopPlayback can find the message.
     */
    fun playAudio(messageIndex: Int) {
        val messageList = messageListState.value.data
        val message = messageList?.get(messageIndex)
        if (message != null) {
            val audioFiles = message.mediaData
            if (audioFiles.isNotEmpty() && audioFiles.size == 1) {
                val player = audioPlayer
                if (player != null) {
                    playingMessageIndex.value = messageIndex
                    playingIndex = messageIndex
                    val audioPath = audioFiles[0].filePath
                    player.play(audioPath)
                    // On completion the player runs stopPlayback, which resets the stored position
                    // and cancels the timer.
                    player.onCompletion = {
                        stopPlayback()
                    }
                    // First tick at once, then every 100 ms until cancelled.
                    playbackTimer = Timer().apply {
                        schedule(MessageTimerTask(this@ChatMessagesViewModel), 0L, 100L)
                    }
                }
            }
        }
    }

    /**
     * Resets the played message's audioLastPlayedPosition to 0 in a copy of the list, then
     * releases the player and cancels the timer. The size check skips the reset when the list has
     * shrunk below the stored index; playingIndex itself is kept.
     */
    fun stopPlayback() {
        val index = playingIndex
        if (index != null) {
            if (index < messageListState.value.data!!.toMutableList().size) {
                val updatedMessages = messageListState.value.data!!.toMutableList()
                val message = updatedMessages[playingIndex!!].copy(audioLastPlayedPosition = 0L)
                updatedMessages[playingIndex!!] = message
                messageListState.value = ConnectState.ForwardMessageLoaded(updatedMessages)
            }
        }
        audioPlayer?.release()
        playingMessageIndex.value = null
        playbackJob?.cancel()
        playbackTimer?.cancel()
        playbackTimer = null
    }

    /**
     * Stops the timer and frees the player when the model is destroyed.
     */
    override fun onCleared() {
        playbackTimer?.cancel()
        playbackTimer = null
        audioPlayer?.release()
        audioPlayer = null
        super.onCleared()
    }

    /**
     * A null event or one with enabled false closes any dialog; an enabled event replaces the
     * current one.
     */
    fun setDialog(event: ChatScreenEvent?) {
        if (event == null) {
            dialogState.value = null
        } else {
            dialogState.value = if (!event.enabled) null else event
        }
    }

    /**
     * Deletes the selected ids, then starts a fresh selection. When the chat has no failed
     * messages left, its failed flags are cleared in the repository; mutableCurrentChat itself is
     * not updated here.
     */
    fun deleteSelectedMessages() {
        viewModelScope.launch {
            messageRepository.deleteSelectedMessages(selectedChatIds)
            selectedChatIds = ArrayList()

            val chatId = mutableCurrentChat.value?.id ?: ""
            val failedMessageCount = messageRepository.getNumberOfFailedMessagesInChat(chatId)

            Timber.d("Failed messages ..  number of failed: $failedMessageCount .. chat id: ${mutableCurrentChat.value?.id} ..")

            if (failedMessageCount == 0) {
                Timber.d("Failed messages .. number of failed: $failedMessageCount")

                if (mutableCurrentChat.value != null) {
                    Timber.d("Failed messages .. 22 number of failed: $failedMessageCount")
                    chatRepository.updateChat(
                        mutableCurrentChat.value!!.copy(
                            hasFailedMessages = false,
                            isDisplayedFailedMessageDialog = false
                        )
                    )
                }
            }
        }
    }

    fun getCurrentChat(): StateFlow<Chat?> = chatFlow

    fun getMessageListState(): MutableState<ConnectState<List<MessageUI>>> = messageListState

    /**
     * Cancels any previous load so only one collector writes the list, then loads the chat. A chat
     * id that is not found ends the load with the list still in its loading state.
     */
    fun getChatMessagesAndChatInfo(chatId: String, messageId: String, shouldSendVCard: Boolean, context: Context) {
        chatLoadJob?.cancel()

        chatLoadJob = viewModelScope.launch {
            currentChatId = chatId
            currentMessageId = messageId

            val chat = chatRepository.getChatById(chatId) ?: return@launch
            mutableCurrentChat.update { chat }

            // Each MessageProvider maps to exactly one TransferMode; APPLE chats are sent as
            // iMessage.
            val mode = when (chat.messageProvider) {
                MessageProvider.APPLE -> TransferMode.IMESSAGE
                MessageProvider.SMS_MMS -> TransferMode.SMS_MMS
                MessageProvider.WHATSAPP -> TransferMode.WHATSAPP
                MessageProvider.FACEBOOK_MESSENGER -> TransferMode.FACEBOOK_MESSENGER
                MessageProvider.GOOGLE_MESSAGES -> TransferMode.GOOGLE_MESSAGES
            }
            transferMode = mode

            Timber.d("sendVcardchattransasdas: $transferMode")

            // Users are fetched for the chat's ids under the resolved mode, before anything below
            // that sends.
            chatUsers.value = userRepository.fetchUsers(chat.userIds, mode)

            // The failed-message dialog opens once per chat: the flag saying it was shown is
            // stored right after.
            if (chat.hasFailedMessages && !chat.isDisplayedFailedMessageDialog) {
                setDialog(
                    ChatScreenEvent.FailedMessagesEvent(
                        true,
                        mutableCurrentChat.value?.id ?: ""
                    )
                )
                chatRepository.updateChat(chat.copy(isDisplayedFailedMessageDialog = true))
            }

            if (chat.messageProvider == MessageProvider.APPLE) {
                // Launched in viewModelScope directly, not as a child of this load, so cancelling
                // chatLoadJob does not stop it; the typing observer below is a child and stops
                // with the load.
                viewModelScope.launch(Dispatchers.IO) {
                    RefreshAppleChatTask(this@ChatMessagesViewModel).run()
                }
                // The account's typing entries, kept to this chat's participants, for as long as the chat is open.
                launch { contactRepository.observeLiveTyping().collect { result -> liveTypingUsers.value = result.getOrNull().orEmpty().map { it.data }.filter { it in chat.userIds } } }
            }

            cynelinChat = chat.isCynelinChat

            // Mark chat as read.
            chatRepository.toggleChatReadStatus(chat.id, true)

            // Runs after transferMode and chatUsers are set, because sendVCard sends through
            // onEvent, which routes on them.
            if (shouldSendVCard) {
                sendVCard(context)
            }

            // collect suspends for as long as the load runs, so it must stay last; each distinct
            // emission of the chat's messages goes to MessagesCollector.
            val messagesFlow = messagesDao.observeMessages(chatId)
            messagesFlow.distinctUntilChanged().collect(
                MessagesCollector(
                    model = this@ChatMessagesViewModel,
                    messageId = messageId,
                    chatId = chatId,
                    chat = chat
                )
            )
        }
    }

    fun getChatUsers(): MutableState<List<User>> = chatUsers
    fun getCynelinUserId(): String = currentUserId
    fun getSelectedChatIds(): List<String> = selectedChatIds
    fun getChatSettings(): ThemeMode = chatSettings

    /**
     * Steps focus over all items in the list, wrapping at both ends. E.g. with 5 items: from -1,
     * forward gives 0 and backward 4; from 4, forward gives 0; from 0, backward gives 4. An empty
     * or missing list leaves the index unchanged.
     */
    fun navigateSearchResult(forward: Boolean) {
        val mediaItems = messageListState.value.data
        if (mediaItems == null || mediaItems.isEmpty()) return

        val currentIndex = searchResultIndex.value
        if (currentIndex == -1) {
            searchResultIndex.value = if (!forward) mediaItems.size - 1 else 0
        } else {
            if (forward) {
                val newIndex = when (currentIndex) {
                    mediaItems.size - 1 -> 0
                    else -> currentIndex + 1
                }
                searchResultIndex.value = newIndex
            } else {
                val previousIndex = when (currentIndex) {
                    0 -> mediaItems.size - 1
                    else -> currentIndex - 1
                }
                searchResultIndex.value = previousIndex
            }
        }
    }

    /**
     * SMS/MMS counts as available only when this app is the default SMS app; every other provider
     * is available when its stored connection status, read under its own key, is ACTIVATED. No
     * loaded chat gives false.
     */
    fun isProviderAvailable(context: Context): Boolean {
        val packageName = context.packageName
        val defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(context)
        val isDefaultSmsApp = defaultSmsApp != null && defaultSmsApp == packageName

        val chatProvider = mutableCurrentChat.value?.messageProvider
        return when (chatProvider) {
            MessageProvider.SMS_MMS -> {
                isDefaultSmsApp
            }
            MessageProvider.APPLE -> {
                sharedPrefsStorage.getConnectionStatus(1) == ConnectionStatus.ACTIVATED
            }
            MessageProvider.WHATSAPP -> {
                sharedPrefsStorage.getConnectionStatus(2) == ConnectionStatus.ACTIVATED
            }
            MessageProvider.FACEBOOK_MESSENGER -> {
                sharedPrefsStorage.getConnectionStatus(3) == ConnectionStatus.ACTIVATED
            }
            MessageProvider.GOOGLE_MESSAGES -> {
                sharedPrefsStorage.getConnectionStatus(4) == ConnectionStatus.ACTIVATED
            }
            null -> {
                false
            }
        }
    }

    fun isCynelinChat(): Boolean = cynelinChat

    companion object {
        /** A file shared into a chat is sent through the chat's own iMessage and SMS/MMS sends. */
        fun sendFileMessage(model: ChatMessagesViewModel, text: String, mediaUri: Uri?, type: MediaType?, context: Context) =
            model.sendIMessage(text, mediaUri, type, context)

        /**
         * Lets other code start a media SMS/MMS send through this model's private send method.
         */
        fun sendMessagesWithMedia(
            model: ChatMessagesViewModel, users: List<User>, text: String, mediaUri: Uri?, context: Context, scheduledTime: LocalDateTime?,
        ) = model.sendSmsMmsMessage(users, text, mediaUri, context, scheduledTime)

        // Filter types 2..7 select text, links, images, videos, audio and files.
        fun filterMessages(
            messages: List<MessageUI>,
            selectedFilter: FilterMessagesOption,
            searchQuery: String
        ): List<MessageUI> {
            // Types 2 and 3 test text and link fields, 4 to 6 test only media types and ignore
            // searchQuery, and 7 matches the query against file paths; any other type gives an
            // empty list. Query comparisons lowercase both sides with the default locale.
            return when (selectedFilter.type) {
                // Text here means TEXT or MEDIA_WITH_TEXT with no link title, site name or image;
                // e.g. "Lunch at noon" matches the query "noon", but the same text with a link
                // preview does not.
                2 -> {
                    messages.filter { message ->
                        if (searchQuery.isNotEmpty()) {
                            (message.kind == MessageKind.TEXT || message.kind == MessageKind.MEDIA_WITH_TEXT) &&
                                    message.linkTitle.isEmpty() &&
                                    message.linkSiteName.isEmpty() &&
                                    message.linkImageUrl.isEmpty() &&
                                    message.text.lowercase(Locale.getDefault()).contains(
                                        searchQuery.lowercase(Locale.getDefault())
                                    )
                        } else {
                            (message.kind == MessageKind.TEXT || message.kind == MessageKind.MEDIA_WITH_TEXT) &&
                                    message.linkTitle.isEmpty() &&
                                    message.linkSiteName.isEmpty() &&
                                    message.linkImageUrl.isEmpty()
                        }
                    }
                }
                3 -> {
                    // Compiled on each call and matched with find against the lowercased text, so
                    // a URL anywhere in the text counts.
                    val urlPattern = Pattern.compile("\\b((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?\\b")
                    // With a query, the query must appear in the link title or text, and the
                    // message must also have link metadata or a URL match.
                    if (searchQuery.isNotEmpty()) {
                        messages.filter { message ->
                            Timber.d("filterMessages -> message.linkTitle = ${message.linkTitle}, message.text = ${message.text}")
                            val text = message.text.lowercase()
                            val urlMatcher = urlPattern.matcher(text)
                            if (message.kind == MessageKind.TEXT || message.kind == MessageKind.MEDIA_WITH_TEXT) {
                                if (!message.linkTitle.lowercase(Locale.getDefault()).contains(searchQuery.lowercase(Locale.getDefault()))
                                    && !message.text.lowercase(Locale.getDefault()).contains(searchQuery.lowercase(Locale.getDefault()))
                                ) {
                                    false
                                } else if (message.linkTitle.isNotEmpty() || message.linkSiteName.isNotEmpty() || message.linkImageUrl.isNotEmpty() || urlMatcher.find()) {
                                    true
                                } else {
                                    false
                                }
                            } else {
                                false
                            }
                        }
                    } else {
                        // Without a query, only a URL match in the text counts; link metadata
                        // alone is not enough.
                        messages.filter { message ->
                            val text = message.text.lowercase()
                            val urlMatcher = urlPattern.matcher(text)
                            (message.kind == MessageKind.TEXT || message.kind == MessageKind.MEDIA_WITH_TEXT) &&
                                    urlMatcher.find()
                        }
                    }
                }
                4 -> {
                    messages.filter { message ->
                        message.mediaData.any { it.type == MediaType.IMAGE }
                    }
                }
                5 -> {
                    messages.filter { message ->
                        message.mediaData.any { it.type == MediaType.VIDEO }
                    }
                }
                6 -> {
                    messages.filter { message ->
                        message.mediaData.any { it.type == MediaType.AUDIO }
                    }
                }
                7 -> {
                    messages.filter { message ->
                        if (searchQuery.isNotEmpty()) {
                            // The query is matched against the whole file path, so part of a file
                            // or directory name finds the message.
                            message.mediaData.any { mediaData ->
                                mediaData.type == MediaType.FILE &&
                                        mediaData.filePath.lowercase(Locale.getDefault()).contains(searchQuery.lowercase(Locale.getDefault()))
                            }
                        } else {
                            message.mediaData.any { it.type == MediaType.FILE }
                        }
                    }
                }
                else -> emptyList()
            }
        }

    }

        /**
         * Builds an outgoing message in SENDING state; callers change the status when needed, as
         * scheduleMmsMessage does with SCHEDULED. The delay argument is stored as the timestamp,
         * and a null chat gives chatId "-1" and no sender ids.
         */
        fun createMessage(
            messageId: String,
            packageType: TransferMode,
            delay: Long,
            textContent: String,
            mediaUri: Uri?,
            chatData: Chat?,
            linkPreview: LinkData?
        ): Message {
            // The extension is the text after the last dot of the file path; only file-scheme URIs
            // with a path are accepted, anything else throws IllegalArgumentException.
            val extension = mediaUri?.let {
                val scheme = mediaUri.scheme
                if (scheme != "file") {
                    throw IllegalArgumentException("Uri lacks 'file' scheme: $mediaUri")
                }
                val uriPath = mediaUri.path
                if (uriPath != null) {
                    val file = File(uriPath)
                    file.path.split(".").last()
                } else {
                    throw IllegalArgumentException("Uri path is null: $mediaUri")
                }
            } ?: ""

            Timber.d("Sending file extension is: $extension")

            // With media and text the kind is MEDIA_WITH_TEXT, except for a .vcf file, which falls
            // through to TEXT; media without text is MEDIA; no media is TEXT. E.g. photo.jpg with
            // "hi" gives MEDIA_WITH_TEXT, contact.vcf with "hi" gives TEXT, photo.jpg with ""
            // gives MEDIA.
            val messageKind = if (textContent.isNotEmpty() && mediaUri != null && extension != "vcf") {
                MessageKind.MEDIA_WITH_TEXT
            } else if (mediaUri != null && textContent.isEmpty()) {
                MessageKind.MEDIA
            } else {
                MessageKind.TEXT
            }

            return Message(
                id = messageId,
                chatId = chatData?.id ?: "-1",
                kind = messageKind,
                messageTransferMode = packageType,
                isCurrentUser = true,
                timestamp = delay,
                deliveryStatus = MessageStatus.SENDING,
                text = if (textContent.isNotEmpty()) textContent else "",
                senderIds = chatData?.userIds ?: emptyList(),
                linkDataId = linkPreview?.id
            )
        }

        /**
         * Same as createMessage with a fresh random UUID as the id.
         */
        fun createNewMessage(
            mode: TransferMode,
            timestamp: Long,
            text: String,
            mediaData: Uri?,
            chat: Chat?,
            link: LinkData?
        ): Message {
            val messageId = UUID.randomUUID()
            return createMessage(
                messageId = messageId.toString(),
                packageType = mode,
                delay = timestamp,
                textContent = text,
                mediaUri = mediaData,
                chatData = chat,
                linkPreview = link
            )
        }

    /**
     * Saves a playback position on the second of two matching calls. When messageIndex is set (not
     * null or -1), mediaIndex picks the message and messageIndex picks the media item inside it:
     * the first call records messageIndex, and a second with the same value writes
     * lastPlayedPosition onto that item. Otherwise mediaIndex alone is tracked for the message's
     * videoLastPlayedPosition.
     */
    fun updatePlaybackPosition(position: Long, mediaIndex: Int, messageIndex: Int?) {
        if (messageIndex != null && messageIndex != -1) {
            // The audio path clears any pending video selection.
            selectedMessageIndex.value = null
            val previousIndex = previousSelectedIndex.value
            if (previousIndex == null) {
                previousSelectedIndex.value = messageIndex
            } else if (previousIndex == messageIndex) {
                val currentMessages = messageListState.value.data
                if (currentMessages != null && currentMessages.isNotEmpty()) {
                    val updatedMessages = messageListState.value.data!!.toMutableList().mapIndexed { index, message ->
                        if (index == mediaIndex) {
                            // Writes onto the existing media item; the message objects are reused
                            // in the new list.
                            message.mediaData[messageIndex].lastPlayedPosition = position
                        }
                        message
                    }
                    messageListState.value = ConnectState.ForwardMessageLoaded(updatedMessages)
                }
                previousSelectedIndex.value = null
            }
        } else {
            // E.g. calls with mediaIndex 3 then 5: the first selects 3, the second saves the
            // position on message 3 and selects 5; a second call with 3 instead would save on 3
            // and clear the selection.
            val selectedIndex = selectedMessageIndex.value
            if (selectedIndex == null) {
                selectedMessageIndex.value = mediaIndex
            } else if (selectedIndex == mediaIndex) {
                val currentMessages = messageListState.value.data
                if (currentMessages != null && currentMessages.isNotEmpty()) {
                    val updatedMessages = messageListState.value.data!!.toMutableList()
                    updatedMessages[mediaIndex] = updatedMessages[mediaIndex].copy(videoLastPlayedPosition = position)
                    messageListState.value = ConnectState.ForwardMessageLoaded(updatedMessages)
                }
                selectedMessageIndex.value = null
            } else {
                val updatedMessages = messageListState.value.data!!.toMutableList()
                val lastIndex = selectedMessageIndex.value!!
                updatedMessages[lastIndex] = updatedMessages[selectedMessageIndex.value!!].copy(videoLastPlayedPosition = position)
                messageListState.value = ConnectState.ForwardMessageLoaded(updatedMessages)
                selectedMessageIndex.value = mediaIndex
            }
        }
    }

    /**
     * Three cases: with nothing playing the message starts, after a stopPlayback when playingIndex
     * points elsewhere; the playing message is paused; any other message stops the current one
     * before starting.
     */
    fun togglePlayback(context: Context, messageIndex: Int) {
        if (audioPlayer == null) {
            audioPlayer = AudioPlayer(context)
        }
        val playingValue = playingMessageIndex.value
        if (playingValue == null) {
            val index = playingIndex
            if (index != null && index != messageIndex) {
                stopPlayback()
            }
            playAudio(messageIndex)
        } else if (playingValue == messageIndex) {
            // Pausing clears playingMessageIndex but keeps playingIndex, so the next toggle on the
            // same message goes back through playAudio without stopPlayback.
            playingMessageIndex.value = null
            // togglePlayback on the path that is playing pauses it.
            audioPlayer?.togglePlayback(messageListState.value.data!![messageIndex].mediaData[0].filePath)
            playbackJob?.cancel()
            playbackTimer?.cancel()
            playbackTimer = null
        } else {
            stopPlayback()
            playAudio(messageIndex)
        }
    }
}

/**
 * Run when an iMessage chat opens: checks again whether every participant uses the app and, when
 * that changed, stores the flag on the chat and on the open screen's model.
 */
class RefreshAppleChatTask(private val model: ChatMessagesViewModel) {
    suspend fun run() {
        val chat = model.mutableCurrentChat.value ?: return
        val allOnApp = model.userRepository.checkIfAllSelectedUsersAreCynelinUsers(chat.userIds)
        // Only a changed result is written, to the repository, the state flow and cynelinChat
        // together, so isCynelinChat() agrees with the stored chat.
        if (allOnApp != chat.isCynelinChat) {
            val updated = chat.copy(isCynelinChat = allOnApp)
            model.chatRepository.updateChat(updated)
            model.mutableCurrentChat.value = updated
            model.cynelinChat = allOnApp
        }
    }
}
