/*
 * Drives the Facebook Messenger connection step. On creation it collects the repository's
 * connection state and mirrors each value into stateFlow as a BaseConnectionState. A DISCONNECTED
 * value asks the repository to INITIATE a connection, and a CONNECTED value is recorded in shared
 * preferences, in Mixpanel and in analytics. A failed result becomes UNKNOWN. login first tries to
 * resolve a country code from the device's last location and then sends the credentials; the
 * outcome comes back through the same observed state, not as a return value.
 */
package com.cynelin.ui.setup.connect_facebook_messenger

import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.mixpanel.MixpanelApi
import app.repository.LocationFailureListener
import app.repository.LocationResolver
import app.repository.LocationResultHandler
import app.repository.ThirdPartyChatAppsConnectionRepo
import signin.BaseConnectionState
import signin.MessengerConnectionState
import app.storage.ConnectionStatus
import app.storage.SharedPrefsStorage
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import java.util.Locale
import kotlin.coroutines.suspendCoroutine

class ConnectFacebookMessengerViewModel(
    private val connectionRepository: ThirdPartyChatAppsConnectionRepo,
    private val locationHelper: LocationResolver,
    private val mixpanelAPI: MixpanelApi,
    private val analytics: AnalyticsTracker,
    private val sharedPreferences: SharedPrefsStorage
) : BaseViewModel<BaseConnectionState, ConnectFacebookMessengerEvent>() {

    init {
        // Runs in viewModelScope, so collection stops when the view model is cleared. Success is
        // checked before failure, and a successful result holding null is skipped without changing
        // the state.
        viewModelScope.launch {
            connectionRepository.observeFacebookMessengerState().collect { result ->
                when {
                    result.isSuccess -> {
                        val fbConnectionState = result.getOrNull() ?: return@collect
                        stateFlow.update { BaseConnectionState(fbConnectionState) }
                        // The state is published before connect is called, so observers see
                        // DISCONNECTED even as a new attempt starts.
                        if (fbConnectionState == MessengerConnectionState.DISCONNECTED) {
                            connectionRepository.connect(
                                MessengerConnectionState.INITIATE
                            )
                        }
                        if (fbConnectionState == MessengerConnectionState.CONNECTED) {
                            // 3 is the id of Facebook Messenger among the chat apps
                            sharedPreferences.setConnectionStatus(
                                3,
                                ConnectionStatus.ACTIVATED,
                            )
                            // When people is null, the profile property is skipped, but the
                            // analytics tracking below still runs.
                            mixpanelAPI.people?.set(
                                "Facebook Messenger",
                                true,
                            )
                            analytics.track(
                                AnalyticsEvent.ConnectionStep(3, 6, null)
                            )
                            analytics.track(
                                AnalyticsEvent.ConnectionResult(
                                    3,
                                    true,
                                )
                            )
                        }
                    }

                    result.exceptionOrNull() != null -> {
                        stateFlow.update {
                            BaseConnectionState(MessengerConnectionState.UNKNOWN)
                        }
                    }
                }
            }
        }
    }

    /**
     * Suspends until one of the two location listeners resumes the continuation. It returns null
     * when there is no location, when reverseGeocode gives no name, or when no ISO code's display
     * name in the default locale matches that name. For example, a geocoded name of France under
     * an English default locale matches Locale("", "FR"), so it returns FR.
     */
    private suspend fun detectCountryCode(): String? {
        val location =
            suspendCoroutine<Pair<Double, Double>?> { continuation ->
                locationHelper.fusedLocationClient.lastLocation
                    .addOnSuccessListener(LocationResultHandler(continuation)::invoke)
                    .addOnFailureListener(LocationFailureListener(continuation))
            }
                ?: return null
        val countryName = locationHelper.reverseGeocode(location.first, location.second) ?: return null
        return Locale.getISOCountries()
            .find { Locale("", it).displayCountry == countryName }
    }

    /**
     * Sends the country found from the last location, when there is one, then the credentials;
     * the bridge answers through the state this view model observes.
     */
    fun login(email: String, password: String) {
        viewModelScope.launch {
            // The country code is sent first and only when one is found, so a missing location
            // never blocks the login call that follows in the same coroutine.
            detectCountryCode()?.let { connectionRepository.setFacebookMessengerCountryCode(it) }
            connectionRepository.loginFacebookMessenger(email, password)
        }
    }

    override fun createInitialState() = BaseConnectionState()

}
