/*
 * Drives the iMessage sign-in screen: Compose-observable fields hold input, loading and dialog
 * state, and the UI state starts as ConnectState.Initial with no payload. connect validates both
 * fields, reports each error through callbacks and, only when both are valid, hands the
 * credentials to connectClickFlow in viewModelScope. signIn checks connectivity, records the first
 * attempt and collects connectIMessage, turning errors into toasts. observeConnectionState
 * restarts the state subscription and keeps the latest state in a private field.
 */
package com.cynelin.ui.setup.connect_imessages

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import app.ui.base.UiEvent
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.cynelin.R
import com.cynelin.core.data.model.IMessageConnectionState
import crypto.FirebaseHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import util.isValidEmail
import javax.inject.Inject
import kotlinx.coroutines.Job
import app.imessage.connectClickFlow
import kotlinx.coroutines.launch
import app.repository.OnboardingRepo
import app.repository.ThirdPartyChatAppsConnectionRepo
import app.repository.TwoFactorOptionsSource
import requests.PendingRequest
import state.ConnectState
import app.storage.AccountPrefs
import app.storage.SharedPrefsStorage
import util.isNetworkAvailable

@HiltViewModel
class ConnectImessagesViewModel @Inject constructor(
    val connectionConfig : TwoFactorOptionsSource,
    val settingsRepo : OnboardingRepo,
    val connectionRepo : ThirdPartyChatAppsConnectionRepo,
    val sharedPreferences : SharedPrefsStorage,
    val sessionStorage : AccountPrefs,
    val firebaseHelper: FirebaseHelper,
    val mixpanelAPI : MixpanelAPI,
    val analytics : AnalyticsTracker,
) : BaseViewModel<ConnectState<String>, ConnectImessagesEvent>() {

    var previousJob: Job? = null
    private var sendJob: Job? = null
    private var connectJob: Job? = null

    val isLoading = mutableStateOf(false)
    val isEnabled = mutableStateOf(true)
    val showProgress = mutableStateOf(false)
    val showError = mutableStateOf(false)
    val verificationCode = mutableStateOf("")
    val cancelButtonEnabled = mutableStateOf(true)
    val appleIdInput = mutableStateOf("")
    val passwordInput = mutableStateOf("")
    val isDialogVisible = mutableStateOf(false)
    val errorMessage = mutableStateOf("")

    /**
     * Latest state received from observeConnectionState; failed results leave it unchanged.
     */
    private var connectionState: IMessageConnectionState = IMessageConnectionState.NONE
    private var activeRequest: PendingRequest? = null
    var pollJob: Job? = null
    /**
     * Counts signIn calls that passed the network check; only the value 0 triggers the attempt
     * event.
     */
    var attemptCount = 0

    init {
        themeMode = sharedPreferences.selectedTheme
    }

    override fun createInitialState(): ConnectState<String> { return ConnectState.Initial(null) }

    fun observeConnectionState(
        isRetry: Boolean = false,
        withProgress: Boolean = false,
        withError: Boolean = false,
        context: Context? = null,
    ) {
        // Cancels any earlier send and connection-state jobs first, so repeated calls keep a
        // single active subscription.
        sendJob?.cancel()
        connectJob?.cancel()
        showProgress.value = withProgress
        showError.value = withError
        // Unconfined starts the collector on the caller's thread until its first suspension, so
        // values already available are written without a dispatch.
        connectJob = viewModelScope.launch(kotlinx.coroutines.Dispatchers.Unconfined) {
            connectionRepo.observeConnectionState().collect { result -> result.getOrNull()?.let { connectionState = it } }
        }
    }

    /**
     * Returns the message for the first failed check, or an empty string when the address passes,
     * which connect treats as valid; for example "  " gives err_email_blank without reaching
     * isValidEmail.
     */
    fun validateEmail(context: Context, email: String): String {
        return when {
            email.isBlank() -> context.getString(R.string.err_email_blank)
            !isValidEmail(email) -> context.getString(R.string.err_email)
            else -> ""
        }
    }

    /**
     * Whitespace-only input gives err_password_blank; any other password passes.
     */
    fun validatePassword(context: Context, password: String): String {
        return if (password.isBlank()) {
            context.getString(R.string.err_password_blank)
        } else {
            ""
        }
    }

    /**
     * Without network nothing is stored or sent and only a toast is shown. Otherwise the inputs
     * are kept, the cancel button is disabled and the previous poll job is cancelled before a new
     * connectIMessage collection starts, so only the latest attempt can show error toasts.
     */
    fun signIn(context: Context, appleId: String, password: String) {
        if (isNetworkAvailable(context)) {
            appleIdInput.value = appleId
            passwordInput.value = password
            cancelButtonEnabled.value = false
            // Only the first sign-in attempt is reported
            if (attemptCount == 0) {
                analytics.logEvent(AnalyticsEvent.ImessageConnectAttempt())
            }
            // Incremented after the check, so the first call logs with 0 and later calls see 1, 2
            // and so on.
            attemptCount++
            pollJob?.cancel()
            pollJob = viewModelScope.launch {
                // Only Error states are acted on here; a null message gives an empty toast.
                connectionRepo.connectIMessage(appleId, password).collect { if (it is ConnectState.Error) sendUiEvent(UiEvent.ShowToast(it.message.orEmpty())) }
            }
        } else {
            sendUiEvent(UiEvent.ShowToast("No Internet Connection"))
        }
    }

    /** The last state the bridge reported while connecting, read by the next one. */
    var lastConnectionState: IMessageConnectionState? = null

    val analyticsTracker: AnalyticsTracker get() = analytics

    /** Sends the Apple ID and password to the bridge and follows its answer. */
    fun submitAppleCredentials(context: Context, appleId: String, password: String) {
        viewModelScope.launch { connectClickFlow(this, this@ConnectImessagesViewModel, appleId, password, context) }
    }

    /**
     * Continue on the sign-in screen: both fields are checked again and each error handed back
     * ("" when valid); only valid credentials are sent.
     */
    fun connect(context: Context, appleId: String, password: String, onAppleIdError: (String) -> Unit, onPasswordError: (String) -> Unit) {
        // Both checks run and both callbacks are called each time, so a field's old error is
        // cleared with an empty string once it becomes valid.
        val appleIdError = validateEmail(context, appleId)
        val passwordError = validatePassword(context, password)
        onAppleIdError(appleIdError)
        onPasswordError(passwordError)
        if (appleIdError.isBlank() && passwordError.isBlank()) {
            submitAppleCredentials(context, appleId, password)
        }
    }

    /** The "no Apple ID" link was opened: recorded before the help page starts. */
    fun onCreateAppleIdClick() {
        // The same link is reported to Mixpanel with an empty property object and to the app's
        // analytics tracker.
        mixpanelAPI.track("clicked on link: ".plus("https://appleid.apple.com/account"), org.json.JSONObject())
        analytics.track(AnalyticsEvent.LinkOpened("https://appleid.apple.com/account"))
    }
}
