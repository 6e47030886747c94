package com.cynelin.ui.chat_list

import android.content.Context
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.AlertDialog
import androidx.compose.material.Checkbox
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import app.chat.ui.AnimatedItem
import app.chatlist.ChatDataItem
import app.chatlist.ChatListComposables
import app.chatlist.ChatListItems
import changetheme.ThemeMode
import coil.ImageLoader
import coil.compose.AsyncImage
import com.cynelin.MainActivityViewModel
import com.cynelin.R
import com.cynelin.peristance.room.entity.MessageProvider

/**
 * The chat list routes: the visible chats ("home"), the hidden ones and those with bookmarked
 * messages. The bar ([ChatListContent]) holds the selection actions, the provider filter and the
 * menu; the body ([ChatListScreenContent]) the search field and the rows; the button
 * ([SyncButtonContent]) starts a new message once the contacts are synced. A long press opens the
 * chat's options: pin, mute, hide or show, mark read, read aloud, delete.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ChatListScreen(
    viewModel: ChatListViewModel,
    mainViewModel: MainActivityViewModel,
    isHiddenScreen: Boolean,
    isBookmarkedScreen: Boolean,
    onOpenChat: (String) -> Unit,
    onNewMessage: () -> Unit,
    onNavigate: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val selected = viewModel.selectedChats.collectAsState()
    val readingChatId by viewModel.readOutLoudChatId.collectAsState()
    val isSynced by viewModel.hiddenTypesFlow.collectAsState()
    val firstName by viewModel.bookmarksFlow.collectAsState()
    val lastName by viewModel.messagesFlow.collectAsState()
    val avatar by viewModel.contactsFlow.collectAsState()
    val themeMode = mainViewModel.themeState.collectAsState()
    // Nothing in the program hides the bar while it loads; the bar's content asks for the state.
    val isLoading = remember { mutableStateOf(false) }
    val isRefreshing = remember { mutableStateOf(false) }
    val textFieldHasFocus = remember { mutableStateOf(false) }
    val lifecycleState = LocalLifecycleOwner.current.lifecycle.currentStateAsState()

    LaunchedEffect(isHiddenScreen, isBookmarkedScreen) {
        viewModel.syncChatListMessages(isHiddenScreen, isBookmarkedScreen, false, "")
    }
    LaunchedEffect(Unit) { viewModel.uiEvents.collect(ToastEventCollector(context)) }

    // The bar's delete button asks first; the chats go once the answer is yes.
    val pending = viewModel.listActionState.value
    if (pending is ChatListAction.DeleteSelectedChats && pending.toggle && !pending.selectedChats.isNullOrEmpty()) {
        AlertDialog(
            onDismissRequest = { viewModel.updateFilter(ChatListAction.DeleteSelectedChats()) },
            text = { Text(stringResource(R.string.delete) + " (" + pending.selectedChats.size + ")") },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.handleIntent(ChatListIntent.ToggleMultiSelectMode(false))
                    viewModel.deleteSelectedChats(pending.selectedChats)
                }) { Text(stringResource(R.string.yes)) }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.updateFilter(ChatListAction.DeleteSelectedChats()) }) { Text(stringResource(R.string.cancel)) }
            },
        )
    }
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            when (val content = viewModel.sheetContent.value) {
                is ChatListViewModel.BottomSheetContent.ChatOptions -> ChatOptionsSheet(
                    viewModel, content.chat, isHiddenScreen, isBookmarkedScreen, readingChatId == content.chat.chatId,
                    ChatListLaunchAction(sheetState, scope),
                )
                // After a toggle the handler publishes the new hidden list in chatTypeFilterState.
                is ChatListViewModel.BottomSheetContent.ChatMessageProvidersFilter -> ProvidersFilterSheet(
                    viewModel.chatTypeFilterState.value?.messageProviders ?: content.messageProviders,
                    ChatListProviderSelectHandler(viewModel),
                )
                null -> Text("", Modifier.padding(1.dp))
            }
        },
    ) {
        Scaffold(
            modifier = modifier.testTag("ChatListScreen"),
            topBar = {
                // The menu's rows: saved messages, hidden chats, settings, connected apps, the FAQ
                // (the help page) and the profile.
                ChatListContent(
                    true, isLoading, selected, viewModel.multiSelectState, { onNavigate("bookmarkedChats") },
                    { onNavigate("hiddenChats") }, { onNavigate("settings") }, { onNavigate("connectedApps") },
                    { _ -> onNavigate("settingsHelp") }, 0, { onNavigate("mainProfile") }, themeMode,
                    listOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(" "), "", avatar, 0,
                    viewModel, sheetState, scope,
                )()
            },
            floatingActionButton = {
                SyncButtonContent(!viewModel.multiSelectState.value, isSynced, viewModel, keyboardController, onNewMessage)()
            },
        ) { padding ->
            // A tap opens the chat, a message found opens its chat; the body draws nothing that
            // calls the other chat and route callbacks.
            ChatListScreenContent(
                viewModel, mainViewModel, context, lifecycleState, onOpenChat, { chatId, _ -> onOpenChat(chatId) },
                {}, {}, { route, _ -> onNavigate(route) }, isSynced, true, false,
                isRefreshing, viewModel.searchQuery.value, true, onNewMessage, themeMode, textFieldHasFocus, 0, 0, scope,
                sheetState,
            )(padding)
        }
    }
}

/**
 * The list's body: the search field, then the chats; while searching, the chats whose name
 * matches under "Chats" and the messages whose text matches under "Messages". A tap opens a chat
 * (in multi-select mode it ticks or unticks it), a long press opens its options, the check box
 * starts multi-select mode with it.
 */
