/*
 * A reusable semantics block whose only effect is to set the deleteMessageNewMessagesScreen test
 * tag.
 */
package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal val DeleteMessageNewMessagesSemantics: SemanticsPropertyReceiver.() -> Unit =
    { testTag = "deleteMessageNewMessagesScreen" }
