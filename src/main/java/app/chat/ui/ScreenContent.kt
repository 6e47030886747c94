/*
 * Wraps one chat item state as a composable lambda that renders it through ChatItem.
 */
package app.chat.ui

import androidx.compose.runtime.Composable
import app.chatlist.ChatDataItem

/**
 * Shows a single chat item.
 */
internal class ScreenContent(
    private val state: ChatDataItem,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ChatItem(state)
    }
}
