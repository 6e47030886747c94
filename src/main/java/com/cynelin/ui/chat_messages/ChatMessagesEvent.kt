/*
 * Events the chat messages screen sends to its view model: sending a message and filtering the
 * message list, each carrying a Context.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import com.cynelin.ui.new_message.VCardSendHandler

sealed class ChatMessagesEvent {
    internal data class SendMessage(
        val textContent: String,
        val context: Context,
        val vCardSendHandler: VCardSendHandler = VCardSendHandler(),
        val isCynelinSticker: Boolean = false,
    ) : ChatMessagesEvent()

    data class FilterMessages(
        val textFilterQuery: String,
        val toggleOption: Boolean,
        val selectedMessageFilter: FilterMessagesOption,
        val context: Context
    ) : ChatMessagesEvent()
}
