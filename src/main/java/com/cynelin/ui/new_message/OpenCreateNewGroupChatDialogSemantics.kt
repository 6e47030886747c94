/*
 * Sets the test tag that trailingArrowIcon in NewMessageComposables attaches to its arrow icon.
 */
package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal val OpenCreateNewGroupChatDialogSemantics: SemanticsPropertyReceiver.() -> Unit =
    { testTag = "openCreateNewGroupChatDialog" }
