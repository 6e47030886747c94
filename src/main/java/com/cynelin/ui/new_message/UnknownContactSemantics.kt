package com.cynelin.ui.new_message

import z1.SemanticsPropertyReceiver
import z1.c

/**
 * Shared semantics block. Its only content is the fixed literal passed to c.
 */
internal val UnknownContactSemantics: SemanticsPropertyReceiver.() -> Unit =
    { c("unknownContactPhoneOrEmail") }
