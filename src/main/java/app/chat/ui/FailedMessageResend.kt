package app.chat.ui

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.cynelin.peristance.room.entity.Message
import com.cynelin.ui.chat_messages.ChatMessagesViewModel
import com.cynelin.ui.chat_messages.ResendMessageTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Resends each of [messages], one after another, the way the chat resends one failed message; a
 * message no longer stored is skipped.
 */
fun ChatMessagesViewModel.resendMessages(context: Context, messages: List<Message>) {
    viewModelScope.launch(Dispatchers.IO) {
        messages.forEach { message ->
            val stored = messageRepository.getMessageWithData(message.id) ?: return@forEach
            ResendMessageTask(this@resendMessages, messageRepository.toMessageUi(stored), context).run()
        }
    }
}
