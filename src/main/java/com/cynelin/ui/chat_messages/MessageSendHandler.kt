/*
 * Decides what happens when the user presses send in a chat and returns whether the send counts as
 * on time. It first checks provider availability and that there is text or pending media, then
 * branches on the current chat's message provider. SMS/MMS media is size-checked by extension and
 * may be held back until the MMS cost is confirmed, while the other listed providers send at once.
 * Blocked sends set sendBlockedState instead, and the Boolean result depends only on the view
 * model's scheduleError.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.cynelin.peristance.room.entity.MessageProvider
import timber.log.Timber

class MessageSendHandler(
    private val viewModel: ChatMessagesViewModel,
    private val context: Context,
    private val videoTooLargeMessage: String,
    private val documentTooLargeMessage: String,
    private val pendingContent: MutableState<String?>,
    private val pendingSendState: MutableState<Boolean>,
    private val sendBlockedState: MutableState<Boolean>,
) : Function1<String, Boolean> {
    override fun invoke(content: String): Boolean {
        if (viewModel.isProviderAvailable(context)) {
            // Empty text is allowed when a media URI is attached; with neither, the send is
            // blocked.
            if (content != "" || viewModel.fallbackMediaUri.value != null) {
                when (viewModel.mutableCurrentChat.value?.messageProvider) {
                    MessageProvider.SMS_MMS -> {
                        Timber.d("ChatMessagesScreen -> onMessageSent() SMS/MMS message")
                        // Length in bytes from the asset descriptor, which use closes; it is 0
                        // when there is no media URI or no descriptor comes back.
                        val fileLength =
                            viewModel.fallbackMediaUri.value?.let { uri ->
                                val assetFileDescriptor = context.contentResolver?.openAssetFileDescriptor(uri, "r")
                                assetFileDescriptor?.use { it.length }
                            } ?: 0L
                        Timber.d("File length is: $fileLength")
                        // Text after the last dot of the URI path, e.g. "/files/clip.mp4" gives
                        // "mp4"; the checks below compare exactly, so "MP4" matches none of them.
                        val fileExt =
                            viewModel.fallbackMediaUri.value?.path?.split(".")?.last()
                        Timber.d("fileExt: $fileExt")

                        // Videos over 800000 bytes and documents over 307000 bytes get a toast and
                        // are not sent; e.g. a 500000-byte mp4 passes but a 500000-byte pdf is
                        // refused, and other extensions are never size-checked.
                        if (fileLength > 800000L &&
                            (fileExt == "mp4" || fileExt == "3gpp" || fileExt == "3gpp2" || fileExt == "h263")
                        ) {
                            Toast.makeText(context, videoTooLargeMessage, Toast.LENGTH_LONG).show()
                        } else if (fileLength > 307000L &&
                            (fileExt == "pdf" || fileExt == "odt" || fileExt == "txt")
                        ) {
                            Toast.makeText(context, documentTooLargeMessage, Toast.LENGTH_LONG).show()
                        } else {
                            // With media attached and the MMS cost not yet confirmed, the text is
                            // parked in pendingContent and pendingSendState is raised instead of
                            // sending.
                            if (!viewModel.isMmsCostConfirmed.value && viewModel.fallbackMediaUri.value != null) {
                                pendingContent.value = content
                                pendingSendState.value = true
                            } else {
                                Timber.d("Content is: $content, uriFileToBeSend: ${viewModel.fallbackMediaUri.value}")
                                viewModel.onEvent(ChatMessagesEvent.SendMessage(content, context))
                            }
                        }
                    }

                    // These providers send straight away with no size check; any other provider
                    // does nothing here.
                    MessageProvider.APPLE, MessageProvider.WHATSAPP, MessageProvider.FACEBOOK_MESSENGER, MessageProvider.GOOGLE_MESSAGES -> {
                        viewModel.onEvent(ChatMessagesEvent.SendMessage(content, context))
                    }

                    else -> {}
                }
            } else {
                sendBlockedState.value = true
            }
        } else {
            sendBlockedState.value = true
        }
        // True when no schedule time is set; otherwise true only if secondsUntil of that time is
        // zero or more, whichever branch ran above.
        return viewModel.scheduleError
            .value
            ?.let { viewModel.secondsUntil(it) >= 0 } ?: true
    }
}
