/*
 * Runs an email and password sign-in and reflects its progress in loginState. The state is set to
 * loading first, then to loaded or error for each result emitted. On success it also stores the
 * logged-in flag in shared preferences and logs a login analytics event with the session's user
 * id.
 */
package app.login

import analytics.AnalyticsEvent
import state.ConnectState
import app.repository.LoginWithEmailCoroutine
import com.cynelin.ui.setup.login.LoginViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.callbackFlow
import timber.log.Timber

class LoginWithEmailTask(
    private val model: LoginViewModel,
    private val email: String,
    private val password: String
) {
    /**
     * The CoroutineScope parameter lets a bound reference to run serve as a launch block, as
     * SignInClickAction uses it.
     */
    suspend fun run(scope: CoroutineScope) {
        model.loginState.value =
            ConnectState.ForwardMessageLoading(null)

        // callbackFlow is cold, so LoginWithEmailCoroutine starts only when collect runs below. It
        // receives the flow's producer scope as this.
        val flow = callbackFlow {
            LoginWithEmailCoroutine(model.repository, email, password).execute(this)
        }

        flow.collect {
            // Only the exact result "Success" counts. Any other outcome, such as a failure, becomes
            // an Error state.
            if (it.data == "Success") {
                model.sharedPrefsStorage.setBooleanPref(
                    "isUserLoggedIn",
                    true
                )
                model.loginState.value =
                    ConnectState.ForwardMessageLoaded(null)

                val event = AnalyticsEvent.Login(
                    model.sessionStorage.userUid
                )
                model.analytics.logEvent(event)
            } else {
                model.loginState.value =
                    ConnectState.Error(it.message)
            }

            // This logs once per emission, after the state for that result has been set.
            Timber.d(
                "INSIDE VIEW MODEL STATE: ${model.loginState.value}"
            )
        }
    }
}
