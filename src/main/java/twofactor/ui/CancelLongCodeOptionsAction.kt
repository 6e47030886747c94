package twofactor.ui

import androidx.compose.runtime.MutableState

import com.cynelin.core.data.model.FirebaseCommand
import com.cynelin.core.data.model.IMessageConnectionState
import com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel

import kotlinx.coroutines.flow.update

import state.ConnectState

 class CancelLongCodeOptionsAction (
     private val viewModel: TwoFactorAuthenticationViewModel,
     private val showLongOptionsState : MutableState<Boolean>):()->Unit{
     override fun invoke() {
         if (viewModel.connectionState.value == IMessageConnectionState.LONG_VERIFICATION_CODE_PHONE_OPTION_REQUIRED) {
             viewModel.stateFlow.update { ConnectState.ForwardMessageLoading(null) }
             FirebaseCommand.COMMAND_CANCEL_LONG_CODE_PHONE_OPTIONS.sendCommand(viewModel.firebaseDatabase , viewModel.sessionStorage)
         } else {
             viewModel.stateFlow.update { ConnectState.ForwardMessageLoading(null) }
             FirebaseCommand.COMMAND_CANCEL_LONG_CODE_OPTIONS.sendCommand(viewModel.firebaseDatabase , viewModel.sessionStorage)
         }
         showLongOptionsState.value = false
         viewModel.stateFlow.update { ConnectState.Initial(null) }
     }

 }
