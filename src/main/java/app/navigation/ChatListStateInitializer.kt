/*
 * Supplies a fresh EditChatsState on each call, with every flag false and the chat count zero. It
 * serves as the default for LocalEditChatsState.
 */
package app.navigation

import androidx.compose.runtime.mutableStateOf

internal object ChatListStateInitializer : () -> EditChatsState {
    override fun invoke(): EditChatsState {
        return EditChatsState(
            editModeEnabled = mutableStateOf(value = false),
            markAsReadSelectedChats = mutableStateOf(value = false),
            markAsReadAllChats = mutableStateOf(value = false),
            deleteSelectedChats = mutableStateOf(value = false),
            totalNumberOfChats = mutableStateOf(value = 0)
        )
    }
}
