package com.cynelin.ui.new_message

import z1.SemanticsPropertyReceiver
import z1.c

internal val DeleteMessageNewMessagesSemantics: SemanticsPropertyReceiver.() -> Unit =
    { c("deleteMessageNewMessagesScreen") }
