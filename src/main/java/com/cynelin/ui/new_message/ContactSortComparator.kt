/*
 * Orders messages by ascending timestamp through compareValues, so the earliest comes first.
 */
package com.cynelin.ui.new_message

import ui.MessageUI

class ContactSortComparator : Comparator<MessageUI> {
    override fun compare(o1: MessageUI, o2: MessageUI): Int {
        val value1 = o1.timestamp
        val value2 = o2.timestamp
        return compareValues(value1, value2)
    }
}
