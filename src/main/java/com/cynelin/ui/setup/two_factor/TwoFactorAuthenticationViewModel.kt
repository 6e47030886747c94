/*
 * Runs the two-factor step of connecting iMessage by reacting to a stream of connection states.
 * Creating the view model starts two coroutines in viewModelScope: a 20-second timer that raises
 * timedOut, and a collector on verificationRepository.observeConnectionState() that maps each
 * state to stateFlow, the Compose states and analytics. SIGNED_IN saves the activated connection,
 * sends Success and stops the collector. An unexpected code error that is not the first decoded
 * state sends Failure and also stops it. The user actions push work out through Firebase commands
 * or through action objects that receive this view model.
 */
package com.cynelin.ui.setup.two_factor

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import analytics.AnalyticsEvent
import app.helper.TwoFactorHelper
import app.mixpanel.MixpanelApi
import util.isNetworkAvailable
import app.repository.OnboardingRepo
import app.repository.ThirdPartyChatAppsConnectionRepo
import app.repository.TwoFactorOptionsSource
import state.ConnectState
import app.storage.AccountPrefs
import app.storage.ChatApp
import app.storage.ConnectionStatus
import app.storage.SharedPrefsStorage
import app.ui.base.BaseViewModel
import com.cynelin.core.data.model.FirebaseCommand
import com.cynelin.core.data.model.IMessageConnectionState
import com.cynelin.ui.setup.two_factor.data.models.TwoFactorAuthData
import crypto.FirebaseHelper
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.Job
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.cynelin.ui.setup.two_factor.data.models.CodeOption
import twofactor.ui.ContinueButtonAction
import twofactor.ui.LoginClickAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class TwoFactorAuthenticationViewModel(
    val iMessageApi: TwoFactorOptionsSource,
    private val userRepository: OnboardingRepo,
    val verificationRepository: ThirdPartyChatAppsConnectionRepo,
    val firebaseDatabase: FirebaseDatabase,
    val sessionStorage: AccountPrefs,
    val sharedPreferences: SharedPrefsStorage,
    private val firebaseHelper: FirebaseHelper,
    val mixpanelAPI: MixpanelApi,
    val analytics: Analytics,
) : BaseViewModel<ConnectState<TwoFactorAuthData>, TwoFactorEvent>() {

    var helper: TwoFactorHelper? = null

    // UI Mutable States
    val connectionState = mutableStateOf(IMessageConnectionState.NONE)
    /**
     * Set to true by the init timer, and cleared by cancelTimeout and dismissAdditionalDialog. It
     * also backs showAdditionalDialog.
     */
    val timedOut = mutableStateOf(false)
    /**
     * Written only through showError, for example with the no-internet text passed to resendCode.
     */
    val errorMessage = mutableStateOf("")
    /**
     * Cleared to empty when the state becomes GENUINE_MAC_SIGNED_IN.
     */
    val codeError = mutableStateOf("")

    // Coroutine Job
    private var timeoutJob: Job? = null
    /**
     * Cancelled from inside its own collector on SIGNED_IN and on a shown unexpected error, which
     * ends the subscription.
     */
    private var observeJob : Job? = null
    private var pendingJob: Job? = null

    init {
        sharedPreferences.sharedPreferences.getString("iMessageEmail", "")
        // Copies the saved theme choice into themeMode before either coroutine starts.
        themeMode = sharedPreferences.selectedTheme
        //  ACTUAL time-out
        timeoutJob?.cancel()
        // If no code-option state cancels it within 20 seconds, timedOut becomes true and the
        // resend offer appears. Nothing in this class restarts the timer.
        timeoutJob = viewModelScope.launch {
            delay(20_000L)
            timedOut.value = true
        }
        // Counts only states that decode to a non-null value, because failures and nulls return
        // before the increment. A code error arriving as the very first such state (count 1) is
        // ignored; the same error as the second or a later state is shown.
        var observeCount = 0
        observeJob?.cancel()
        observeJob = viewModelScope.launch {
            verificationRepository.observeConnectionState().collect { stateValue ->
                if (stateValue.isFailure) {
                    return@collect
                }
                // Cast to the expected type
                val state = stateValue.getOrNull() as IMessageConnectionState? ?: return@collect

                observeCount++

                println("TWO FACTORY Firebase state: $state")

                when (state) {
                    //Next step
                    IMessageConnectionState.SIGNED_IN -> {
                        // On success, the code saves the connection and notification status, marks
                        // iMessage in the Mixpanel profile, tracks step 6 and a positive result,
                        // and refreshes the FCM token. It then sets up the Apple ID reference and
                        // clears the goToTwoFactoryAuthenticationImessageScreen preference before
                        // publishing ForwardMessageLoaded.
                        sharedPreferences.setConnectionStatus(1, ConnectionStatus.ACTIVATED)
                        sharedPreferences.setNotificationStatus(ChatApp.I_MESSAGE, 1)
                        Timber.d("2FA - IMESSAGE CONNECTION SUCCESS")
                        this@TwoFactorAuthenticationViewModel.mixpanelAPI.people?.set("iMessage", true)
                        analytics.track(AnalyticsEvent.ConnectionStep(1, 6, null))
                        analytics.track(AnalyticsEvent.ConnectionResult(1, true))
                        firebaseHelper.updateFcmToken(null)
                        userRepository.setupAccountAppleIdReference()
                        sharedPreferences.setBooleanPref("goToTwoFactoryAuthenticationImessageScreen", false)
                        stateFlow.value = ConnectState.ForwardMessageLoaded()
                        // Stops collecting so that no later state can overwrite the success state.
                        observeJob?.cancel()
                        sendUiEvent(TwoFactorEvent.Success)
                        return@collect
                    }

                    // Show 2 step code screen
                    IMessageConnectionState.LONG_VERIFICATION_CODE_OPTION_REQUIRED,
                    IMessageConnectionState.LONG_VERIFICATION_CODE_PHONE_OPTION_REQUIRED,
                    IMessageConnectionState.SHORT_VERIFICATION_CODE_OPTION_REQUIRED -> {
                        analytics.track(AnalyticsEvent.ConnectionStep(1, 4, null))
                        // This also resets timedOut to false, so the resend offer disappears once
                        // code options arrive.
                        cancelTimeout()

                        // All three option states fetch the same option list, which is wrapped in
                        // TwoFactorAuthData and published as Options.
                        val verificationOptions = iMessageApi.getLongConfirmationOptions()
                        println(verificationOptions.joinToString(" "))
                        Timber.d(" TWO FACTOR VERIFICATION OPTIONS: $verificationOptions")
                        val twoFactorAuthData = TwoFactorAuthData(verificationOptions)

                        // Handle UI state
                        connectionState.value = state // Use the properly typed 'state'
                        stateFlow.value = ConnectState.Options(twoFactorAuthData)
                        return@collect
                    }

                    IMessageConnectionState.LONG_VERIFICATION_CODE_REQUIRED,
                    IMessageConnectionState.SHORT_VERIFICATION_CODE_REQUIRED -> {
                        analytics.track(AnalyticsEvent.ConnectionStep(1, 4, null))
                        // Handle UI state
                        stateFlow.value = ConnectState.Initial()
                        return@collect
                    }

                    IMessageConnectionState.LONG_VERIFICATION_CODE_ERROR,
                    IMessageConnectionState.SHORT_VERIFICATION_CODE_ERROR -> {
                        // Analytics is tracked before the first-state check, so even an ignored
                        // error is recorded.
                        analytics.track(AnalyticsEvent.ConnectionStep(1, 4, "Long/short verification code error."))
                        // check if we have seen this error just move on or not
                        if (observeCount == 1) {
                            return@collect
                        }
                        // Handle error state
                        connectionState.value = IMessageConnectionState.LONG_VERIFICATION_CODE_ERROR
                        stateFlow.value = ConnectState.Error()
                        return@collect
                    }

                    // Error Of both long verification code and short verification code
                    IMessageConnectionState.LONG_VERIFICATION_CODE_UNEXPECTED_ERROR,
                    IMessageConnectionState.SHORT_VERIFICATION_CODE_UNEXPECTED_ERROR -> {
                        analytics.track(AnalyticsEvent.ConnectionStep(1, 4, "Long/short verification code unexpected error."))
                        // check if we have seen this error just move on or not
                        if (observeCount == 1) {
                            return@collect
                        }
                        // Handle error state
                        connectionState.value = IMessageConnectionState.LONG_VERIFICATION_CODE_UNEXPECTED_ERROR
                        stateFlow.value = ConnectState.Error()
                        observeJob?.cancel()
                        sendUiEvent(TwoFactorEvent.Failure)
                        return@collect
                    }

                    // BUSY and GENUINE_MAC_SIGNED_IN both show ForwardMessageLoading; only the
                    // second also clears codeError.
                    IMessageConnectionState.BUSY -> {
                        stateFlow.value = ConnectState.ForwardMessageLoading()
                        return@collect
                    }

                    IMessageConnectionState.GENUINE_MAC_SIGNED_IN -> {
                        codeError.value = ""
                        stateFlow.value = ConnectState.ForwardMessageLoading()
                        return@collect
                    }

                    // just ignore
                    else -> return@collect
                }
            }
        }
    }

    override fun createInitialState(): ConnectState<TwoFactorAuthData> {
        return ConnectState.Initial()
    }

    /**
     * Cancels the pending timer and hides the resend offer.
     */
    fun cancelTimeout() {
        timeoutJob?.cancel()
        timedOut.value = false
    }

    /**
     * The timeout is cancelled even when offline. When online, the screen shows loading and
     * COMMAND_RESEND_LONG_CODE goes out through firebaseDatabase with the session. When offline,
     * only the given message is shown and stateFlow is left unchanged.
     */
    fun resendCode(context: Context, stringNoInternet: String) {
        cancelTimeout()
        if (isNetworkAvailable(context)) {
            stateFlow.value = ConnectState.ForwardMessageLoading()
            FirebaseCommand.COMMAND_RESEND_LONG_CODE.sendCommand(
                firebaseDatabase,
                sessionStorage,
            )
        } else {
            showError(stringNoInternet)
        }
    }

    fun showError(message: String) {
        this.errorMessage.value = message
    }

    /** The resend offer shown once no code arrived in time: the same flag as the timeout. */
    val showAdditionalDialog get() = timedOut

    /**
     * Because the dialog shares timedOut with the timeout, dismissing it also clears the timed-out
     * state.
     */
    fun dismissAdditionalDialog() {
        timedOut.value = false
    }

    /** The screen's one-time events. */
    val events get() = uiEvents

    var disconnectJob: Job? = null

    /** Asks the bridge to drop the account and waits until it is gone. */
    suspend fun disconnectIMessage() = DisconnectFromImessageCoroutine(this)()

    /** Sends the entered code (held in codeError) to the bridge. */
    fun submitCode(context: Context, noInternetMessage: String) = LoginClickAction(this, context, noInternetMessage)()

    /** Sends the chosen code option; for a text code it listens for the code SMS first. */
    fun requestVerificationCode(
        context: Context,
        option: CodeOption?,
        index: Int,
        launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
    ) = ContinueButtonAction(option, this, context, mutableStateOf(index), launcher)()
}
