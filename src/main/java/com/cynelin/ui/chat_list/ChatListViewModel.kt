package com.cynelin.ui.chat_list

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.chatlist.ChangeChatImageAction
import app.chatlist.ChatDataItem
import app.chatlist.DeleteSelectedChatsAction
import app.chatlist.ReadOutLoudPrefCollector
import app.chatlist.ReadOutLoudToggleJob
import app.chatlist.RenameChatJob
import app.chatlist.ToggleChatHiddenStatusAction
import app.chatlist.ToggleChatIsReadStatusAction
import app.chatlist.ToggleChatMuteStatusAction
import app.chatlist.ToggleMessageProviderHiddenAction
import app.chatlist.TogglePinCoroutine
import app.chatlist.UpdateStateDialogAction
import app.repository.GetBookmarkedChatsAction
import app.repository.MediaDataRepo
import app.repository.MessageRepo
import app.repository.MmsRepository
import app.repository.UserRepoImpl
import app.storage.SharedPrefsStorage
import app.ui.base.BaseViewModel
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.ui.search.searchChats
import com.cynelin.ui.search.searchMessages
import com.cynelin.utils.tts.ReadOutLoudServiceManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.ChatRepository
import state.ConnectState

/**
 * State and actions of the chat list routes ("home", "hiddenChats", "bookmarkedChats"): the chats
 * with their latest message from the database, the provider filter, selection, search and reading
 * a chat aloud.
 */
