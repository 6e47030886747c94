/*
 * Serializable filter entry that pairs a type, 1 by default, with a mutable selected flag.
 */
package com.cynelin.ui.chat_messages

import java.io.Serializable

data class FilterMessagesOption(
    val type: Int = 1,
    var isSelected: Boolean = false
) : Serializable
