/*
 * Follows a user's connection status in Firebase and mirrors it into the sign-up view model.
 * FirebaseHelper builds a status reference from the repository's database, user id and auth. That
 * reference goes through StatusReferenceFlowBlock, o1.c_2.t and ConnectionStatusResultFlow, and
 * the resulting Result values are collected by ConnectionStatusCollector. The collector stores
 * each successful status under code 2, then calls h(true) on different view model fields for
 * ACTIVATED and DISCONNECTED.
 */
package app.navigation

import app.firebase.FirebaseHelper
import app.repository.ConnectionStatusResultFlow
import app.repository.StatusReferenceFlowBlock
import app.storage.ConnectionStatus
import com.cynelin.SignUpOnboardingViewModel
import kotlinx.coroutines.flow.FlowCollector

class WhatsAppConnectionStatusCoroutine(
    private val viewModel: SignUpOnboardingViewModel
) {

    /**
     * collect suspends for as long as the flow keeps emitting, so this call returns only when the
     * flow completes or the coroutine is cancelled.
     */
    suspend operator fun invoke() {


        val firebaseDatabase = viewModel.userRepository.firebaseDatabase
        val userId = viewModel.userRepository.userId
        val firebaseAuth = viewModel.userRepository.firebaseAuth


        ConnectionStatusResultFlow(
            o1.c_2.t(
                StatusReferenceFlowBlock(
                    FirebaseHelper.statusReference(
                        firebaseDatabase,
                        userId,
                        firebaseAuth,
                    )
                )
            )
        )
            .collect(ConnectionStatusCollector(viewModel))
    }

    /**
     * Handles each Result from the status flow. A failed Result is skipped, and a successful one
     * is saved to prefs before the status is matched.
     */
    class ConnectionStatusCollector(
        private val model: SignUpOnboardingViewModel,
    ) : FlowCollector<Result<ConnectionStatus>> {

        override suspend fun emit(value: Result<ConnectionStatus>) {
            // getOrNull drops failed results, so an error from the flow neither changes the stored
            // status nor touches any field.
            value.getOrNull()?.let { status ->
                model.prefs.setConnectionStatus(
                    2,
                    status
                )


                // Any status other than ACTIVATED or DISCONNECTED is still stored above but calls
                // h on nothing.
                when (status) {
                    ConnectionStatus.ACTIVATED -> {
                        model.isLoading.h(true)
                        model.isSuccess.h(true)
                    }

                    ConnectionStatus.DISCONNECTED -> {
                        model.isError.h(true)
                        model.isNavigating.h(true)
                    }

                    else -> {

                    }
                }



            }

        }
    }
}
