package app.chat.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Semantics block that tags the element revealing hidden chats.
 */
internal object HiddenChatsSemantics : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Sets the tag that UI tests use to find the hidden-chats element.
     */
    override fun invoke(props: SemanticsPropertyReceiver) {
        props.testTag = "showHiddenChats"
    }
}
