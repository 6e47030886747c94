/*
 * Handles the path of a recorded audio file. In the FACEBOOK_MESSENGER and GOOGLE_MESSAGES
 * transfer modes it only shows a short toast and sends nothing. In every other mode it stores the
 * file on the view model as audio media and sends a message event with empty text.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.MediaType

class AudioSelectedHandler(
    private val context: Context,
    private val viewModel: ChatMessagesViewModel
) : (String) -> Unit {
    override fun invoke(audioFilePath: String) {
        val selectedMode = viewModel.transferMode
        if (selectedMode == TransferMode.FACEBOOK_MESSENGER) {
            Toast.makeText(
                context,
                "Sending facebook media currently disabled",
                Toast.LENGTH_SHORT
            ).show()
        } else if (selectedMode == TransferMode.GOOGLE_MESSAGES) {
            Toast.makeText(
                context,
                "Sending RCS media currently disabled",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // The media type and URI are set on the view model before the event is sent, because
            // the event itself carries only empty text and the context.
            viewModel.mediaType = MediaType.AUDIO
            viewModel.fallbackMediaUri.value = Uri.parse(audioFilePath)
            viewModel.onEvent(ChatMessagesEvent.SendMessage(
                "",
                context
            ))
        }
    }
}
