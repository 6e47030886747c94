/*
 * Drives the screen that connects and disconnects four chat apps, identified as ids 1 to 4. At
 * creation it copies the stored statuses and the initial-sync flag into stateFlow. It then runs
 * three collectors: Facebook Messenger and Google Messages states come from the repository, while
 * iMessage, WhatsApp and initial-sync changes come from watched pref keys. Each collector updates
 * stateFlow, and some also send dialogs or toasts, or set analytics people properties. Disconnect
 * actions launch helper coroutines that receive this ViewModel. startFullSync queues a unique
 * WorkManager job.
 */
package com.cynelin.ui.settings.connect_third_party_apps

import app.mixpanel.MixpanelApi
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import app.ui.base.UiEvent
import state.ConnectState
import quanoto.PairingState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mappers.toConnectionStatus
import signin.MessengerConnectionState as FacebookMessengerConnectionState
import app.repository.ThirdPartyChatAppsConnectionRepo
import app.repository.TwoFactorOptionsSource
import app.storage.AccountPrefs
import app.storage.ConnectionStatus
import app.storage.SharedPrefsStorage
import android.content.Context
import app.connect.thirdparty.ConnectThirdPartyAppsUiState
import app.connect.thirdparty.DisconnectFromFacebookMessengerJob
import app.connect.thirdparty.DisconnectFromGoogleMessagesJob
import app.connect.thirdparty.DisconnectFromImessageCoroutine
import app.connect.thirdparty.DisconnectFromWhatsAppCoroutine
import util.isNetworkAvailable
import timber.log.Timber

