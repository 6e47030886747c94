package com.cynelin.ui.chat_list

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Checkbox
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.chatlist.ChatDataItem
import com.cynelin.R
import com.cynelin.peristance.room.entity.MessageProvider
import kotlinx.coroutines.launch

/**
 * The chat list routes: the visible chats ("home"), the hidden ones and those with bookmarked
 * messages. A tap opens a chat (or toggles it in multi-select mode), a long press opens the chat's
 * options: pin, mute, hide or show, mark read, read aloud, delete.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ChatListScreen(
    viewModel: ChatListViewModel,
    isHiddenScreen: Boolean,
    isBookmarkedScreen: Boolean,
    onOpenChat: (String) -> Unit,
    onNewMessage: () -> Unit,
    onNavigate: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val chatsState by viewModel.chatsFlow.collectAsState()
    val selected by viewModel.selectedChats.collectAsState()
    val readingChatId by viewModel.readOutLoudChatId.collectAsState()
    val chats = chatsState.data.orEmpty()
    val query = viewModel.searchQuery.value
    val shown = if (query.isBlank()) chats else viewModel.searchedChats.value

    LaunchedEffect(isHiddenScreen, isBookmarkedScreen) {
        viewModel.syncChatListMessages(isHiddenScreen, isBookmarkedScreen, false, "")
    }
    LaunchedEffect(Unit) { viewModel.uiEvents.collect(ToastEventCollector(context)) }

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
                TopAppBar(
                    title = {
                        Text(
                            stringResource(
                                when {
                                    isHiddenScreen -> R.string.hidden_chats_dialog
                                    isBookmarkedScreen -> R.string.saved_messages
                                    else -> R.string.messages
                                }
                            )
                        )
                    },
                    actions = {
                        if (selected.isNotEmpty()) {
                            TextButton(onClick = ShowChatsAction(viewModel)) { Text(stringResource(R.string.mark_as_read)) }
                            TextButton(onClick = { viewModel.deleteSelectedChats(selected) }) { Text(stringResource(R.string.delete)) }
                        } else {
                            IconButton(onClick = ChatSheetStateAction(sheetState, viewModel, scope)) {
                                Icon(Icons.Filled.List, stringResource(R.string.filter_chats))
                            }
                            IconButton(onClick = { onNavigate("hiddenChats") }) {
                                Icon(Icons.Filled.Lock, stringResource(R.string.hidden_chats_dialog))
                            }
                            IconButton(onClick = { onNavigate("bookmarkedChats") }) {
                                Icon(Icons.Filled.Star, stringResource(R.string.saved_messages))
                            }
                            IconButton(onClick = { onNavigate("settings") }) {
                                Icon(Icons.Filled.Settings, stringResource(R.string.settings))
                            }
                            IconButton(onClick = { onNavigate("mainProfile") }) {
                                Icon(Icons.Filled.AccountCircle, stringResource(R.string.profile))
                            }
                        }
                    },
                )
            },
            floatingActionButton = {
                FloatingActionButton(onClick = onNewMessage) { Icon(Icons.Filled.Add, stringResource(R.string.new_message)) }
            },
        ) { padding ->
            Column(Modifier.padding(padding).fillMaxSize()) {
                OutlinedTextField(
                    value = query,
                    onValueChange = viewModel::onSearchQueryChanged,
                    label = { Text(stringResource(R.string.search)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().padding(8.dp).testTag("ChatListSearchField"),
                )
                LazyColumn(Modifier.fillMaxSize()) {
                    items(shown, key = { it.chatId }) { chat ->
                        ChatListItem(
                            chat = chat,
                            isSelected = selected.any { it.chatId == chat.chatId },
                            onClick = {
                                if (viewModel.multiSelectState.value) {
                                    viewModel.toggleChatSelection(chat)
                                    if (viewModel.selectedChats.value.isEmpty()) {
                                        viewModel.handleIntent(ChatListIntent.ToggleMultiSelectMode(false))
                                    }
                                } else {
                                    onOpenChat(chat.chatId)
                                }
                            },
                            onLongClick = ChatItemSelectedAction(sheetState, viewModel, scope),
                            onSelect = {
                                viewModel.handleIntent(ChatListIntent.ToggleMultiSelectMode(true))
                                viewModel.toggleChatSelection(chat)
                            },
                        )
                    }
                    if (query.isNotBlank()) {
                        items(viewModel.searchedMessages.value, key = { "message-" + it.id }) { message ->
                            Text(
                                message.text,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.fillMaxWidth().padding(16.dp, 8.dp)
                                    .clickable { onOpenChat(message.chatId) },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * One chat row: name, the latest message and the unread mark. [onSelect] starts multi-select mode
 * with this chat; [onLongClick] opens the chat's options.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatListItem(
    chat: ChatDataItem,
    isSelected: Boolean,
    onClick: () -> Unit,
    onLongClick: (ChatDataItem) -> Unit,
    onSelect: () -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().testTag("ChatListItem").combinedClickable(
            onClick = onClick,
            onLongClick = { onLongClick(chat) },
        ).padding(16.dp, 8.dp),
    ) {
        Checkbox(checked = isSelected, onCheckedChange = { onSelect() })
        Column(Modifier.weight(1f)) {
            Text(
                chat.chatName,
                fontWeight = if (chat.isRead) FontWeight.Normal else FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(chat.lastMessage, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        Text(chat.messageProvider.uiName)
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
