/*
 * Semantics block that gives the chat list top bar a fixed test tag, so UI tests can find it.
 */
package app.chatlist

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object ChatListScreenTestTag : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "editTextChatListScreen"
    }
}
