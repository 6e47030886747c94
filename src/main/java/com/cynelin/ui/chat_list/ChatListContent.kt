/*
 * Composable body of the chat list that draws ChatListScreen only when shouldShowContent is true
 * and isLoading is false. Each composition reads the chat list and selection-mode states. It
 * builds fresh action objects bound to the shared ChatListViewModel and hands them, with the
 * caller's callbacks, to ChatListScreen. The navigation callback is the one value kept across
 * recompositions: it is cached in the composer slot table and rebuilt only when onNavigate
 * changes.
 */
package com.cynelin.ui.chat_list

import changetheme.ThemeMode
import androidx.compose.foundation.layout.fillMaxWidth
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ModalBottomSheetState
import app.chatlist.ChatDataItem
import app.chatlist.ChatListScreen
import androidx.compose.runtime.State
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

class ChatListContent(
    private val shouldShowContent: Boolean,
    private val isLoading: MutableState<Boolean>,
    private val chats: State<List<ChatDataItem>>,
    private val selectionMode: State<Boolean>,
    private val onStartChat: () -> Unit,
    private val onOpenSearch: () -> Unit,
    private val onOpenSettings: () -> Unit,
    private val onOpenProfile: () -> Unit,
    private val onNavigate: (String) -> Unit,
    private val changedFlags: Int,
    private val onRetryClick: () -> Unit,
    private val themeMode: State<ThemeMode>,
    private val headerText: String,
    private val emptyTitle: String,
    private val emptyMessage: String,
    private val extraFlags: Int,
    private val viewModel: ChatListViewModel,
    private val sheetState: ModalBottomSheetState,
    private val coroutineScope: CoroutineScope
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val composer = currentComposer
        run {
            // The && short-circuits, so isLoading is read, and this scope subscribed to it, only
            // while shouldShowContent is true; otherwise nothing is emitted.
            if (shouldShowContent && !isLoading.value) {
                val chatList = chats.value
                val isSelectionMode = selectionMode.value
                // These five actions are not remembered, so every recomposition passes new
                // instances, and all of them act on the same viewModel.
                val reloadChats = ReloadChatsAction(viewModel)
                val markChatsLoaded = MarkChatsLoadedAction(viewModel)
                val showChats = ShowChatsAction(viewModel)
                val filterVisibleChats = FilterVisibleChatsAction(viewModel)
                val toggleSheet = ChatSheetStateAction(sheetState, viewModel, coroutineScope)
                // Remembered per navigation callback
                composer.startReplaceableGroup(1157296644)
                val navigateChanged = composer.changed(onNavigate)
                // rememberedValue returns Composer.Empty on the first composition, which forces
                // creation; after that the stored RouteCallback is reused unless changed reports a
                // different onNavigate.
                var routeCallback = composer.rememberedValue()
                if (navigateChanged || routeCallback === Composer.Empty) {
                    routeCallback = RouteCallback(onNavigate)
                    composer.updateRememberedValue(routeCallback)
                }
                composer.endReplaceableGroup()
                val modifier = Modifier.fillMaxWidth(1.0f)
                val shiftedFlags = changedFlags shl 6
                // The cast from the slot's Any? holds because this group only ever stores a
                // RouteCallback.
                ChatListScreen(
                    chatList, isSelectionMode, reloadChats, markChatsLoaded, showChats, filterVisibleChats, toggleSheet,
                    onStartChat, onOpenSearch, onOpenSettings, onOpenProfile, routeCallback as (String) -> Unit,
                    onRetryClick, modifier, themeMode, headerText, emptyTitle, emptyMessage
                )
            }
        }
    }
}
