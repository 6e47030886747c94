/*
 * Forwards content to a chosen chat, picking the route from the provider string it receives and
 * doing all the work on an IO coroutine. For the first provider string it forwards the message,
 * sends it through the view model, then reports the chat id and the shared file to onResult on the
 * main thread. For "SMS_MMS" it hands checkPermissionsOrRequest the phone and SMS read
 * permissions, the launcher and a callback. That callback forwards the message, rebuilds the UI
 * model from the view model's chat state and sends through forwardSmsMMSMessage.
 */
package app.forwardmessage

import android.Manifest
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import app.navigation.SharedMediaFile
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.ui.chat_messages.AudioMessageViews
import com.cynelin.ui.forward_message.ForwardMessageViewModel
import zalvotix.ZalvoTixUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import ui.ForwardContent

class ZalvoTixHandler(
    private val viewModel: ForwardMessageViewModel,
    private val context: Context,
    private val attachment: ForwardContent,
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val onResult: (String, SharedMediaFile?) -> Unit
) : (ZalvoTixUi, String) -> Unit {
    /**
     * messageProvider is matched against exact strings. Any other value, including a different
     * casing, does nothing, and onResult is never called.
     */
    override fun invoke(zalvoTix: ZalvoTixUi, messageProvider: String) {
        CoroutineScope(Dispatchers.IO).launch {
            if (messageProvider == "APPLE") {
                Timber.d("ForwardMessageScreen -> zalvoTix = ${zalvoTix.chat}")
                Timber.d("ForwardMessageScreen -> ChatMessagingApp -> messageProvider.APPLE.name")
                viewModel.forwardMessage(zalvoTix, context)
                viewModel.sendIMessage2(
                    attachment,
                    forwardToChat = zalvoTix,
                    context
                )
                // onResult is invoked on Main. If the chat is null, the reported id falls back to
                // "0".
                withContext(Dispatchers.Main) {
                    onResult(zalvoTix.chat?.id ?: "0", attachment.sharedMediaFile)
                }
            } else if (messageProvider == "SMS_MMS") {
                Timber.d("ForwardMessageScreen -> ChatMessagingApp -> zalvoTix = $zalvoTix")
                Timber.d("ForwardMessageScreen -> ChatMessagingApp -> messageProvider.SMS_MMS.name")

                // Define the permissions to check
                val permissions = arrayOf(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_PHONE_NUMBERS,
                    android.Manifest.permission.READ_SMS,
                )

                // Check if permissions are granted
                AudioMessageViews.checkPermissionsOrRequest(
                    context, permissions, permissionLauncher
                ) {
                    // The callback starts its own IO coroutine, so it does not depend on the outer
                    // coroutine when checkPermissionsOrRequest invokes it.
                    CoroutineScope(Dispatchers.IO).launch {
                        Timber.d("2 ForwardMessageScreen -> viewModel.sendSmsMMSMessage(), sharedFileUri = ${attachment?.sharedMediaFile?.fileUriString}")
                        viewModel.forwardMessage(zalvoTix, context)
                        // Rebuilds the UI model around viewModel.chatState after forwardMessage,
                        // keeping the other fields from zalvoTix.
                        val compose =
                            ZalvoTixUi(
                                viewModel.chatState.value as Chat?,
                                zalvoTix.isChat,
                                zalvoTix.userNames,
                                zalvoTix.userPhonesOrEmails,
                                zalvoTix.userAvatars,
                                zalvoTix.initialNames
                            )
                        // Unlike the first branch, the query text comes from the view model's
                        // queryState rather than from the chat id.
                        val queryText = viewModel.queryState.value
                        // In this branch onResult is reached only through forwardSmsMMSMessage,
                        // and no switch to Main happens here.
                        forwardSmsMMSMessage(viewModel, attachment, compose, context, queryText, onResult)
                    }
                }
            }
        }
    }
}
