package app.forgotpassword

import app.repository.ForgotPasswordFlow
import com.cynelin.ui.setup.forgot_password.ForgotPasswordViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow
import state.ConnectState

/**
 * Asks for the password reset e-mail: emailState shows loading, then Loaded when the e-mail went
 * out or Error with the reason (for example an unknown account).
 */
class ResetPasswordTask(
    private val viewModel: ForgotPasswordViewModel,
    private val email: String
) {
    suspend fun run(scope: CoroutineScope) {
        viewModel.emailState.value = ConnectState.ForwardMessageLoading(null)
        flow { ForgotPasswordFlow(viewModel.repository, email).run(this) }.collect {
            viewModel.emailState.value = if (it is ConnectState.Error) ConnectState.Error(it.message) else ConnectState.ForwardMessageLoaded(null)
        }
    }
}
