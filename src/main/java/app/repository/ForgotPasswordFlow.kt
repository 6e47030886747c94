/*
 * Asks Firebase Auth to send a password reset e-mail to the given address, then emits either a
 * success message or an error state into the collector.
 */
package app.repository

import com.cynelin.R
import state.ConnectState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.tasks.await
import timber.log.Timber

/**
 * Sends a password reset e-mail and emits the outcome to the collector.
 */
class ForgotPasswordFlow(
  private val repo: OnboardingRepo,
  private val email: String
) {
  suspend fun run(flow: FlowCollector<ConnectState<String>>){
    Timber.d("Trying to reset password: ${repo.firebaseAuth}")
    try {
      repo.firebaseAuth.sendPasswordResetEmail(email).await()
      flow.emit(ConnectState.ForwardMessageLoaded("Success"))
    } catch (e: Exception) {
      // Exceptions without a message fall back to the localized generic error string, so the Error
      // state always carries text.
      val errorMessage = e.message ?: repo.context.getString(R.string.err_occurred)
      flow.emit(ConnectState.Error(errorMessage))
    }
  }
}
