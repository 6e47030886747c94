package twofactor.ui

import android.view.View

import androidx.compose.runtime.MutableState

import com.fraggjkee.smsconfirmationview.SmsConfirmationView
import com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel

class SmsCodeUpdater  (
    private val viewModel: TwoFactorAuthenticationViewModel,
    private val defaultCode: String,
    private val confirmationViewState: MutableState<SmsConfirmationView>
    ):(View)->Unit{
    override fun invoke(view: View) {
        // Skip when both the stored and the default code are the blank placeholder
        if ((viewModel.codeError.value != " ") || (defaultCode != " ")) {
            val codeTxt =  (viewModel.codeError.value as String).ifEmpty { defaultCode }
            if (codeTxt != " ")
            confirmationViewState.value.enteredCode = codeTxt
        }
    }

}
