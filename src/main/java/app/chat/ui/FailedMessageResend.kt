package app.chat.ui

import android.content.Context
import com.cynelin.peristance.room.entity.Message
import com.cynelin.ui.chat_messages.ChatMessagesViewModel

/**
 * Resends each of [messages] the way the chat resends one failed message; a message the chat no
 * longer shows is skipped.
 */
fun ChatMessagesViewModel.resendMessages(context: Context, messages: List<Message>) {
    val shown = messageListState.value.data.orEmpty()
    messages.forEach { message ->
        shown.firstOrNull { it.id == message.id }?.let { resendMessage(it, context) }
    }
}
