/*
 * Returns new state holding the index of the last unread message, or -1 if none is unread or the
 * list is empty.
 */
package com.cynelin.ui.chat_messages

import ui.MessageUI
import androidx.compose.runtime.mutableStateOf

internal class LastUnplayedIndexProvider(private val items: List<MessageUI>): () -> Any? {
  public override fun invoke(): Any? = mutableStateOf(items.indexOfLast {
        !it.isRead
    })
}
