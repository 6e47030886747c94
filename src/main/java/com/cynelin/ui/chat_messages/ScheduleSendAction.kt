/*
 * Hides the keyboard, then opens the schedule-message dialog through the view model, with a flag
 * chosen by the current chat's message provider.
 */
package com.cynelin.ui.chat_messages

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.cynelin.R
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.ui.chat_messages.ChatScreenEvent.ScheduleMessagePredefinedTermsEvent
import utils.hideKeyboard

internal class ScheduleSendAction(
    private val context: Context,
    private val viewModel: ChatMessagesViewModel,
) : () -> Unit {
    override fun invoke() {
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException.
        hideKeyboard(context as Activity)
        val chat = viewModel.mutableCurrentChat.value
        // A WHATSAPP chat first shows a short toast and then gets false; any other provider, or a
        // null chat, gets true.
        if (chat?.messageProvider == MessageProvider.WHATSAPP) {
            Toast.makeText(
                context,
                R.string.scheduled_whatsapp,
                Toast.LENGTH_SHORT
            ).show()
            viewModel.setDialog(ScheduleMessagePredefinedTermsEvent(false))
        } else {
            viewModel.setDialog(ScheduleMessagePredefinedTermsEvent(true))
        }
    }
}
