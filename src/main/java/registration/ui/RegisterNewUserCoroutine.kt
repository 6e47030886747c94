/*
 * Runs one registration attempt. It sets the view model's chat state to loading, waits one second,
 * and then runs a flow that registers the lowercased email and password through the user
 * repository. Each ConnectState the flow emits goes to a collector. The collector turns a
 * "Success" result into the loaded state plus Mixpanel and analytics calls, and turns any other
 * result into an error state carrying the result's message.
 */
package registration.ui

import analytics.AnalyticsEvent
import com.cynelin.ui.setup.registration.RegistrationViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import org.json.JSONObject
import app.repository.RegisterUserFlow
import state.ConnectState
import java.util.Locale

internal class RegisterNewUserCoroutine(
    private val viewModel: RegistrationViewModel,
    private val email: String,
    private val password: String
) {
    suspend fun invokeSuspend() {
        viewModel._chatState.value = ConnectState.ForwardMessageLoading(null)
        // The loading state stays visible for at least one second before the request starts. delay
        // suspends this coroutine without blocking a thread.
        delay(1000L)

        flow(
            RegisterUserFlow(
                viewModel.userRepository,
                email.lowercase(Locale.ROOT),
                password
            )
        ).collect(RegistrationResultCollector(viewModel))
    }

    private class RegistrationResultCollector(
        private val viewModel: RegistrationViewModel
    ) : FlowCollector<ConnectState<*>> {
        /**
         * Runs once for each value the flow emits. Each call overwrites _chatState, so the last
         * emission decides the final state.
         */
        override suspend fun emit(value: ConnectState<*>) {
            // Only the exact result "Success" counts as success, and any other outcome becomes
            // the failure state.
            if (value.data == "Success") {
                viewModel._chatState.value = ConnectState.ForwardMessageLoaded(null)
                viewModel.userRepository.mixpanelApi.track("Registered", JSONObject())
                val sessionStorage = viewModel.sessionStorage
                // After the "Registered" event, Mixpanel is identified with the session's userUid,
                // and the same uid goes into the Login analytics event.
                viewModel.mixpanel.identify(sessionStorage.userUid)

                viewModel.analytics.run {
                    track(AnalyticsEvent.Login(sessionStorage.userUid))
                }
            } else {
                viewModel._chatState.value = ConnectState.Error(value.message)
            }
        }
    }
}
