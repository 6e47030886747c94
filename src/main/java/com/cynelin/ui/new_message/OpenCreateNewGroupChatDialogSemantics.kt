package com.cynelin.ui.new_message

import z1.SemanticsPropertyReceiver
import z1.c

/**
 * Applied to the trailing arrow icon in NewMessageComposables.trailingArrowIcon.
 */
internal val OpenCreateNewGroupChatDialogSemantics: SemanticsPropertyReceiver.() -> Unit =
    { c("openCreateNewGroupChatDialog") }
