/*
 * Handles one item shared into a chat. It loads the chat by chatId, checks the item's size for
 * SMS_MMS chats, and then saves or sends the item through the view model. Only MEDIA items get a
 * byte length, read through the content resolver; the other types keep size 0. Before dispatching,
 * it copies the chat's isCynelinChat into the model and fills model.chatUsers, which the SMS_MMS
 * send calls then receive. Each item type then picks a send method by the chat's messageProvider.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.net.Uri
import com.cynelin.peristance.room.entity.MediaType
import com.cynelin.peristance.room.entity.MessageProvider
import kotlinx.coroutines.CoroutineScope
import app.navigation.SharedItemType
import timber.log.Timber

internal class SharedFileHandler(
    private val model: ChatMessagesViewModel,
    private val chatId: String,
    private val sharedFilePath: String,
    private val sharedFileType: SharedItemType,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // If no chat is found, validFile is still true through the else branch, so nothing is
        // reset and nothing is sent.
        val chat = model.chatRepository.getChatById(chatId)

        Uri.parse(sharedFilePath).also {
            Timber.d("Uri file preview 22.. " + it)
            var sharedFileSize: Long = 0
            // The extension is the text after the last dot of the URI path, so /docs/report.pdf
            // gives pdf. A path without a dot yields the whole path, and a null path gives null;
            // both fall to the else branch below.
            val extension: String? = it.path?.split(".")?.lastOrNull()
            if (sharedFileType == SharedItemType.MEDIA) {
                // openAssetFileDescriptor throws FileNotFoundException when the URI cannot be
                // opened, and the exception leaves invoke. If it returns null, the size stays 0.
                // use closes the descriptor after its length is read.
                val file = context.contentResolver?.openAssetFileDescriptor(
                    it,
                    "r"
                )
                sharedFileSize = file?.use { fd -> fd.length } ?: sharedFileSize
            }

            Timber.d("Awesome 22 File length is: $sharedFileSize, file extension is: $extension")
            // Documents above the MMS size limit are rejected
            val validFile = when {
                chat?.messageProvider == MessageProvider.SMS_MMS -> {
                    // Only lower-case pdf, odt and txt are limited. In an SMS_MMS chat, a
                    // 400000-byte report.pdf fails and a 300000-byte one passes. Non-MEDIA items
                    // have size 0, so they pass this check every time.
                    when (extension) {
                        "pdf", "odt", "txt" -> if (sharedFileSize > 307000L) false else true
                        else -> true
                    }
                }

                else -> true
            }

            if (!validFile) {
                // A rejected item clears the pending attachments and is not sent.
                model.resetAttachments()
            }

            if (validFile && chat != null) {
                model.cynelinChat = chat.isCynelinChat
                Timber.d("Uri file preview 33.. $sharedFilePath")
                // A user is kept when its phoneOrEmail matches one of chat.userIds ignoring case,
                // and its messageTransferMode equals the mode mapped from the chat's provider.
                model.chatUsers.value =
                    model.userRepository.getAllUsers().filter {
                        (it.phoneOrEmail.lowercase() in chat.userIds.map { it.lowercase() }) &&
                                (it.messageTransferMode == MessageProvider.toMessageTransferMode(chat.messageProvider))
                    }
                when (sharedFileType) {
                    SharedItemType.MEDIA -> {
                        Timber.d("fun handleSharedMediaFile -> sharedFileType.MEDIA")
                        val uri: Uri = Uri.parse(sharedFilePath)
                        // MEDIA items are only stored through saveMedia with an empty completion
                        // callback, whatever the provider; nothing is sent here.
                        model.saveMedia(context, uri) {
                        }
                    }

                    SharedItemType.LINK -> {
                        // APPLE chats send through sendFileMessage with no URI and the model's
                        // current mediaType, and SMS_MMS chats send to chatUsers. Other providers
                        // do nothing.
                        when (chat.messageProvider) {
                            MessageProvider.APPLE -> {
                                ChatMessagesViewModel.sendFileMessage(
                                    model,
                                    sharedFilePath,
                                    null,
                                    model.mediaType,
                                    context
                                )
                            }

                            MessageProvider.SMS_MMS -> {
                                ChatMessagesViewModel.sendMessagesWithMedia(
                                    model,
                                    model.chatUsers.value,
                                    sharedFilePath,
                                    null,
                                    context,
                                    null
                                )
                            }

                            else -> {}
                        }
                    }

                    SharedItemType.VCARD_TEXT -> {
                        // The route has already decoded the shared text, so it is sent as it came.
                        val vContentText = sharedFilePath

                        // This uses the same provider split as LINK, but attaches
                        // model.fallbackMediaUri.value to the text.
                        when (chat.messageProvider) {
                            MessageProvider.APPLE -> {
                                ChatMessagesViewModel.sendFileMessage(
                                    model,
                                    vContentText,
                                    model.fallbackMediaUri.value,
                                    model.mediaType,
                                    context
                                )
                            }

                            MessageProvider.SMS_MMS -> {
                                ChatMessagesViewModel.sendMessagesWithMedia(
                                    model,
                                    model.chatUsers.value,
                                    vContentText,
                                    model.fallbackMediaUri.value,
                                    context,
                                    null
                                )
                            }

                            else -> {}
                        }
                    }

                    SharedItemType.VCARD_VCF -> {
                        // mediaType must be set first because the APPLE branch passes
                        // model.mediaType as its argument. The VCARD value stays on the model
                        // after the send.
                        model.mediaType = MediaType.VCARD

                        // The .vcf URI goes as the attachment with empty message text.
                        val uri: Uri? = Uri.parse(sharedFilePath)

                        when (chat.messageProvider) {
                            MessageProvider.APPLE -> {
                                ChatMessagesViewModel.sendFileMessage(
                                    model,
                                    "",
                                    uri,
                                    model.mediaType,
                                    context
                                )
                            }

                            MessageProvider.SMS_MMS -> {
                                ChatMessagesViewModel.sendMessagesWithMedia(
                                    model,
                                    model.chatUsers.value,
                                    "",
                                    uri,
                                    context,
                                    null
                                )
                            }

                            else -> {}
                        }
                    }
                }
            }
        }

    }
}
