/*
 * Tags a Compose semantics node with a fixed test tag so that UI tests can find the attachment
 * toggle by that exact string.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object AttachmentToggleSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semanticsReceiver: SemanticsPropertyReceiver) {
        semanticsReceiver.testTag = "attachmentIconToogle"
    }
}
