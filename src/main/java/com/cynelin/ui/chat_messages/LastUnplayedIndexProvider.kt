package com.cynelin.ui.chat_messages

import ui.MessageUI

internal class LastUnplayedIndexProvider(private val items: List<MessageUI>): () -> Any? {
  /**
   * indexOfLast yields -1 when every message is read or the list is empty.
   */
  public override fun invoke(): Any? = vd.b_2.Z(items.indexOfLast {
        !it.isRead
    })
}
