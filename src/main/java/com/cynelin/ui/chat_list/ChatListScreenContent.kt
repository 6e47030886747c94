/*
 * Content lambda taking PaddingValues that fills the available space with ChatListScreenBody,
 * passing the caller's view models, context, lifecycle state and chat callbacks through unchanged.
 * Two values are built here: a ChatItemSelectedAction, recreated each composition, and a focus
 * callback cached in the composer slot table. Reading textFieldHasFocus.value during composition
 * subscribes this scope, so a write from the focus callback recomposes it with the new hasFocus.
 */
package com.cynelin.ui.chat_list

import android.content.Context
import changetheme.ThemeMode
import com.cynelin.MainActivityViewModel
import androidx.compose.foundation.layout.fillMaxSize
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Modifier

class ChatListScreenContent(
    private val viewModel: ChatListViewModel,
    private val mainActivityViewModel: MainActivityViewModel,
    private val context: Context,
    private val lifecycleState: State<androidx.lifecycle.Lifecycle.State>,
    private val onChatSelected: (String) -> Unit,
    private val onContactSelected: (String, String) -> Unit,
    private val onChatArchived: (String) -> Unit,
    private val onChatDeleted: (String) -> Unit,
    private val onChatMuted: (String, Boolean) -> Unit,
    private val isSyncFinished: Boolean,
    private val isOnline: Boolean,
    private val isSearchActive: Boolean,
    private val isRefreshing: MutableState<Boolean>,
    private val searchQuery: String,
    private val showSyncButton: Boolean,
    private val onSyncClick: () -> Unit,
    private val themeMode: State<ThemeMode>,
    private val textFieldHasFocus: MutableState<Boolean>,
    private val changedFlags: Int,
    private val changedFlags1: Int,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(padding: PaddingValues) {
        val composer = currentComposer
        run {
            // Built with the same sheetState and coroutineScope this lambda receives, so tapping a
            // chat shows that sheet.
            val onChatOptions = ChatItemSelectedAction(sheetState, viewModel, coroutineScope)
            val hasFocus = textFieldHasFocus.value
            // Remembered per focus state
            composer.startReplaceableGroup(1157296644)
            // The key is the textFieldHasFocus holder, not hasFocus, so a focus change alone
            // reuses the same callback. It is rebuilt only on first composition, when
            // rememberedValue is Composer.Empty, or when a different MutableState is passed in.
            val focusChanged = composer.changed(textFieldHasFocus)
            var focusCallback = composer.rememberedValue()
            if (focusChanged || focusCallback === Composer.Empty) {
                focusCallback = TextFieldFocusCallback(textFieldHasFocus)
                composer.updateRememberedValue(focusCallback)
            }
            composer.endReplaceableGroup()
            val modifier = Modifier.fillMaxSize()
            val shifted = changedFlags shr 3
            val shifted1 = changedFlags1 shr 3
            // The cast holds because this group stores nothing but a TextFieldFocusCallback, whose
            // writes go back into textFieldHasFocus.
            ChatListScreenBody(
                viewModel, mainActivityViewModel, context, lifecycleState, onChatSelected, onContactSelected,
                onChatArchived, onChatDeleted, onChatMuted, isSyncFinished, isOnline, isSearchActive, isRefreshing,
                searchQuery, showSyncButton, onSyncClick, themeMode, onChatOptions, hasFocus,
                focusCallback as (Boolean) -> Unit, modifier
            )
        }
    }
}
