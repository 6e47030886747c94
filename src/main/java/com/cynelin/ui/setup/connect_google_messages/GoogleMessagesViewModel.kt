package com.cynelin.ui.setup.connect_google_messages

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import changetheme.ThemeMode
import com.mixpanel.android.mpmetrics.MixpanelAPI
import quanoto.PairingState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.ThirdPartyChatAppsConnectionRepo
import app.storage.SharedPrefsStorage
import timber.log.Timber

class GoogleMessagesViewModel(
    val connectionRepo: ThirdPartyChatAppsConnectionRepo,
    mixpanelAPI: MixpanelAPI,
    val sharedPrefsStorage: SharedPrefsStorage,
) : ViewModel() {

    private val _themeMode = MutableStateFlow(ThemeMode.LIGHT)

    /**
     * Stays DISCONNECTED until the repository first emits. A failed result sets UNKNOWN.
     */
    val connectionState = mutableStateOf(PairingState.DISCONNECTED)

    val pairingKey = mutableStateOf("")

    suspend fun fetchPairingKey() {
        connectionRepo.getPairingKey()
        Timber.d("RCS pairing key received")
    }

    /**
     * Collection is tied to viewModelScope and ends when the ViewModel is cleared. Each result is
     * applied by GoogleMessagesStateCollector.
     */
    init {
        viewModelScope.launch {
            connectionRepo.observeConnectionState()
                .collect(GoogleMessagesStateCollector(this@GoogleMessagesViewModel))
        }
    }
}