@Composable
fun ChatListScreenBody(
    viewModel: ChatListViewModel,
    mainActivityViewModel: MainActivityViewModel,
    context: Context,
    lifecycleState: State<Lifecycle.State>,
    onChatSelected: (String) -> Unit,
    onContactSelected: (String, String) -> Unit,
    onChatArchived: (String) -> Unit,
    onChatDeleted: (String) -> Unit,
    onChatMuted: (String, Boolean) -> Unit,
    isSyncFinished: Boolean,
    isOnline: Boolean,
    isSearchActive: Boolean,
    isRefreshing: MutableState<Boolean>,
    searchQuery: String,
    showSyncButton: Boolean,
    onSyncClick: () -> Unit,
    themeMode: State<ThemeMode>,
    onChatOptions: (ChatDataItem) -> Unit,
    hasFocus: Boolean,
    onFocusChanged: (Boolean) -> Unit,
    modifier: Modifier,
) {
    val chatsState by viewModel.chatsFlow.collectAsState()
    val selected by viewModel.selectedChats.collectAsState()
    val chats = chatsState.data.orEmpty()
    val imageLoader = remember(context) { ImageLoader(context) }
    val isMultiSelectMode = viewModel.multiSelectState.value
    // The selection as it stands, read when a tap has changed it.
    val selectedNow = remember(viewModel) {
        object : State<List<ChatDataItem>> {
            override val value: List<ChatDataItem> get() = viewModel.selectedChats.value
        }
    }
    val onTap: (ChatDataItem) -> Unit = { chat ->
        if (viewModel.multiSelectState.value) {
            ChatSelectionLambda(viewModel, selectedNow).invoke(chat)
        } else {
            onChatSelected(chat.chatId)
        }
    }
    val onCheck: (ChatDataItem, Boolean) -> Unit = { chat, _ ->
        viewModel.handleIntent(ChatListIntent.ToggleMultiSelectMode(true))
        ChatSelectionLambda(viewModel, selectedNow).invoke(chat)
    }
    val rows = { items: List<ChatDataItem>, onClick: (ChatDataItem) -> Unit ->
        ChatListItems(
            items.map { AnimatedItem(MutableTransitionState(true), it) }, null, fadeIn(), fadeOut(), selected, viewModel,
            searchQuery, onClick, onChatOptions, onCheck, onChatOptions, imageLoader, isMultiSelectMode, onChatOptions,
            0, false, false, false, 0,
        )
    }
    val focusManager = LocalFocusManager.current
    // A tap beside the field and the rows takes the focus off the field.
    ConstraintLayout(modifier.pointerInput(Unit) { detectTapGestures(onTap = ClearFocusLambda(focusManager)) }) {
        val search = createRef()
        val list = createRef()
        OutlinedTextField(
            value = searchQuery,
            onValueChange = viewModel::onSearchQueryChanged,
            label = { Text(stringResource(R.string.search)) },
            singleLine = true,
            modifier = Modifier.constrainAs(search) { top.linkTo(parent.top) }.fillMaxWidth().padding(8.dp)
                .semantics(properties = SearchFieldSemanticsLambda())
                .onFocusChanged { if (it.isFocused != hasFocus) onFocusChanged(it.isFocused) },
        )
        // The rows fill the space below the search field.
        LazyColumn(Modifier.constrainAs(list) { ConstrainBlock(search)(this); height = Dimension.fillToConstraints }) {
            if (searchQuery.isBlank()) {
                section("all", rows(chats, onTap))
            } else {
                val foundChats = viewModel.searchedChats.value
                if (foundChats.isNotEmpty()) {
                    item(contentType = "header", content = ChatListComposables.chatsHeader)
                    section("chats", rows(foundChats, onTap))
                }
                val foundMessages = viewModel.searchedMessages.value.map { message ->
                    ChatDataItem().apply {
                        chatId = message.chatId
                        messageId = message.id
                        lastMessage = message.text
                        chatName = chats.firstOrNull { it.chatId == message.chatId }?.chatName.orEmpty()
                        messageProvider = chats.firstOrNull { it.chatId == message.chatId }?.messageProvider ?: messageProvider
                        isRead = true
                    }
                }
                if (foundMessages.isNotEmpty()) {
                    item(contentType = "header", content = ChatListComposables.messagesHeader)
                    section("messages", rows(foundMessages) { onContactSelected(it.chatId, it.messageId) })
                }
            }
        }
    }
}

