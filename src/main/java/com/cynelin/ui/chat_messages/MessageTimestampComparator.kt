/*
 * Orders messages by ascending timestamp, using the natural ordering of the timestamps.
 */
package com.cynelin.ui.chat_messages

import ui.MessageUI

internal class MessageTimestampComparator : Comparator<MessageUI> {
    override fun compare(a: MessageUI, b: MessageUI): Int =
        compareValues(a.timestamp, b.timestamp)
}
