package com.cynelin.ui.chat_list

import android.content.Context
import changetheme.ThemeMode
import com.cynelin.MainActivityViewModel
import d0.a2_2
import kotlinx.coroutines.CoroutineScope
import l0.b3_2
import q0.e3
import q0.i_2
import q0.m1_2

class ChatListScreenContent(
    private val viewModel: ChatListViewModel,
    private val mainActivityViewModel: MainActivityViewModel,
    private val context: Context,
    private val lifecycleState: e3<androidx.lifecycle.p_2>,
    private val onChatSelected: (String) -> Unit,
    private val onContactSelected: (String, String) -> Unit,
    private val onChatArchived: (String) -> Unit,
    private val onChatDeleted: (String) -> Unit,
    private val onChatMuted: (String, Boolean) -> Unit,
    private val isSyncFinished: Boolean,
    private val isOnline: Boolean,
    private val isSearchActive: Boolean,
    private val isRefreshing: m1_2<Boolean>,
    private val searchQuery: String,
    private val showSyncButton: Boolean,
    private val onSyncClick: () -> Unit,
    private val themeMode: e3<ThemeMode>,
    private val textFieldHasFocus: m1_2<Boolean>,
    private val changedFlags: Int,
    private val changedFlags1: Int,
    private val coroutineScope: CoroutineScope,
    private val sheetState: b3_2
) : (d0.m1_2, i_2, Int) -> Unit {

    override fun invoke(padding: d0.m1_2, composer: i_2, changed: Int) {
        if ((changed and 0x51) == 16 && composer.u()) {
            composer.y()
        } else {
            // Built anew each composition, unlike the focus callback below.
            val onChatOptions = ChatItemSelectedAction(sheetState, viewModel, coroutineScope)
            // Read once here; the body gets this snapshot, and a later focus change comes back
            // through focusCallback.
            val hasFocus = textFieldHasFocus.value
            // Remembered per focus state
            composer.f(1157296644)
            // The callback is rebuilt only when the textFieldHasFocus holder itself changes or
            // nothing is stored yet.
            val focusChanged = composer.J(textFieldHasFocus)
            var focusCallback = composer.g()
            if (focusChanged || focusCallback === i_2.a_2.a) {
                focusCallback = TextFieldFocusCallback(textFieldHasFocus)
                composer.C(focusCallback)
            }
            composer.G()
            val modifier = a2_2.g(b1.f_2.a_2.a)
            // Both flag words move three bits right; e.g. changedFlags bits 0x70000 become 0xe000,
            // kept by the 0xe000 mask.
            val shifted = changedFlags shr 3
            val shifted1 = changedFlags1 shr 3
            // changedFlags1 bits 0xe shifted left 27 give 0x70000000, and bits 0xe000 shifted left
            // 3 give 0x70000, the only bits kept by those masks.
            ChatListScreenKt.ChatListScreenBody(
                viewModel, mainActivityViewModel, context, lifecycleState, onChatSelected, onContactSelected,
                onChatArchived, onChatDeleted, onChatMuted, isSyncFinished, isOnline, isSearchActive, isRefreshing,
                searchQuery, showSyncButton, onSyncClick, themeMode, onChatOptions, hasFocus,
                focusCallback as (Boolean) -> Unit, modifier, composer,
                (shifted and 0xe000000) or ((0xe000 and shifted) or 0x248 or (shifted and 0x70000) or (shifted and 0x380000) or (shifted and 0x1c00000))
                        or ((changedFlags1 shl 27) and 0x70000000),
                (shifted1 and 0x70) or (shifted1 and 0xe) or (changedFlags1 and 0x1c00) or ((changedFlags1 shl 3) and 0x70000),
                6,
                0
            )
        }
    }
}