class ChatListViewModel(
    val userRepository: UserRepoImpl,
    val chatRepository: ChatRepository,
    val preferences: SharedPrefsStorage,
    val messageRepository: MessageRepo,
    private val mmsRepository: MmsRepository,
    private val mediaRepository: MediaDataRepo,
    private val readOutLoudServiceManager: ReadOutLoudServiceManager,
) : BaseViewModel<Unit, Unit>() {

    /** The chats the current route shows, wrapped in their loading state. */
    val chatsFlow = MutableStateFlow<ConnectState<List<ChatDataItem>>>(ConnectState.ForwardMessageLoading(null))

    /** Chats ticked in multi-select mode. */
    val selectedChats = MutableStateFlow<List<ChatDataItem>>(emptyList())
    val multiSelectState = mutableStateOf(false)

    /** What the bottom sheet shows: one chat's options or the provider filter. */
    val sheetContent = mutableStateOf<BottomSheetContent?>(null)
    val chatTypeFilterState = mutableStateOf<BottomSheetContent.ChatMessageProvidersFilter?>(null)

    /** The providers whose chats are left out of the list; read again right after each toggle. */
    var hiddenMessengerTypes: List<MessageProvider> = preferences.hiddenChatMessengers
        private set

    /** The pending list action (the delete confirmation carries the chats to delete). */
    val listActionState = mutableStateOf<ChatListAction?>(null)

    /** True once the dialog about connecting other chat apps has been shown. */
    val loadingState = mutableStateOf(false)

    // Preference values the list header follows (see ReadOutLoudPrefCollector).
    val readOutLoudEnabledState = mutableStateOf(preferences.sharedPreferences.getBoolean("readOutLoud", true))
    /** The vCard first name. */
    val bookmarksFlow = MutableStateFlow(preferences.vCardFirstName)
    /** The vCard last name. */
    val messagesFlow = MutableStateFlow(preferences.vCardLastName)
    /** The main profile avatar image path. */
    val contactsFlow = MutableStateFlow(preferences.mainProfileAvatarImage)
    /** Whether the first contact sync has finished. */
    val hiddenTypesFlow = MutableStateFlow(preferences.isInitialSynced)

    // Reading aloud: whether a chat is being read, and which one.
    val readOutLoudPlaying = MutableStateFlow(false)
    val readOutLoudChatId = MutableStateFlow<String?>(null)

    // Search: the query and the chats and messages it finds.
    val searchQuery = mutableStateOf("")
    val searchedChats = mutableStateOf<List<ChatDataItem>>(emptyList())
    val searchedMessages = mutableStateOf<List<Message>>(emptyList())

    private var chatsJob: Job? = null
    private var searchJob: Job? = null

    init {
        UpdateStateDialogAction(this).run()
        viewModelScope.launch {
            preferences.observeChanges(
                listOf("readOutLoud", "vCardFirstName", "vCardLastName", "main_profile_avatar_image", "initialSynced")
            ).collect(ReadOutLoudPrefCollector(this@ChatListViewModel))
        }
    }

    override fun createInitialState() = Unit

    /**
     * Follows the chat list in the database: the hidden chats on the hidden route, the chats with
     * bookmarked messages on the bookmarked route, else the visible chats. A non-empty query keeps
     * only the chats whose name matches it.
     */
    fun getChatsWithLatestMessage(
        isHiddenScreen: Boolean,
        isBookmarkedScreen: Boolean,
        isSearch: Boolean,
        query: String,
    ) {
        chatsJob?.cancel()
        chatsJob = viewModelScope.launch {
            if (isBookmarkedScreen) {
                val chats = titled(GetBookmarkedChatsAction(messageRepository).invoke())
                chatsFlow.value = ConnectState.ForwardMessageLoaded(filterChats(chats, hiddenMessengerTypes, null, isSearch, query))
            } else {
                messageRepository.messagesDao.observeChatSummaries().collect { chats ->
                    chatsFlow.value = ConnectState.ForwardMessageLoaded(filterChats(titled(chats), hiddenMessengerTypes, isHiddenScreen, isSearch, query))
                }
            }
        }
    }

    /**
     * A chat with no stored name is titled as the chat screen's header titles it (MessagesCollector):
     * its users' names, or their numbers or emails, so its row shows them and a search finds them.
     */
    private suspend fun titled(chats: List<ChatDataItem>) = chats.onEach { chat ->
        if (chat.chatName.isEmpty()) chat.chatName = userRepository.fetchUsers(chat.userIds, MessageProvider.toMessageTransferMode(chat.messageProvider))
            .map { user -> user.name.ifEmpty { user.phoneOrEmail } }.toString().removePrefix("[").removeSuffix("]")
    }

    fun loadSyncStateAfterUpdated() {
        hiddenTypesFlow.value = preferences.isInitialSynced
    }

    fun handleIntent(intent: ChatListIntent) {
        when (intent) {
            is ChatListIntent.ToggleChatMuteStatus -> viewModelScope.launch {
                ToggleChatMuteStatusAction(this@ChatListViewModel, intent.chatId, intent.toggle)()
            }
            is ChatListIntent.ToggleChatHiddenStatus -> viewModelScope.launch {
                ToggleChatHiddenStatusAction(this@ChatListViewModel, intent.chatId, intent.toggle, intent.isOnHiddenChatScreen)()
            }
            is ChatListIntent.ToggleChatPinStatus -> viewModelScope.launch {
                TogglePinCoroutine(intent.chatId, this@ChatListViewModel, intent.isOnHiddenChatScreen, intent.isOnBookmardChatsScreen, intent.context).run()
            }
            is ChatListIntent.ToggleChatMessageProviderHiddenStatus -> {
                // toggle is the provider's new "shown" state.
                hiddenMessengerTypes = if (intent.toggle) {
                    hiddenMessengerTypes - intent.messageProvider
                } else {
                    (hiddenMessengerTypes + intent.messageProvider).distinct()
                }
                preferences.sharedPreferences.edit()
                    .putStringSet("hidden_chat_messenger_types", hiddenMessengerTypes.map { it.name }.toSet())
                    .apply()
                viewModelScope.launch {
                    ToggleMessageProviderHiddenAction(this@ChatListViewModel, intent.messageProvider, intent.toggle)()
                }
            }
            is ChatListIntent.ReadOutLoudMessagesFromChat -> readOutLoudMessagesFromChatToggle(intent.chatId)
            is ChatListIntent.ToggleChatReadStatus -> viewModelScope.launch {
                ToggleChatIsReadStatusAction(this@ChatListViewModel, intent.chat, intent.toggle)()
            }
            // The selection stays; callers read it after leaving the mode, then clear it.
            is ChatListIntent.ToggleMultiSelectMode -> multiSelectState.value = intent.toggle
            is ChatListIntent.EditChat -> {
                renameChat(intent.chatId, intent.chatName)
                intent.chatImageUri?.let { uri ->
                    viewModelScope.launch { ChangeChatImageAction(uri, intent.context, this@ChatListViewModel, intent.chatId).run() }
                }
            }
        }
    }

    fun toggleChatSelection(chat: ChatDataItem) {
        selectedChats.value = toggleSelection(selectedChats.value, chat)
    }

    fun clearSelectedChats() {
        selectedChats.value = emptyList()
    }

    /** Marks the chats and their messages read, then clears the selection. */
    fun markChatsAsRead(chats: List<ChatDataItem>) {
        viewModelScope.launch {
            for (chat in chats) chatRepository.markChatAndMessagesAsRead(chat.chatId, true)
            clearSelectedChats()
        }
    }

    /** Sets the pending list action; a confirmed delete runs [deleteSelectedChats]. */
    fun updateFilter(action: ChatListAction) {
        listActionState.value = action
    }

    fun deleteSelectedChats(chats: List<ChatDataItem>) {
        listActionState.value = null
        viewModelScope.launch { DeleteSelectedChatsAction(this@ChatListViewModel, chats).run() }
    }

    fun renameChat(chatId: String, newName: String) {
        viewModelScope.launch { RenameChatJob(this@ChatListViewModel, chatId, newName).run() }
    }

    /** Searches chat names and message texts; a blank query clears the results. */
    fun onSearchQueryChanged(query: String) {
        searchQuery.value = query
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            val chats = (chatsFlow.value.data).orEmpty()
            searchedChats.value = searchChats(chats, query)
            searchedMessages.value = if (query.isBlank()) emptyList() else searchMessages(messageRepository.messagesDao.getAllMessages(), query)
        }
    }

    fun readOutLoudMessagesFromChatToggle(chatId: String) {
        viewModelScope.launch { ReadOutLoudToggleJob(this@ChatListViewModel, chatId).run() }
    }

    /** Reads the chat's unread messages aloud; a chat with none is not read. */
    suspend fun updateReadOutLoudForChat(chatId: String) {
        val chat = chatRepository.getChatById(chatId)
        val messages = messageRepository.messagesDao.getMessagesByChat(chatId)
        if (chat == null || messages.isEmpty()) {
            readOutLoudChatId.value = null
            return
        }
        startStopReadOutLoud(true, chat, messages)
    }

    suspend fun startStopReadOutLoud(start: Boolean, chat: Chat?, messages: List<Message>?) {
        if (start && chat != null && messages != null) {
            val toRead = readOutLoudServiceManager.buildReadOutLoudMessages(chat, messages)
            readOutLoudPlaying.value = true
            readOutLoudServiceManager.readOutLoud(chat.id, readOutLoudServiceManager.getChatName(chat), toRead) {
                readOutLoudPlaying.value = false
                readOutLoudChatId.value = null
            }
        } else {
            readOutLoudServiceManager.unbind()
            readOutLoudPlaying.value = false
        }
    }

    override fun onCleared() {
        readOutLoudServiceManager.unbind()
        super.onCleared()
    }

    sealed class BottomSheetContent {
        data class ChatOptions(val chat: ChatDataItem) : BottomSheetContent()
        data class ChatMessageProvidersFilter(val messageProviders: List<MessageProvider>) : BottomSheetContent()
    }
}
