package com.cynelin.ui.chat_messages

/** The chip label of a filter option, by the type filterMessages reads. */
val FilterMessagesOption.title: String
    get() = when (type) {
        2 -> "Text"
        3 -> "Links"
        4 -> "Photos"
        5 -> "Videos"
        6 -> "Audio"
        7 -> "Files"
        else -> "All"
    }
