/*
 * Handles a tap on the send-media action according to the view model's transfer mode. The two
 * named modes only show a short toast. Every other mode hides the software keyboard and runs
 * DelayedScrollCoroutine with the bottom sheet state inside the given scope.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.widget.Toast
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.cynelin.core.data.model.TransferMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

/**
 * Implementing () -> Unit lets an instance be passed wherever a click lambda is expected.
 */
class SendMediaClickAction(
    private val viewModel: ChatMessagesViewModel,
    private val context: Context,
    private val keyboardController: SoftwareKeyboardController?,
    private val scope: CoroutineScope,
    private val transferState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        when (viewModel.transferMode) {
            TransferMode.FACEBOOK_MESSENGER -> {
                Toast.makeText(context, "Sending facebook media currently disabled", Toast.LENGTH_SHORT)
                    .show()
            }

            TransferMode.GOOGLE_MESSAGES -> {
                Toast.makeText(context, "Sending RCS media currently disabled", Toast.LENGTH_SHORT).show()
            }

            else -> {
                // The controller may be null, in which case no keyboard is hidden.
                keyboardController?.hide()
                // The work is launched in the supplied scope, so invoke returns at once and the
                // coroutine lives as long as that scope.
                scope.launch {
                    DelayedScrollCoroutine(transferState)()
                }
            }
        }
    }
}
