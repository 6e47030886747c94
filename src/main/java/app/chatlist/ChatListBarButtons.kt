package app.chatlist

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable

/**
 * The bar's delete button in multi-select mode: it asks to delete the selected chats, and does
 * nothing while none is selected.
 */
@Composable
fun DeleteSelectedChatsButton(selectedChats: List<ChatDataItem>, deleteSelectedChats: () -> Unit) {
    IconButton(
        onClick = InvokeIfNotEmpty(selectedChats, deleteSelectedChats),
        content = ChatListMenuContent.deleteIconLambda
    )
}

/**
 * The bar's mark-as-read button: it marks the selected chats read, or every chat when none is
 * selected.
 */
@Composable
fun MarkAsReadButtons(
    selectedChats: List<ChatDataItem>,
    markAsReadSelectedChats: () -> Unit,
    markAsReadAllChats: () -> Unit,
) {
    IconButton(
        onClick = InvokeIfNotEmptyOrElse(selectedChats, markAsReadSelectedChats, markAsReadAllChats),
        content = ChatListMenuContent.readIconLambda
    )
}
