/*
 * Turns a flow of nullable connection labels into a flow of MessengerConnectionState results, and
 * records connected or disconnected outcomes in shared preferences along the way. Each collect
 * call subscribes to the upstream flow through a new ConnectionStateCollector, which maps every
 * upstream value and emits the result downstream. Failures pass through with their original
 * exception, so the downstream sees the upstream's error.
 */
package app.repository

import app.storage.ConnectionStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import signin.MessengerConnectionState

class ConnectionStateFlow(
    private val upstream: Flow<Result<String?>>,
    private val connectionRepo: ThirdPartyChatAppsConnectionRepo
) : Flow<Result<MessengerConnectionState>> {
    override suspend fun collect(collector: FlowCollector<Result<MessengerConnectionState>>) {
        upstream.collect(ConnectionStateCollector(collector, connectionRepo))
    }

    /**
     * Holds only the downstream collector and the repository, so it keeps no state between values.
     */
    class ConnectionStateCollector(
        private val downstreamCollector: FlowCollector<Result<MessengerConnectionState>>,
        private val connectionRepo: ThirdPartyChatAppsConnectionRepo
    ) : FlowCollector<Result<String?>> {
        override suspend fun emit(value: Result<String?>) {
            val transformedResult = when {
                value.isFailure -> {
                    val error = value.exceptionOrNull() ?: Exception("Unknown error occurred")
                    Result.failure(error)
                }

                else -> {
                    val label = value.getOrNull()

                    // A null label is treated as disconnected and stored the same way as a mapped
                    // DISCONNECTED state.
                    val messengerConnectionState = when (label) {
                        null -> {
                            connectionRepo.sharedPrefsStorage.setConnectionStatus(
                                3,
                                ConnectionStatus.DISCONNECTED
                            )
                            MessengerConnectionState.DISCONNECTED
                        }

                        else -> {
                            // Labels must match an entry's label exactly, and no match gives
                            // UNKNOWN, which leaves the stored status untouched.
                            val mapped = MessengerConnectionState.values().find {
                                it.label == label
                            } ?: MessengerConnectionState.UNKNOWN
                            if (mapped == MessengerConnectionState.CONNECTED ||
                                mapped == MessengerConnectionState.DISCONNECTED
                            ) {
                                // CONNECTED is stored as ACTIVATED and DISCONNECTED as
                                // DISCONNECTED.
                                val newStatus = when (mapped) {
                                    MessengerConnectionState.CONNECTED -> ConnectionStatus.ACTIVATED
                                    else -> ConnectionStatus.DISCONNECTED
                                }
                                connectionRepo.sharedPrefsStorage.setConnectionStatus(
                                    3,
                                    newStatus
                                )
                            }
                            mapped
                        }
                    }

                    Result.success(messengerConnectionState)
                }
            }

            downstreamCollector.emit(transformedResult)
        }
    }
}