private fun LazyListScope.section(name: String, rows: ChatListItems) {
    items(rows.items.size, key = { index -> name + "/" + rows.items[index].item.chatId + "/" + rows.items[index].item.messageId }) { index ->
        with(rows) { Content(index) }
    }
}

/**
 * One chat row: the chat's image, its name, the latest message (or the message found), the unread
 * mark and the provider. Its check box starts multi-select mode with it, or ticks and unticks it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatListItem(
    viewModel: ChatListViewModel,
    chat: ChatDataItem,
    query: String,
    onClick: (ChatDataItem) -> Unit,
    onLongClick: (ChatDataItem) -> Unit,
    onSelect: (ChatDataItem, Boolean) -> Unit,
    onAction: (ChatDataItem) -> Unit,
    imageLoader: ImageLoader,
    isMultiSelectMode: Boolean,
    onDismiss: (ChatDataItem) -> Unit,
    isDragged: Boolean,
    isSelected: Boolean,
    size: MutableState<IntSize>,
    position: MutableState<Offset>,
    isPinned: Boolean,
    isMuted: Boolean,
    isHidden: Boolean,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().testTag("ChatListItem").combinedClickable(
            onClick = { onClick(chat) },
            onLongClick = { onLongClick(chat) },
        ).padding(16.dp, 8.dp),
    ) {
        Checkbox(checked = isMultiSelectMode && isSelected, onCheckedChange = { onSelect(chat, it) })
        if (chat.chatImageFilePath.isNotEmpty()) {
            AsyncImage(
                model = chat.chatImageFilePath, contentDescription = null, imageLoader = imageLoader,
                modifier = Modifier.padding(end = 8.dp).semantics(properties = GroupChatImageSemanticsLambda()),
            )
        }
        Column(Modifier.weight(1f)) {
            Text(
                chat.chatName,
                fontWeight = if (chat.isRead) FontWeight.Normal else FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.semantics(properties = ChatListItemNameSemanticsLambda()),
            )
            Text(
                chat.lastMessage, maxLines = 1, overflow = TextOverflow.Ellipsis,
                modifier = Modifier.semantics(properties = ChatListLastMessageSemanticsLambda()),
            )
        }
        if (chat.isPinned) Icon(Icons.Filled.PushPin, null, Modifier.padding(start = 4.dp))
        if (chat.isMuted) Icon(Icons.Filled.NotificationsOff, null, Modifier.padding(start = 4.dp))
        Text(chat.messageProvider.uiName, Modifier.padding(start = 4.dp).semantics(properties = ChatTransferModeSemanticsLambda()))
    }
}

@Composable
private fun ChatOptionsSheet(
    viewModel: ChatListViewModel,
    chat: ChatDataItem,
    isHiddenScreen: Boolean,
    isBookmarkedScreen: Boolean,
    isBeingRead: Boolean,
    close: () -> Unit,
) {
    val context = LocalContext.current
    val options = listOf(
        R.string.pin_chat to ChatListIntent.ToggleChatPinStatus(chat.chatId, context, isHiddenScreen, isBookmarkedScreen),
        R.string.mute_chat to ChatListIntent.ToggleChatMuteStatus(chat.chatId, !chat.isMuted),
        (if (chat.isHidden) R.string.show_chat else R.string.hide_chat) to
            ChatListIntent.ToggleChatHiddenStatus(chat.chatId, !chat.isHidden, chat.isHidden),
        R.string.mark_as_read to ChatListIntent.ToggleChatReadStatus(chat, !chat.isRead),
        R.string.read_out_loud_messages to ChatListIntent.ReadOutLoudMessagesFromChat(chat.chatId),
    )
    Column(Modifier.fillMaxWidth().padding(8.dp)) {
        for ((label, intent) in options) {
            TextButton(onClick = { viewModel.handleIntent(intent); close() }) {
                Text(stringResource(label) + if (intent is ChatListIntent.ReadOutLoudMessagesFromChat && isBeingRead) " ■" else "")
            }
        }
        TextButton(onClick = { viewModel.deleteSelectedChats(listOf(chat)); close() }) { Text(stringResource(R.string.delete)) }
    }
}

@Composable
private fun ProvidersFilterSheet(hiddenProviders: List<MessageProvider>, onToggle: (MessageProvider, Boolean) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(8.dp)) {
        for (provider in MessageProvider.entries) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Checked means the provider's chats are shown.
                Checkbox(checked = provider !in hiddenProviders, onCheckedChange = { shown -> onToggle(provider, shown) })
                Text(provider.uiName)
            }
        }
    }
}
