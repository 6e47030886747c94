/*
 * Holds one connection status per messaging app and an initial-sync flag, defaulting to
 * disconnected and true, and exposes each again through a read-only getter that just returns the
 * matching constructor property.
 */
package app.connect.thirdparty

import app.storage.ConnectionStatus

data class ConnectThirdPartyAppsUiState(
    val iMessageConnectionStatus: ConnectionStatus = ConnectionStatus.DISCONNECTED,
    val whatsAppConnectionStatus: ConnectionStatus = ConnectionStatus.DISCONNECTED,
    val facebookConnectionStatus: ConnectionStatus = ConnectionStatus.DISCONNECTED,
    val googleMessagesConnectionStatus: ConnectionStatus = ConnectionStatus.DISCONNECTED,
    val isInitialSyncAlreadyDone: Boolean = true
) {
    // The names the connected-apps screen reads.
    val iMessageStatus get() = iMessageConnectionStatus
    val whatsAppStatus get() = whatsAppConnectionStatus
    /**
     * messengerStatus returns the facebook status.
     */
    val messengerStatus get() = facebookConnectionStatus
    val googleMessagesStatus get() = googleMessagesConnectionStatus
    val isSyncCompleted get() = isInitialSyncAlreadyDone
}
