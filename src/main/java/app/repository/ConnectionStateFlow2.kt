/*
 * Turns a flow of nullable connection-state strings into a flow of IMessageConnectionState
 * results. As a side effect, it records an activation or disconnection status in shared
 * preferences. Upstream is collected again on every call to collect, and each element is mapped
 * and emitted in order. A null string emits success(null), and upstream failures pass through as
 * failures.
 */
package app.repository

import app.storage.ConnectionStatus
import com.cynelin.core.data.model.IMessageConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class ConnectionStateFlow2(
    private val upstream: Flow<Result<String?>>,
    private val connectionRepo: ThirdPartyChatAppsConnectionRepo
) : Flow<Result<IMessageConnectionState?>> {

    override suspend fun collect(collector: FlowCollector<Result<IMessageConnectionState?>>) {
        upstream.collect { result ->
            collector.emit(
                result.fold(
                    onSuccess = { connectionState ->
                        Timber.d("BAMBINO - connectionState from FB = $connectionState")

                        val state = if (connectionState != null) {
                            // A string that from cannot match falls back to NONE.
                            val connState = IMessageConnectionState.from(connectionState) ?: IMessageConnectionState.NONE
                            // Only SIGNED_IN writes a status; other non-null states leave the
                            // stored status unchanged.
                            if (connState == IMessageConnectionState.SIGNED_IN) {
                                connectionRepo.sharedPrefsStorage.setConnectionStatus(1, ConnectionStatus.ACTIVATED)
                            }
                            connState
                        } else {
                            // Null means no connection, so slot 1 is marked DISCONNECTED before
                            // null is emitted.
                            connectionRepo.sharedPrefsStorage.setConnectionStatus(1, ConnectionStatus.DISCONNECTED)
                            null
                        }

                        Result.success(state)
                    },
                    onFailure = { error ->
                        Result.failure<IMessageConnectionState>(
                            error ?: Exception("Unknown error occurred")
                        )
                    }
                )
            )
        }
    }
}
