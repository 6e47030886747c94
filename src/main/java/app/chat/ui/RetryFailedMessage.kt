/*
 * Resends the message at the selected index when invoked. It clears the failure flag, builds a
 * MessageUI from a few fields of that message, and hands it to sendFileMessage on the view model.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cynelin.peristance.room.entity.Message
import com.cynelin.ui.chat_messages.ChatMessagesViewModel
import ui.MessageUI
import timber.log.Timber

internal class RetryFailedMessage(
    private val messages: MutableState<List<Message>>,
    private val hasFailed: MutableState<Boolean>,
    private val viewModel: ChatMessagesViewModel,
    private val context: Context,
    private val selectedIndex: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // Keeps only the element whose position equals selectedIndex, so an index outside 0 until
        // size, such as -1, yields nothing and the retry is skipped.
        this.messages.value
            .filterIndexed { i, _ -> i == this.selectedIndex.value }
            .firstOrNull()
            ?.let { message ->

                this.hasFailed.value = false
                // Only id, chatId, kind and deliveryStatus come from the stored message; every
                // other positional argument is null, false or 0L.
                val correctMessage =
                    MessageUI(
                        id = message.id,
                        chatId = message.chatId,
                        kind = message.kind,
                        null,
                        false,
                        false,
                        0L,
                        0L,
                        0L,
                        message.deliveryStatus,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                    )
                Timber.d("Failed messages.. correctMessage is: $correctMessage")
                this.viewModel.sendFileMessage(correctMessage, this.context)
                Timber.d("Failed messages.. size is ${this.messages.value.size}")
            }
    }
}
