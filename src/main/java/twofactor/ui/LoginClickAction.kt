package twofactor.ui

import android.content.Context

import androidx.lifecycle.viewModelScope

import analytics.EventCreator

import com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import network.isNetworkAvailable

import state.ConnectState

class LoginClickAction(
    private val viewModel: TwoFactorAuthenticationViewModel,
    private val context: Context,
    private val noInternetMessage: String):()->Unit{
    override fun invoke() {
        val auth = viewModel.codeError.value as String
        viewModel.viewModelScope.launch {
            viewModel.cancelTimeout()
            if (context.isNetworkAvailable()) {
                viewModel.stateFlow.update {
                    ConnectState.Loading(null)
                }
                viewModel.mixpanel.tracker?.track(true,"iMessage initiate auth")
                viewModel.analytics.logEvent(
                    EventCreator.Action(1, 5, null)
                )
                withContext(Dispatchers.IO) {
                    viewModel.verificationRepository.pushIMessageCode(auth)
                }
            }
            else viewModel.showError(noInternetMessage)
        }
    }
}
