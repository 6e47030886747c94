package twofactor.ui

import androidx.compose.runtime.MutableState

import com.fraggjkee.smsconfirmationview.SmsConfirmationView
import com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel

class SmsCodeChangeListener(
    private val viewModel: TwoFactorAuthenticationViewModel,
    private val confirmationViewState: MutableState<SmsConfirmationView>):SmsConfirmationView.a_2{
    override fun a(code: String) {
        viewModel.codeError.value = confirmationViewState.value.enteredCode ?: ""
    }
}
