package com.cynelin.ui.chat_list

import changetheme.ThemeMode
import d0.a2_2
import kotlinx.coroutines.CoroutineScope
import l0.b3_2
import app.chatlist.ChatDataItem
import app.chatlist.ChatListKt
import q0.e3
import q0.i_2
import q0.m1_2

class ChatListContent(
    private val shouldShowContent: Boolean,
    private val isLoading: m1_2<Boolean>,
    private val chats: e3<List<ChatDataItem>>,
    private val selectionMode: e3<Boolean>,
    private val onStartChat: () -> Unit,
    private val onOpenSearch: () -> Unit,
    private val onOpenSettings: () -> Unit,
    private val onOpenProfile: () -> Unit,
    private val onNavigate: (String) -> Unit,
    private val changedFlags: Int,
    private val onRetryClick: () -> Unit,
    private val themeMode: e3<ThemeMode>,
    private val headerText: String,
    private val emptyTitle: String,
    private val emptyMessage: String,
    private val extraFlags: Int,
    private val viewModel: ChatListViewModel,
    private val sheetState: b3_2,
    private val coroutineScope: CoroutineScope
) : (i_2, Int) -> Unit {

    override fun invoke(composer: i_2, changed: Int) {
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.y()
        } else {
            // Nothing is emitted while content is hidden or loading is true.
            if (shouldShowContent && !isLoading.value) {
                val chatList = chats.value
                val isSelectionMode = selectionMode.value
                // These actions are built anew on every composition; only the route callback is
                // stored.
                val reloadChats = ReloadChatsAction(viewModel)
                val markChatsLoaded = MarkChatsLoadedAction(viewModel)
                val showChats = ShowChatsAction(viewModel)
                val filterVisibleChats = FilterVisibleChatsAction(viewModel)
                val toggleSheet = ChatSheetStateAction(sheetState, viewModel, coroutineScope)
                // Remembered per navigation callback
                composer.f(1157296644)
                // A new RouteCallback is stored only when onNavigate changes or the slot still
                // holds i_2.a_2.a; otherwise the stored instance is reused.
                val navigateChanged = composer.J(onNavigate)
                var routeCallback = composer.g()
                if (navigateChanged || routeCallback === i_2.a_2.a) {
                    routeCallback = RouteCallback(onNavigate)
                    composer.C(routeCallback)
                }
                composer.G()
                val modifier = a2_2.h(b1.f_2.a_2.a, 1.0f)
                // Moves changedFlags six bits left to line up with ChatList's flag slots; e.g.
                // bits 0x70000 land at 0x1c00000, which the first mask keeps.
                val shiftedFlags = changedFlags shl 6
                // In the second flag word, changedFlags bits 0xe000000 shifted right by 24 give
                // 0xe, the only bits kept from it.
                ChatListKt.ChatList(
                    chatList, isSelectionMode, reloadChats, markChatsLoaded, showChats, filterVisibleChats, toggleSheet,
                    onStartChat, onOpenSearch, onOpenSettings, onOpenProfile, routeCallback as (String) -> Unit,
                    onRetryClick, modifier, themeMode, headerText, emptyTitle, emptyMessage, composer,
                    (shiftedFlags and 0x1c00000) or 8 or (shiftedFlags and 0xe000000) or (shiftedFlags and 0x70000000),
                    ((changedFlags shr 24) and 0xe) or 0xc00 or (extraFlags and 0x380),
                    0
                )
            }
        }
    }
}
