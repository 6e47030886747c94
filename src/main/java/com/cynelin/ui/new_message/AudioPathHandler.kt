/*
 * Handles a recorded audio file path. It marks the pending media as audio, stores the parsed URI,
 * and then asks the view model to navigate to the chat with an empty string.
 */
package com.cynelin.ui.new_message

import android.content.Context
import android.net.Uri
import com.cynelin.peristance.room.entity.MediaType
import com.cynelin.ui.new_message.NewMessageEvent.OnNavigateToChat
import kotlin.jvm.internal.Lambda

internal class AudioPathHandler(
    private val context: Context,
    private val viewModel: NewMessageViewModel
) : Lambda<Unit>(1), Function1<String, kotlin.Unit> {
    override fun invoke(audioFilePath: String) {
        viewModel.mediaType = MediaType.AUDIO
        val uri = Uri.parse(audioFilePath)
        viewModel.fileUri.value = uri
        viewModel.handleAction(OnNavigateToChat("", context))
    }
}
