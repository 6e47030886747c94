package twofactor.ui

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

import com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel
import com.cynelin.ui.setup.two_factor.data.models.CodeOption

import crypto.FirebaseHelper

import kotlinx.coroutines.flow.update

import sms.SmsBroadcastReceiver

import state.ConnectState

import timber.log.Timber

class ContinueButtonAction(
    private val option: CodeOption?,
    private val viewModel: TwoFactorAuthenticationViewModel,
    private val context: Context,
    private val selectedIndexState: MutableState<Int>,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>):()->Unit{
    override fun invoke() {
        Timber.d("Selected text of radio button, selectedOption is: $option")

        if ((option?.label?.contains("Send new") == true) || (option?.label?.contains("Text code") == true)) {
            val smsReceiverHandler = { intent: Intent ->
                try {
                    launcher.launch(intent, null)
                } catch (e: Exception) {
                    Timber.d("Verification SMS ,, exception is: ${e.message}")
                }
            }
            // Listen for the code SMS and hand its intent to the launcher
            val receiver = SmsBroadcastReceiver()
            viewModel.helper = receiver
            receiver.listener = SmsRetrieverListener(smsReceiverHandler)
            context.registerReceiver(
                viewModel.helper,
                IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
            )
        }

        Timber.d("Button continue, index is: ${selectedIndexState.value}")
        val indexSelected = selectedIndexState.value
        Timber.d("Send selected option index: $indexSelected")
        viewModel.stateFlow.update { ConnectState.ForwardMessageLoading(null) }


        FirebaseHelper.accountRef(
            viewModel.firebaseDatabase,
            viewModel.sessionStorage
        )?.let { databaseRef ->
            databaseRef
                .child("longConfirmationCode")
                .apply {
                    child("selectedIndex")
                        .setValue(indexSelected)
                }
        }
    }
}
