/*
 * Maps a flow of nullable string results into a flow of PairingState results. Each collect wraps
 * the downstream collector in a new GoogleMessagesStateCollector, which converts every upstream
 * value and emits it in order. As a side effect, CONNECTED, DISCONNECTED and null values are also
 * written through setConnectionStatus.
 */
package app.repository

import app.storage.ConnectionStatus
import quanoto.PairingState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class GoogleMessagesStateFlow(
    private val upstream: Flow<Result<String?>>,
    private val repo: ThirdPartyChatAppsConnectionRepo
) : Flow<Result<PairingState>> {
    override suspend fun collect(collector: FlowCollector<Result<PairingState>>) {
        upstream.collect(GoogleMessagesStateCollector(collector, repo))
    }

    class GoogleMessagesStateCollector(private val upstream: FlowCollector<Result<PairingState>>,
                                       private val repo: ThirdPartyChatAppsConnectionRepo) : FlowCollector<Result<String?>> {
        override suspend fun emit(value: Result<String?>) {
            val newValue = if (value.isFailure) {
                // A failure stays a failure. If it carries no exception, a generic one is
                // supplied.
                Result.failure(value.exceptionOrNull() ?: Exception("Unknown error occurred"))
            } else {
                val dbValue = value.getOrNull()
                val state = if (dbValue != null) {
                    Timber.d("Google Messages connection state: $dbValue")
                    // A code that matches no PairingState becomes UNKNOWN, and UNKNOWN leaves the
                    // stored status unchanged.
                    val parsedState = enumValues<PairingState>().find { it.code == dbValue } ?: PairingState.UNKNOWN

                    if (parsedState == PairingState.CONNECTED || parsedState == PairingState.DISCONNECTED) {
                        repo.sharedPrefsStorage.setConnectionStatus(4, if (parsedState == PairingState.CONNECTED) ConnectionStatus.ACTIVATED else ConnectionStatus.DISCONNECTED)
                    }
                    parsedState
                } else {
                    Timber.d("connection state: null")
                    // A null value is treated as disconnected, both in storage and in the emitted
                    // state.
                    repo.sharedPrefsStorage.setConnectionStatus(4, ConnectionStatus.DISCONNECTED)
                    PairingState.DISCONNECTED
                }

                Result.success(state)
            }
            upstream.emit(newValue)
        }
    }
}
