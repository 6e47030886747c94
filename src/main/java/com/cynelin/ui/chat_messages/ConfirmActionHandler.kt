/*
 * Click callback that asks the view model to resend the one message captured at construction,
 * passing along the stored context.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import ui.MessageUI

class ConfirmActionHandler(
    private val context: Context,
    private val viewModel: ChatMessagesViewModel,
    private val message: MessageUI,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.resendMessage(message, context)
    }
}
