/*
 * Confirm action for choosing a transfer mode. It acts only when the view model allows transfer
 * modes for this context. In that case it reports the mode currently held in transferModeState,
 * logs it and calls onDone. When the mode is SMS_MMS, it first reads the device's line number and
 * calls onMissingPhoneNumber if that number is null.
 */
package app.chat.ui

import android.content.Context
import android.telephony.TelephonyManager
import androidx.compose.runtime.MutableState
import com.cynelin.core.data.model.TransferMode
import com.cynelin.ui.new_message.NewMessageViewModel
import timber.log.Timber

class TransferModeClickAction (
    val viewModel: NewMessageViewModel,
    val context: Context,
    val transferModeState: MutableState<TransferMode>,
    val onMissingPhoneNumber: () -> Unit,
    val onModeSelected: (TransferMode) -> Unit,
    val onDone: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // If this check fails, nothing happens: no callback runs, nothing is logged and onDone is
        // not called.
        if (viewModel.canUseTransferMode(context)) {
            if (transferModeState.value == TransferMode.SMS_MMS) {
                val telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val phoneNumber = telephonyManager.line1Number
                // Only null triggers the callback; an empty string counts as a number that is
                // present.
                if (phoneNumber == null) {
                    onMissingPhoneNumber()
                }
            }
            // A missing number does not stop selection, so the mode is still reported and onDone
            // still runs.
            onModeSelected(transferModeState.value)
            Timber.d("Set transfer mode = ${transferModeState.value}")
            onDone()
        }
    }
}
