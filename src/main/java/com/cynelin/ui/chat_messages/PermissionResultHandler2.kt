/*
 * Receives a permission result. Only when the permission is granted does it send a message event
 * with empty text; a denial does nothing.
 */
package com.cynelin.ui.chat_messages

import android.content.Context

class PermissionResultHandler2(
    private val context: Context,
    private val viewModel: ChatMessagesViewModel
) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            viewModel.onEvent(ChatMessagesEvent.SendMessage(
                "",
                context
            ))
        }
    }
}
