package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Shared semantics block. Its only content is the fixed test tag.
 */
internal val CreateNewGroupChatSemantics: SemanticsPropertyReceiver.() -> Unit =
    { testTag = "createNewGroupChat" }
