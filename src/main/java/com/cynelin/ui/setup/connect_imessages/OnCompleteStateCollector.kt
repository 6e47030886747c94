/*
 * Watches each connection state emitted by the bridge after credentials are submitted and turns it
 * into dialog, progress and error state on the view model. Each emission picks a branch by its
 * state value, and most branches finish by writing a ConnectState into stateFlow and cancelling
 * the job of the scope they were given, which ends the collection. The previous state is kept in
 * lastConnectionState, so the meaning of CREDENTIALS_REQUIRED depends on what came before it.
 * Final branches also cancel previousJob, the timeout job started before collection began.
 */
package com.cynelin.ui.setup.connect_imessages

import android.content.Context
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.cynelin.core.data.model.IMessageConnectionState
import imessage.SmsConsentFailureListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.job
import state.ConnectState
import app.storage.ChatApp
import app.storage.ConnectionStatus
import timber.log.Timber

class OnCompleteStateCollector(
    private val appContext: Context,
    private val viewModel: ConnectImessagesViewModel,
    private val scope: CoroutineScope
) : FlowCollector<Result<IMessageConnectionState?>> {
    override suspend fun emit(value: Result<IMessageConnectionState?>) {
        // Failed results and null states are skipped without touching lastConnectionState, so they
        // do not count as the previous state.
        val connectionState = value.getOrNull() ?: return
        viewModel.apply {
            // Branches are keyed by the state the bridge wrote.
            when (connectionState) {
                IMessageConnectionState.CREDENTIALS_REQUIRED -> {
                    val client = SmsRetriever.getClient(appContext)
                    // Starts the SMS User Consent flow with no sender filter, so a code from any
                    // sender can be offered to the user.
                    val task = client.startSmsUserConsent(null)
                    task.addOnSuccessListener {
                        Timber.d("Verification SMS retriver sucess..")
                    }
                    task.addOnFailureListener(SmsConsentFailureListener(0))
                    isDialogVisible.value = true
                    Timber.d("Connect iMessage.. Start reading sms code: ${isDialogVisible.value}")

                    // Getting CREDENTIALS_REQUIRED again right after CREDENTIALS_ENTERED or BUSY
                    // is read as the credentials being rejected.
                    if (lastConnectionState == IMessageConnectionState.CREDENTIALS_ENTERED || lastConnectionState == IMessageConnectionState.BUSY) {
                        // The failure is only reported while no progress or error is on screen,
                        // which keeps an error already shown from being replaced.
                        if (!showProgress.value && !showError.value) {
                            previousJob?.cancel()
                            Timber.d("Connect iMessage.. Start reading sms code 22: ${isDialogVisible.value}")
                            cancelButtonEnabled.value = true
                            // Sign-in failed by wrong credentials

                            while (true) {
                                // This read-then-compareAndSet loop retries whenever another
                                // writer changes the value between the read and the write, so the
                                // new state always lands last.
                                val value = stateFlow.value
                                if (stateFlow.compareAndSet(
                                        value,
                                        ConnectState.Error("Wrong credentials")
                                    )
                                ) {
                                    break
                                }
                            }
                            scope.coroutineContext.job.cancel()
                        }
                    }
                }

                // Every state listed here ends with the same generic error message and stops the
                // collection.
                IMessageConnectionState.LONG_VERIFICATION_CODE_UNEXPECTED_ERROR, IMessageConnectionState.SHORT_VERIFICATION_CODE_UNEXPECTED_ERROR, IMessageConnectionState.SING_IN_ERROR, IMessageConnectionState.STATE_ADDRESS_UNVERIFIED, IMessageConnectionState.STATE_RESTARTING, IMessageConnectionState.STATE_APPLEID_LOCKED, IMessageConnectionState.ERROR_DURING_ACTIVATION -> {
                    previousJob?.cancel()
                    cancelButtonEnabled.value = true
                    while (true) {
                        val value = stateFlow.value
                        if (stateFlow.compareAndSet(
                                value,
                                ConnectState.Error("Something went wrong. Please try again later.")
                            )
                        ) {
                            break
                        }
                    }
                    scope.coroutineContext.job.cancel()
                }

                // On success the connection is stored as activated, notifications are turned on
                // and the token is refreshed before the UI is told to confirm.
                IMessageConnectionState.SIGNED_IN -> {
                    previousJob?.cancel()
                    mixpanelAPI.people?.set("iMessage", true)
                    sharedPreferences.setConnectionStatus(1, ConnectionStatus.ACTIVATED)
                    sharedPreferences.setNotificationStatus(ChatApp.I_MESSAGE, 1)
                    settingsRepo.setupAccountAppleIdReference()

                    firebaseHelper.updateFcmToken(null)
                    sharedPreferences.setBooleanPref(
                        "goToTwoFactoryAuthenticationImessageScreen",
                        false
                    )
                    // The view model's verification code is set to the same marker that is put
                    // into stateFlow below.
                    verificationCode.value = "USER_ENTERED_VERIFICATION_CODE"
                    while (true) {
                        val value = stateFlow.value
                        if (stateFlow.compareAndSet(value, ConnectState.ForwardMessageLoaded("USER_ENTERED_VERIFICATION_CODE"))) {
                            break
                        }
                    }
                    sendUiEvent(ConnectImessagesEvent.Confirm)
                    scope.coroutineContext.job.cancel()
                }

                // Any code-required or code-error state sends the user on to code entry: the
                // two-factor preference is set to true and the dialog is dismissed.
                IMessageConnectionState.LONG_VERIFICATION_CODE_REQUIRED, IMessageConnectionState.LONG_VERIFICATION_CODE_OPTION_REQUIRED, IMessageConnectionState.LONG_VERIFICATION_CODE_PHONE_OPTION_REQUIRED, IMessageConnectionState.LONG_VERIFICATION_CODE_ERROR, IMessageConnectionState.SHORT_VERIFICATION_CODE_REQUIRED, IMessageConnectionState.SHORT_VERIFICATION_CODE_OPTION_REQUIRED, IMessageConnectionState.SHORT_VERIFICATION_CODE_ERROR -> {
                    previousJob?.cancel()
                    verificationCode.value = "USER_NEEDS_TO_ENTER_VERIFICATION_CODE"
                    while (true) {
                        val value = stateFlow.value
                        if (stateFlow.compareAndSet(
                                value,
                                ConnectState.ForwardMessageLoaded("USER_NEEDS_TO_ENTER_VERIFICATION_CODE")
                            )
                        ) {
                            break
                        }
                    }
                    sharedPreferences.setBooleanPref(
                        "goToTwoFactoryAuthenticationImessageScreen",
                        true
                    )
                    sendUiEvent(ConnectImessagesEvent.Dismiss)
                    scope.coroutineContext.job.cancel()
                }

                // This branch does not cancel the job, so collection goes on. It only shows
                // loading and records the state for the wrong-credentials check.
                IMessageConnectionState.CREDENTIALS_ENTERED -> {
                    while (true) {
                        val value = stateFlow.value
                        if (stateFlow.compareAndSet(value, ConnectState.ForwardMessageLoading(null))) {
                            break
                        }
                    }
                }

                else -> {}
            }

            // Runs for every non-null state, including unhandled ones, so the next emission
            // compares against the latest state.
            lastConnectionState = connectionState
        }
    }
}
