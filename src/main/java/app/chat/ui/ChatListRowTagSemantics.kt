/*
 * Semantics lambda that puts a fixed test tag on the node it is applied to, so UI tests can find
 * that node.
 */
package app.chat.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object ChatListRowTagSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(param: SemanticsPropertyReceiver) {
        param.testTag = "rowShowHideChatChatListScreen"
    }
}
