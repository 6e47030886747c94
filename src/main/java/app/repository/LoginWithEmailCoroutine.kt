/*
 * Signs in to Firebase with email and password and reports through the caller's producer scope. On
 * success it saves the uid and email, then launches EmailLoginStatusCoroutine, which sends the
 * final state. On failure it sends an error. The method then suspends in awaitClose, keeping the
 * flow open while the Firebase callbacks run.
 */
package app.repository

import state.ConnectState
import com.cynelin.R
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import timber.log.Timber

class LoginWithEmailCoroutine(
    private val repo: OnboardingRepo,
    private val email: String,
    private val password: String
) {
    suspend fun execute(scope: ProducerScope<ConnectState<String>>) {
        try {
            Timber.d("Trying to login: ${repo.firebaseAuth}, email: $email")
            repo.firebaseAuth.signInWithEmailAndPassword(
                email, password
            ).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Timber.d("Logged in with email: $email")
                    repo.sessionStorage.prefs.edit().putString("user_uid", repo.firebaseAuth.uid).apply()
                    repo.sessionStorage.prefs.edit().putString("user_email", email).apply()
                    // Sync the connection states of the chat apps for the signed-in user
                    scope.launch {
                        EmailLoginStatusCoroutine(repo, scope).execute()
                    }
                }
            }.addOnFailureListener {
                scope.trySend(ConnectState.Error("Oops, something went wrong."))
            }
        } catch (exception: Exception) {
            Timber.e("Firebase login error: ${exception.message}")
            val errorMessage = exception.message ?: repo.context.getString(R.string.err_occurred)
            scope.trySend(ConnectState.Error(errorMessage))
        }
        scope.awaitClose()
    }
}
