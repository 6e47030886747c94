/*
 * Builds animated-visibility content for the search-chats action: an icon button whose click
 * passes through InvokeIfNotEmpty, so tapping does nothing while the chat list is empty.
 */
package app.chatlist

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable

internal class SearchChatsVisibility(
    private val chats: List<ChatDataItem>,
    private val onClick: () -> Unit
) {
    val ContentSearchNavSearchChatsVisibility: @Composable AnimatedVisibilityScope.() -> Unit
        get() = {
            IconButton(
                onClick = InvokeIfNotEmpty(chats, onClick),
                content = ChatListMenuContent.deleteIconLambda
            )
        }
}
