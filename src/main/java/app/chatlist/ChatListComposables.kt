/*
 * Gathers the chat-list composable lambdas into one object so callers reach them through a single
 * name; each field points at another object's instance.
 */
package app.chatlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ChatListComposables {
    val newMessageFab = NewMessageFabIcon.instance
    val backArrowIcon = BackArrowIcon.instance
    val chatsHeader: @Composable LazyItemScope.() -> Unit =
        ChatsHeaderItem.instance
    val messagesHeader: @Composable LazyItemScope.() -> Unit =
        MessagesHeaderItem.instance
    val syncingContacts = SyncingContactsContent.instance
}
