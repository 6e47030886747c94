/*
 * Holds the main screen's state and watches the connection state of each linked messaging service,
 * saving each change to local status storage or the repository and, for WhatsApp and Facebook
 * Messenger, reporting it to analytics. Each observe method cancels its earlier collector job
 * before it launches a new one on the IO dispatcher, so repeated calls leave one collector per
 * service. On creation it loads the saved theme and, while a stored flag is still set, asks the
 * helper to update the FCM token. Navigation events pass through a channel exposed as a flow, and
 * contactObserver must be assigned before registerContactObserver runs.
 */
package com.cynelin

import android.Manifest
import android.content.Context
import android.provider.ContactsContract
import androidx.core.content.PermissionChecker
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import app.storage.AccountPrefs
import app.navigation.ChatDestination
import app.navigation.ScreenMarker
import app.navigation.SharedMediaFile
import app.navigation.observeIMessageConnectionStatusOnFirebase
import app.storage.ConnectionStatus
import app.storage.SharedPrefsStorage
import repository.ChatRepository
import app.repository.ConnectionDependencies
import app.repository.ThirdPartyChatAppsConnectionRepo
import app.repository.UserRepoImpl
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import contacts.ContactObserver
import quanoto.PairingState
import changetheme.ThemeMode
import crypto.FirebaseHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import signin.MessengerConnectionState as SignInState
import timber.log.Timber
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker

/**
 * session supplies the user ids and the shared preferences, and connectionStatusStore holds the
 * saved theme and a status for each service, keyed by an integer service id.
 */
