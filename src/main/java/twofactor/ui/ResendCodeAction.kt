package twofactor.ui

import android.content.Context

import com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel

class ResendCodeAction(
    private val viewModel: TwoFactorAuthenticationViewModel,
    private val context: Context,
    private val message: String):()->Unit{
    override fun invoke() {
        viewModel.resendCode(context, message)
    }
}
