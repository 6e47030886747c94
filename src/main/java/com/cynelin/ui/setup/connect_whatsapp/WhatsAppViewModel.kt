package com.cynelin.ui.setup.connect_whatsapp

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.mixpanel.MixpanelApi

import changetheme.ThemeMode

import app.storage.ChatApp
import app.storage.ConnectionStatus
import app.storage.SharedPrefsStorage

import app.repository.ThirdPartyChatAppsConnectionRepo

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import timber.log.Timber
import util.isNetworkAvailable

import analytics.Analytics
import analytics.AnalyticsEvent

class WhatsAppViewModel (
    val sps: SharedPrefsStorage,
    val settingsRepository: ThirdPartyChatAppsConnectionRepo,
    val mixpanelAPI: MixpanelApi,
    val analytics: Analytics
) : ViewModel() {

    private val themeState = MutableStateFlow(ThemeMode.LIGHT)
    val connectionState = mutableStateOf(ConnectionStatus.DISCONNECTED)
    val phoneNumber= mutableStateOf("")

    init {
        themeState.value = sps.selectedTheme
        // Seeds the state from the stored status for id 2 so the screen has a value before the
        // flow's first emission.
        connectionState.value=sps.getConnectionStatus(2)
        Timber.d("WhatsAppViewModel: init: ${connectionState.value}")

        viewModelScope.launch {


            // Collects for the ViewModel's whole lifetime, and each emission overwrites
            // connectionState, so the stored value read in init lasts only until the flow emits.
            settingsRepository.sharedPrefsStorage.connectionStatusFlow().collect {
                Timber.d("WhatsAppViewModel: $it")
                connectionState.value = it

                if(it == ConnectionStatus.ACTIVATED) {
                    // Stores ACTIVATED under id 2 so the next init starts from the connected
                    // state.
                    sps.setConnectionStatus(2 , ConnectionStatus.ACTIVATED)
                    sps.setNotificationStatus(ChatApp.WHATS_APP , 1)
                    // App Connection with Mixpanel for whatsapp
                    mixpanelAPI.people?.set("WhatsApp", true)
                    //ok This connection is now succesful , we can track
                    analytics.logEvent(AnalyticsEvent.ConnectionResult(2, true))
                    analytics.logEvent(AnalyticsEvent.ConnectionChanged(2, true))

                }else{
                    // Any status other than ACTIVATED, including the default DISCONNECTED, clears
                    // both profile properties and logs a false adoption event, once per emission.
                    mixpanelAPI.people?.set("WhatsApp", false)
                    mixpanelAPI.people?.set("WhatsApp initiate auth", false)
                    analytics.logEvent(AnalyticsEvent.ConnectionChanged(2, false))
                }

            }

        }


    }

    /**
     * Asks the WhatsApp bridge to drop the pending or current session, so the next tap generates a
     * new QR code. Offline, only the message is shown, through the same state as the toasts.
     */
    fun generateWhatsAppQRCode(context: Context, noInternetMessage: String) {
        if (!isNetworkAvailable(context)) {
            phoneNumber.value = noInternetMessage
            return
        }
        viewModelScope.launch {
            settingsRepository.disconnect()
            sps.setConnectionStatus(2, ConnectionStatus.INITIATED_DISCONNECTION)
        }
    }

    /**
     * Asks the WhatsApp bridge for a new session, whose QR code the user scans from WhatsApp's
     * linked devices; the bridge answers through its state node.
     */
    fun startFullSync() {
        mixpanelAPI.people?.set("WhatsApp initiate auth", true)
        sps.setConnectionStatus(2, ConnectionStatus.INITIATED_ACTIVATION)
        viewModelScope.launch {
            crypto.FirebaseHelper.whatsAppRef(settingsRepository.firebaseDatabase, settingsRepository.sessionStorage, settingsRepository.firebaseAuth)
                ?.child("state")?.setValue(ConnectionStatus.INITIATED_ACTIVATION.label)
        }
    }
}