// Chat app ids: 1 = iMessage, 2 = WhatsApp, 3 = Facebook Messenger, 4 = Google Messages
class ConnectThirdPartyAppsViewModel constructor(
    private val sps: SharedPrefsStorage,
    private val ss: AccountPrefs,
    val connectionRepository: ThirdPartyChatAppsConnectionRepo,
    val thirdPartyAuth: TwoFactorOptionsSource,
    private val mixpanelAPI: MixpanelApi
) : BaseViewModel<ConnectThirdPartyAppsUiState, ConnectThirdPartyAppsEvent>() {

    val iMessageState = mutableStateOf<ConnectState<*>?>(null)
    private val connectRequestState = mutableStateOf<ConnectState<*>?>(ConnectState.ForwardMessageLoaded(null))
    val whatsAppState = mutableStateOf<ConnectState<*>?>(ConnectState.ForwardMessageLoaded(null))
    val googleMessagesState = mutableStateOf("")
    /**
     * Gates only the "successfully disconnected" toasts. When it is false, a DISCONNECTED status
     * still updates state and analytics.
     */
    private var shouldShowToast = true
    /**
     * Keeps the running iMessage disconnect so a new request can cancel it first.
     */
    private var connectionJob: Job? = null
    /**
     * Only a default; init replaces it at once with the stored statuses.
     */
    override fun createInitialState() = ConnectThirdPartyAppsUiState()

    init {
        themeMode = sps.selectedTheme
        // Fills state synchronously from prefs, so the screen shows stored statuses before any
        // collector emits.
        stateFlow.update {
            ConnectThirdPartyAppsUiState(
                iMessageConnectionStatus = sps.getConnectionStatus(1),
                whatsAppConnectionStatus = sps.getConnectionStatus(2),
                facebookConnectionStatus = sps.getConnectionStatus(3),
                googleMessagesConnectionStatus = sps.getConnectionStatus(4),
                isInitialSyncAlreadyDone = sps.isInitialSynced
            )
        }
        // Each collect suspends for as long as its flow lasts, so the three collectors need their
        // own child coroutines to run side by side.
        viewModelScope.launch {
            launch {
                connectionRepository.observeFacebookMessengerState().collect { result ->
                    if(result.isSuccess) {
                        // Despite the name, this holds the Facebook Messenger state. A success
                        // carrying null changes nothing.
                        val iMessageState = result.getOrNull()
                        if(iMessageState != null) {
                            stateFlow.update {
                                it.copy(
                                    facebookConnectionStatus =
                                        if(iMessageState == FacebookMessengerConnectionState.CONNECTED) {
                                            ConnectionStatus.ACTIVATED
                                        } else {
                                            ConnectionStatus.DISCONNECTED
                                        }
                                )
                            }
                            // The stored id 3 status is read after the UI update. The analytics
                            // properties reset only when the repository reports DISCONNECTED while
                            // prefs still hold another status. If people is null, nothing is set.
                            val isFacebookEnabled = sps.getConnectionStatus(3)
                            Timber.d("isFacebookEnabled: $isFacebookEnabled, FacebookMessengerConnectionState = $iMessageState")
                            if(iMessageState == FacebookMessengerConnectionState.DISCONNECTED
                                    && isFacebookEnabled != ConnectionStatus.DISCONNECTED) {
                                mixpanelAPI.people?.set("Facebook Messenger", false)
                                mixpanelAPI.people?.set("FB Messenger initiate auth", false)
                            }
                        }
                    } else {
                        if(result.exceptionOrNull() != null) {
                            // A failed result always shows Messenger as disconnected.
                            stateFlow.update {
                                it.copy(
                                    facebookConnectionStatus = ConnectionStatus.DISCONNECTED,
                                )
                            }
                        }
                    }
                }
            }
            launch {
                connectionRepository.observeGoogleMessagesState().collect { result ->
                    if(result.isSuccess) {
                        val googleMessagesState = result.getOrNull()
                        if(googleMessagesState != null) {
                            // Only final DISCONNECTED or CONNECTED states reach the UI. While the
                            // stored id 4 status is INITIATED_DISCONNECTION, every pairing state
                            // does. Otherwise intermediate states leave the shown status
                            // unchanged.
                            if(googleMessagesState == PairingState.DISCONNECTED ||
                                    googleMessagesState == PairingState.CONNECTED ||
                                sps.getConnectionStatus(4) == ConnectionStatus.INITIATED_DISCONNECTION) {
                                stateFlow.update {
                                    it.copy(
                                        googleMessagesConnectionStatus = googleMessagesState.toConnectionStatus()
                                    )
                                }
                            }
                            val isGoogleMessagesEnabled = sps.getConnectionStatus(4)
                            // The stored status is only logged here.
                            Timber.d("isGoogleMessagesEnabled: $isGoogleMessagesEnabled, GoogleMessagesConnectionState = $googleMessagesState")
                        }
                    } else {
                        if(result.exceptionOrNull() != null) {
                            stateFlow.update {
                                it.copy(
                                    googleMessagesConnectionStatus = PairingState.DISCONNECT.toConnectionStatus()
                                )
                            }
                        }
                    }
                }
            }
            launch {
                // The flow emits key names, and each branch rereads the current value from prefs.
                // Facebook and Google Messages are absent because their statuses come from the
                // repository flows above.
                sps.observeChanges(
                    keys = listOf(
                        "iMessageConnectionStatus",
                        "whatsAppConnectionStatus",
                        "initialSynced"
                    )
                ).collect { key ->
                    when (key) {
                        "whatsAppConnectionStatus" -> {
                            val status = sps.getConnectionStatus(2)
                            // The state is updated before any event, so the dialog or toast
                            // appears over the new status.
                            stateFlow.update {
                                it.copy(
                                    whatsAppConnectionStatus = status
                                )
                            }
                            Timber.d("Whatsapp status: $status")
                            // ACTIVATED opens the success dialog for id 2 and marks WhatsApp
                            // connected in analytics. DISCONNECTED may toast and clears both
                            // WhatsApp properties. Other statuses only update state.
                            when (status) {
                                ConnectionStatus.ACTIVATED -> {
                                    sendUiEvent(
                                        ConnectThirdPartyAppsEvent
                                            .ConnectionSuccessDialog(2)
                                    )
                                    mixpanelAPI.people?.set("WhatsApp", true)
                                    Timber.d("Whatsapp status ACTIVATED: $status")
                                }

                                ConnectionStatus.DISCONNECTED -> {
                                    if(shouldShowToast) {
                                        sendUiEvent(UiEvent.ShowToast("WhatsApp successfully disconnected"))
                                    }
                                    mixpanelAPI.people?.set("WhatsApp", false)
                                    mixpanelAPI.people?.set("WhatsApp initiate auth", false)
                                    Timber.d("Whatsapp status DISCONNECTED: $status")
                                }

                                else -> {}
                            }
                        }

                        "iMessageConnectionStatus" -> {
                            val status = sps.getConnectionStatus(1)
                            stateFlow.update {
                                it.copy(
                                    iMessageConnectionStatus = status
                                )
                            }
                            // Works like the WhatsApp branch with id 1, but sets no analytics
                            // properties.
                            when (status) {
                                ConnectionStatus.ACTIVATED -> {
                                    sendUiEvent(
                                        ConnectThirdPartyAppsEvent
                                            .ConnectionSuccessDialog(1)
                                    )
                                }
                                ConnectionStatus.DISCONNECTED -> {
                                    if(shouldShowToast) {
                                        sendUiEvent(UiEvent.ShowToast("iMessage successfully disconnected"))
                                    }
                                }
                                else -> {

                                }
                            }
                        }

                        "initialSynced" -> {
                            stateFlow.update {
                                it.copy(
                                    isInitialSyncAlreadyDone = sps.isInitialSynced
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a toast through the event flow, which differs from toastMessage, a state the screen
     * clears itself.
     */
    fun showMessage(message: String) {
        sendUiEvent(UiEvent.ShowToast(message))
    }

    /**
     * Exposed for the helper coroutines that receive this ViewModel.
     */
    val sharedPrefs: SharedPrefsStorage get() = sps
    val sessionStorage: AccountPrefs get() = ss

    /** Asks the WhatsApp bridge to drop the session; a new QR code can then be generated. */
    fun generateWhatsAppQRCode(context: Context, noInternetMessage: String) {
        // No network check happens here; the helper receives the offline message to use.
        viewModelScope.launch { DisconnectFromWhatsAppCoroutine(context, this@ConnectThirdPartyAppsViewModel, noInternetMessage)() }
    }

    /** Offline only the message is shown; otherwise the iMessage bridge is asked to disconnect. */
    fun disconnectIMessage(context: Context, noInternetMessage: String) {
        // Offline, the message goes into the toastMessage state and any running disconnect is left
        // alone.
        if (!isNetworkAvailable(context)) {
            toastMessage.value = noInternetMessage
            return
        }
        // Cancelling first means a second tap replaces the earlier disconnect instead of running
        // alongside it. The helper receives the new coroutine's scope along with this ViewModel.
        connectionJob?.cancel()
        connectionJob = viewModelScope.launch { DisconnectFromImessageCoroutine(this, this@ConnectThirdPartyAppsViewModel)() }
    }

    fun disconnectFacebookMessenger() {
        // The Job is not kept, so repeated calls each launch a helper and none cancels another.
        viewModelScope.launch { DisconnectFromFacebookMessengerJob(this@ConnectThirdPartyAppsViewModel).run() }
    }

    fun disconnectGoogleMessages() {
        viewModelScope.launch { DisconnectFromGoogleMessagesJob(this@ConnectThirdPartyAppsViewModel).run() }
    }

    /** Stores status for Google Messages (4) and shows it at once. */
    fun updateGoogleMessagesStatus(status: ConnectionStatus) {
        // Prefs are written before state. A stored INITIATED_DISCONNECTION also makes the Google
        // Messages collector pass every pairing state through to the UI.
        sps.setConnectionStatus(4, status)
        stateFlow.update { it.copy(googleMessagesConnectionStatus = status) }
    }

    /** The one-shot toast text the screen shows and clears; the offline messages are written here. */
    val toastMessage get() = googleMessagesState

    /** The screen's events: the success dialogs and the toasts. */
    val smsEventFlow get() = uiEvents

    /** Leaves onboarding once Continue is pressed. */
    var isOnboarding = true

    /**
     * Returns the same object as sharedPrefs.
     */
    val preferences: SharedPrefsStorage get() = sps

    /** What the screen's bottom sheet shows; null keeps it collapsed. */
    val bottomSheetContent = mutableStateOf<(@androidx.compose.runtime.Composable () -> Unit)?>(null)

    /**
     * Starts the full contact sync, with SMS/MMS while those are not synced yet and this is the
     * default SMS app; a sync already queued or running is kept.
     */
    fun startFullSync() {
        val context = connectionRepository.context
        // True only when prefs say SMS is not synced yet and this app is the default SMS app. If
        // another app is the default, or there is none, the comparison is false.
        val syncSmsMms = !sps.sharedPreferences.getBoolean("isSmsSynced", false) &&
            context.packageName == android.provider.Telephony.Sms.getDefaultSmsPackage(context)
        // Because of KEEP, a "fullSyncWork" already queued or running stays, and this request and
        // its input flag are dropped.
        androidx.work.WorkManager.getInstance(context).enqueueUniqueWork(
            "fullSyncWork",
            androidx.work.ExistingWorkPolicy.KEEP,
            androidx.work.OneTimeWorkRequestBuilder<com.cynelin.contact_sync.FullSyncWorker>()
                .setInputData(androidx.work.workDataOf("syncSmsMmsWithFullSync" to syncSmsMms))
                .build()
        )
    }
}