class MainActivityViewModel(
    val session: AccountPrefs,
    val connectionStatusStore: SharedPrefsStorage,
    firebaseHelper: FirebaseHelper,
    val firebaseDatabase: FirebaseDatabase,
    firebaseAuth: FirebaseAuth,
    val deviceRepository: ChatRepository,
    val userRepository: UserRepoImpl,
    val messagingRepository: ThirdPartyChatAppsConnectionRepo,
    val settingsRepository: ConnectionDependencies,
    val analytics: AnalyticsTracker
) : ViewModel() {

    /**
     * Starts as LIGHT, but init replaces it with the stored theme straight away.
     */
    val themeState = MutableStateFlow(ThemeMode.LIGHT)
    private var firebaseStateJob: Job? = null
    /**
     * Holds the running WhatsApp collector; like the other service jobs, it is cancelled and
     * replaced on each call to its observe method.
     */
    var whatsAppJob: Job? = null
    private var facebookMessengerJob: Job? = null
    private var googleMessagesJob: Job? = null
    val facebookConnectedState = MutableStateFlow(false)
    /**
     * Must be assigned before registerContactObserver runs, or reading this lateinit property
     * throws UninitializedPropertyAccessException.
     */
    lateinit var contactObserver: ContactObserver
    val userState = MutableStateFlow<ScreenMarker?>(null)
    val userFlow = userState.asStateFlow()

    /**
     * A rendezvous channel: send suspends until a collector takes the event, and receiveAsFlow
     * hands each event to only one collector.
     */
    val eventChannel = Channel<ChatDestination>()
    val eventFlow = eventChannel.receiveAsFlow()

    private val whatsAppConnectedState = MutableStateFlow(false)
    val whatsAppConnectedFlow = whatsAppConnectedState.asStateFlow()

    private val googleMessagesConnectedFlow = MutableStateFlow(false).asStateFlow()

    init {

        Timber.d("Firebase - user uid: ${session.userUid}")
        Timber.d("Firebase - mlUser: ${session.accountId}")
        // Restores the last theme chosen, so the first frame does not flash the LIGHT default.
        themeState.value = connectionStatusStore.selectedTheme

        with(session.prefs) {
            // The flag defaults to true, so the update runs on the first creation and again after
            // preferences are cleared; once cleared, later creations skip it.
            if (getBoolean("should_update_fcm_token", true)) {
                firebaseHelper.updateFcmToken(null)
                // The core-ktx edit block applies the change asynchronously by default.
                edit { putBoolean("should_update_fcm_token", false) }
            }
        }

    }

    // Service id 3 is Facebook Messenger.
    fun observeFacebookMessengerConnectionStateOnFirebase(updateWorkRequest: Boolean) {
        // Cancelling first stops an older collector from writing stale states next to the new one.
        facebookMessengerJob?.cancel()
        facebookMessengerJob = viewModelScope.launch(Dispatchers.IO) {
            // Each emission is a Result: a failure yields null from getOrNull and is ignored, and
            // so is any state other than CONNECTED or DISCONNECTED.
            messagingRepository.observeFacebookMessengerState().collect { facebookMessengerState ->
                val state = facebookMessengerState.getOrNull()
                if (state != null) {
                    when (state) {
                        SignInState.CONNECTED -> {

                            // The connected state is written only when updateWorkRequest is true,
                            // but the analytics event below is sent either way.
                            if (updateWorkRequest) {
                                messagingRepository.setServiceConnected(
                                    3,
                                    true
                                )

                            }

                            analytics.track(
                                AnalyticsEvent.ConnectionChanged(
                                    3,
                                    true
                                )
                            )

                        }
                        SignInState.DISCONNECTED -> {
                            // A disconnect is always written to the repository, whatever
                            // updateWorkRequest is.
                            messagingRepository.setServiceConnected(
                                3,
                                false
                            )

                            analytics.track(
                                AnalyticsEvent.ConnectionChanged(
                                    3,
                                    false
                                )
                            )
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    // Service id 4 is Google Messages.
    fun observeGoogleMessagesConnectionStateOnFirebase(
        context: Context,
        updateWorkRequest: Boolean
    ) {
        googleMessagesJob?.cancel()
        googleMessagesJob = viewModelScope.launch(Dispatchers.IO) {
            messagingRepository.observeGoogleMessagesState().collect { googleMessagesState ->
                val state = googleMessagesState.getOrNull()
                if (state != null) {
                    when (state) {
                        PairingState.CONNECTED -> {
                            // Both CONNECTED and DISCONNECTED cancel any pending unique work with
                            // this name, so that work does not run after a definite state arrives.
                            WorkManager.getInstance(context)
                                .cancelUniqueWork("googleMessagesDisconnectWorker")
                            if (updateWorkRequest) {
                                // ACTIVATED is stored only when updateWorkRequest is true, while
                                // DISCONNECTED below is always stored; this service sends no
                                // analytics event.
                                connectionStatusStore.setConnectionStatus(
                                    4,
                                    ConnectionStatus.ACTIVATED
                                )
                            }
                        }
                        PairingState.DISCONNECTED -> {
                            WorkManager.getInstance(context)
                                .cancelUniqueWork("googleMessagesDisconnectWorker")
                            connectionStatusStore.setConnectionStatus(
                                4,
                                ConnectionStatus.DISCONNECTED
                            )

                        }
                        else -> {}
                    }
                }
            }
        }
    }

    // Service id 2 is WhatsApp.
    fun observeWhatsAppConnectionStatusOnFirebase(context: Context, updateWorkRequest: Boolean) {
        whatsAppJob?.cancel()
        whatsAppJob = viewModelScope.launch(Dispatchers.IO) {
            messagingRepository.observeWhatsAppStatus().collect { status ->
                if (status.isSuccess) {
                    val whatsAppStatus = status.getOrNull()
                    Timber.d("WhatsApp connection status is: $whatsAppStatus ")
                    if (whatsAppStatus != null) {
                        connectionStatusStore.setConnectionStatus(2, whatsAppStatus)
                        when (whatsAppStatus) {
                            ConnectionStatus.ACTIVATED -> {
                                // Cancels any pending unique work with this name once WhatsApp
                                // reports ACTIVATED.
                                WorkManager.getInstance(context)
                                    .cancelUniqueWork("qrCodeExpirationWork")
                                if (updateWorkRequest) {
                                    WorkManager.getInstance(context)
                                        .cancelUniqueWork("qrCodeExpirationWork")
                                    // Marked connected in the repository only when
                                    // updateWorkRequest is true; analytics is sent in both cases.
                                    messagingRepository.setServiceConnected(2, true)
                                }

                                analytics.track(AnalyticsEvent.ConnectionChanged(2, true))
                            }
                            ConnectionStatus.DISCONNECTED -> {
                                // A disconnect always updates the repository and analytics.
                                messagingRepository.setServiceConnected(2, false)

                                analytics.track(AnalyticsEvent.ConnectionChanged(2, false))
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    fun registerContactObserver(context: Context) {
        // Without READ_CONTACTS nothing is registered and no error is raised.
        if (PermissionChecker.checkSelfPermission(
                context,
                Manifest.permission.READ_CONTACTS
            ) == PermissionChecker.PERMISSION_GRANTED
        ) {
            // With notifyForDescendants set to false, only changes reported on this URI itself
            // reach the observer, not those on its child URIs.
            context.contentResolver.registerContentObserver(
                ContactsContract.Contacts.CONTENT_URI,
                false,
                contactObserver
            )
        }
    }

    fun observeFirebaseState() {
        observeIMessageConnectionStatusOnFirebase()
    }

    /**
     * Once the first contact sync is done: the init module (newInitModule) follows contact changes,
     * imports SMS/MMS in the background and starts the connection watchers.
     */
    suspend fun onFullSyncDone(context: Context) {
        // Builds the init module with this view model and the context and invokes it at once, so
        // the caller suspends until it returns.
        app.navigation.InitModuleCoroutine(this, context)()
    }

    /**
     * An item shared into the app opens the forward screen, where its chat is picked.
     */
    suspend fun handleShared(sharedMediaFile: SharedMediaFile) {
        // Suspends until a collector of eventFlow receives the destination, because the channel
        // has no buffer.
        eventChannel.send(ChatDestination.ForwardDestination(sharedMediaFile))
    }

    /**
     * Publishes whether WhatsApp (service id 2) is connected, from its stored status.
     */
    fun checkWhatsApp() {
        // Any stored status other than ACTIVATED publishes false.
        whatsAppConnectedState.value = connectionStatusStore.getConnectionStatus(2) == ConnectionStatus.ACTIVATED
    }

}
