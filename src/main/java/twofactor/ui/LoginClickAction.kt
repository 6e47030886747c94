package twofactor.ui

import android.content.Context

import androidx.lifecycle.viewModelScope

import analytics.AnalyticsEvent

import com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import util.isNetworkAvailable

import state.ConnectState

class LoginClickAction(
    private val viewModel: TwoFactorAuthenticationViewModel,
    private val context: Context,
    private val noInternetMessage: String):()->Unit{
    override fun invoke() {
        val auth = viewModel.codeError.value as String
        viewModel.viewModelScope.launch {
            viewModel.cancelTimeout()
            if (isNetworkAvailable(context)) {
                viewModel.stateFlow.update {
                    ConnectState.ForwardMessageLoading(null)
                }
                viewModel.mixpanelAPI.people?.set("iMessage initiate auth", true)
                viewModel.analytics.logEvent(
                    AnalyticsEvent.ConnectionStep(1, 5, null)
                )
                withContext(Dispatchers.IO) {
                    viewModel.verificationRepository.pushIMessageCode(auth)
                }
            }
            else viewModel.showError(noInternetMessage)
        }
    }
}
