/*
 * Holds the Google Messages pairing screen state in Compose-observable fields. On creation it
 * starts collecting the repository's pairing-state flow through GoogleMessagesStateCollector,
 * which writes connectionState and, on CONNECTED, the stored connection flags. QR generation and
 * reset run as separate coroutines in viewModelScope that receive this view model, so all of them
 * end when it is cleared.
 */
package com.cynelin.ui.setup.connect_google_messages

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import changetheme.ThemeMode
import com.mixpanel.android.mpmetrics.MixpanelAPI
import quanoto.HandleQrCodeGenerationCoroutine
import quanoto.PairingState
import quanoto.ResetToInitStatusCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.repository.ThirdPartyChatAppsConnectionRepo
import app.storage.SharedPrefsStorage
import timber.log.Timber

class GoogleMessagesViewModel(
    val connectionRepo: ThirdPartyChatAppsConnectionRepo,
    mixpanelAPI: MixpanelAPI,
    val sharedPrefsStorage: SharedPrefsStorage,
) : ViewModel() {

    private val _themeMode = MutableStateFlow(ThemeMode.LIGHT)

    /**
     * Starts at DISCONNECTED until the first flow value arrives, then is overwritten by the
     * collector.
     */
    val connectionState = mutableStateOf(PairingState.DISCONNECTED)

    val pairingKey = mutableStateOf("")

    suspend fun requestRCSPairingKey() {
        // Suspends until the repository returns the key; until then the screen sees the initial
        // empty string.
        pairingKey.value = connectionRepo.getPairingKey()
        Timber.d("RCS pairing key received")
    }

    /** Moves the pairing to QR login, fetches the key the QR code shows and starts its timeout. */
    fun generateQrCode(context: Context) {
        viewModelScope.launch { HandleQrCodeGenerationCoroutine(this@GoogleMessagesViewModel, context).run() }
    }

    /** Sets the pairing back to INITIATE, as when the screen is left before pairing. */
    fun resetToInitStatus() {
        viewModelScope.launch { ResetToInitStatusCoroutine(this@GoogleMessagesViewModel).run() }
    }

    init {
        viewModelScope.launch {
            connectionRepo.observeGoogleMessagesState()
                .collect(GoogleMessagesStateCollector(this@GoogleMessagesViewModel))
        }
    }
}
