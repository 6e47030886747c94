/*
 * Emits one lazy-list row per chat and decides what a tapped row does from its message provider.
 * Apple chats are sent through the view model and then reported through onSend. SMS/MMS chats are
 * stored in chatState and sent only once phone and SMS read permissions are confirmed or requested
 * through the launcher. Other providers do nothing. Since the class is a function of
 * LazyListScope, an instance can serve directly as list content.
 */
package app.forwardmessage

import android.Manifest
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.navigation.SharedMediaFile
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.ui.chat_messages.AudioMessageViews
import com.cynelin.ui.forward_message.ForwardMessageViewModel
import zalvotix.ZalvoTixUi
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import ui.ForwardContent

class ForwardMessageList(
    private val items: List<ZalvoTixUi>,
    private val selectedChat: MutableState<ZalvoTixUi?>,
    private val enabled: MutableState<Boolean>,
    private val modifier: Modifier,
    private val smsReceiver: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val viewModel: ForwardMessageViewModel,
    private val state: ForwardContent,
    private val context: Context,
    private val onSend: (String, SharedMediaFile?) -> Unit,
    private val chatState: MutableState<ZalvoTixUi?>,
    private val permissionCallback: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.items(
            count = items.size,
            key = null,
            contentType = { index -> NullItemMapper(items[index]) }
        ) { index ->
            val item = items[index]
            showZalvoTixItem(
                chatUi = item,
                selectedChat = selectedChat,
                enabled = enabled,
                modifier = modifier,
                onChatSelected = { selected ->
                    val provider = selected.chat?.messageProvider
                    when (provider) {
                        // This branch runs only when the provider is APPLE, which requires
                        // selected.chat to be non-null, so the !! below cannot hit a null chat.
                        MessageProvider.APPLE -> {
                            Timber.d("ForwardMessageScreen -> sendIMessage")
                            viewModel.sendIMessage2(state, selected, context)
                            // onSend is called right after the send request, with the chat id and
                            // any shared media from the forward content.
                            onSend(selected.chat!!.id, state.sharedMediaFile)
                        }
                        MessageProvider.SMS_MMS -> {
                            val permissions = arrayOf(
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_PHONE_NUMBERS,
                                Manifest.permission.READ_SMS
                            )
                            // The chat is recorded before the permission check, so chatState is
                            // set whether the send runs now or a permission request is launched
                            // instead.
                            chatState.value = selected
                            // The send is wrapped in an object so it can be passed as onGranted
                            // and run only when the permissions are available.
                            val sendSms = SendSmsLambda(state, viewModel, selected, context, onSend)
                            AudioMessageViews.checkPermissionsOrRequest(
                                context = context,
                                permissions = permissions,
                                launcher = permissionCallback,
                                onGranted = sendSms
                            )
                        }
                        else -> { /* no-op */ }
                    }
                },
                smsReceiver = smsReceiver,
                scope = scope
            )
        }
    }

}
