package com.cynelin.ui.search

import app.chatlist.ChatDataItem
import com.cynelin.peristance.room.entity.Message

/**
 * True when [text] contains the trimmed [query], ignoring case; a blank query matches nothing.
 */
fun matchesQuery(text: String, query: String): Boolean =
    query.isNotBlank() && text.contains(query.trim(), ignoreCase = true)

/** The chats whose name matches [query], in their list order. */
fun searchChats(chats: List<ChatDataItem>, query: String): List<ChatDataItem> =
    chats.filter { matchesQuery(it.chatName, query) }

/** The messages whose text matches [query], newest first. */
fun searchMessages(messages: List<Message>, query: String): List<Message> =
    messages.filter { matchesQuery(it.text, query) }.sortedByDescending { it.timestamp }
