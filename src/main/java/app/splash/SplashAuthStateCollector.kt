/*
 * Collector for the splash screen's auth-state flow that turns each emitted value into an
 * authorized or unauthorized user state. Every emission first cancels the view model's pending
 * job, which loadData sets as a network timeout. After that, the outcome is written to userState.
 */
package app.splash

import state.ConnectState
import com.cynelin.core.data.model.IMessageConnectionState
import com.cynelin.ui.splash.SplashViewModel
import kotlinx.coroutines.flow.FlowCollector

class SplashAuthStateCollector(private val viewModel: SplashViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        println("SPLASH Firebase state: $value")
        // Any emission stops the timeout, so NETWORK_TIMEOUT is never written once a state
        // arrives.
        viewModel.job?.cancel(null)
        // Either a SIGNED_IN value or a stored isUserLoggedIn flag of true counts as authorized.
        if (value == IMessageConnectionState.SIGNED_IN ||
            viewModel.sharedPrefsStorage.sharedPreferences.getBoolean("isUserLoggedIn", false)) {
            viewModel.userState.value = ConnectState.ForwardMessageLoaded("AUTHORIZED_USER")
        } else {
            viewModel.userState.value = ConnectState.ForwardMessageLoaded("UNAUTHORIZED_USER")
        }
    }
}
