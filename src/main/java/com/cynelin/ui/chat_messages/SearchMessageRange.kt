package com.cynelin.ui.chat_messages

/**
 * The index range the chat screen remembers, started at (0, 3) by SearchRangeState and
 * IntRangeListProvider: Kotlin's IntRange under the two names those providers use.
 */
typealias SearchMessageRange = IntRange
typealias ItemRange = IntRange
