package com.cynelin.ui.splash

import analytics.Analytics
import androidx.lifecycle.ViewModel
import app.repository.OnboardingRepo
import app.repository.TwoFactorOptionsSource
import app.storage.SharedPrefsStorage
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import state.ConnectState

/**
 * Holds what the splash screen decides on: the signed-in state from Firebase Auth and the
 * iMessage account state, and the released version code from the app's API. loadData in
 * app.splash fills userState with AUTHORIZED_USER, UNAUTHORIZED_USER or NETWORK_TIMEOUT.
 */
class SplashViewModel(
    val repository: TwoFactorOptionsSource,
    val settingsRepository: OnboardingRepo,
    val authRepo: FirebaseAuth,
    val sharedPrefsStorage: SharedPrefsStorage,
    val analytics: Analytics,
) : ViewModel() {
    val userState = MutableStateFlow<ConnectState<String>>(ConnectState.Initial())

    /** The NETWORK_TIMEOUT timer; the first account state cancels it. */
    var job: Job? = null
}
