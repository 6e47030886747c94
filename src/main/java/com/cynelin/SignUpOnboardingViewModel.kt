package com.cynelin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.storage.SharedPrefsStorage

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.storage.ConnectionStatus
import kotlinx.coroutines.flow.MutableStateFlow

import app.repository.ThirdPartyChatAppsConnectionRepo

import changetheme.ThemeMode

class SignUpOnboardingViewModel(
    private val sp: SharedPrefsStorage,
    private val userRepository: ThirdPartyChatAppsConnectionRepo?,
) :
    ViewModel() {

    /**
     * Starts as LIGHT only until init replaces it with the stored theme.
     */
    val themeState = MutableStateFlow(ThemeMode.LIGHT)
    val isLoading = MutableLiveData<Boolean>()
    val isSuccess = MutableLiveData<Boolean>()
    val isError = MutableLiveData<Boolean>()
    val isNavigating = MutableLiveData<Boolean>()
    private var job: Job? = null

    init {
        // Property initializers run before init, so the stored theme overwrites the LIGHT default
        // before any observer can collect it.
        themeState.value = sp.selectedTheme
    }

    /**
     * Watches the WhatsApp bridge's status while the QR code is shown: every status is saved;
     * ACTIVATED raises isLoading and isSuccess (the activity starts the services), DISCONNECTED
     * raises isError and isNavigating (it stops them). Failed reads change nothing.
     */
    fun startSendingData() {
        job?.cancel()
        job = viewModelScope.launch {
            userRepository?.observeWhatsAppStatus()?.collect { result ->
                val status = result.getOrNull() ?: return@collect
                sp.setConnectionStatus(2, status)
                when (status) {
                    ConnectionStatus.ACTIVATED -> {
                        isLoading.postValue(true)
                        isSuccess.postValue(true)
                    }
                    ConnectionStatus.DISCONNECTED -> {
                        isError.postValue(true)
                        isNavigating.postValue(true)
                    }
                    else -> {}
                }
            }
        }
    }
}
