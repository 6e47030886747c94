/*
 * Holds the chat-list edit-mode flags, the selected chats and the chat count, each in its own
 * Compose state. A composable reading one field recomposes only when that value changes.
 */
package app.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.chatlist.ChatDataItem

data class EditChatsState(
    val editModeEnabled: MutableState<Boolean> = mutableStateOf(false),
    val markAsReadSelectedChats: MutableState<Boolean> = mutableStateOf(false),
    val markAsReadAllChats: MutableState<Boolean> = mutableStateOf(false),
    val deleteSelectedChats: MutableState<Boolean> = mutableStateOf(false),
    val selectedChats: MutableState<List<ChatDataItem>> = mutableStateOf(emptyList()),
    val totalNumberOfChats: MutableState<Int> = mutableStateOf(0)
) {
    /**
     * The label printed is EditChatsFunctionality, and copy() shares these same MutableState
     * holders rather than new ones.
     */
    override fun toString(): String =
        "EditChatsFunctionality(editModeEnabled=$editModeEnabled, markAsReadSelectedChats=$markAsReadSelectedChats" +
            ", markAsReadAllChats=$markAsReadAllChats, deleteSelectedChats=$deleteSelectedChats, selectedChats=$selectedChats" +
            ", totalNumberOfChats=$totalNumberOfChats)"
}
