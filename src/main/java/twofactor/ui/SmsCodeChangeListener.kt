package twofactor.ui

import androidx.compose.runtime.MutableState

import com.fraggjkee.smsconfirmationview.SmsConfirmationView
import com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel

class SmsCodeChangeListener(
    private val viewModel: TwoFactorAuthenticationViewModel,
    private val confirmationViewState: MutableState<SmsConfirmationView>):SmsConfirmationView.OnChangeListener{
    override fun onCodeChange(code: String, isComplete: Boolean) {
        viewModel.codeError.value = confirmationViewState.value.enteredCode ?: ""
    }
}
