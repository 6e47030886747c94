package mappers

import app.storage.ConnectionStatus
import quanoto.PairingState

/**
 * The Google Messages pairing state as the stored connection status: pairing in progress counts
 * as activation started, a requested or running disconnect as disconnection started, and an error
 * or unknown state as disconnected.
 */
fun PairingState.toConnectionStatus(): ConnectionStatus = when (this) {
    PairingState.CONNECTED -> ConnectionStatus.ACTIVATED
    PairingState.INITIATE, PairingState.CONNECTING, PairingState.QR_CODE_LOGIN -> ConnectionStatus.INITIATED_ACTIVATION
    PairingState.DISCONNECT, PairingState.DISCONNECTING -> ConnectionStatus.INITIATED_DISCONNECTION
    PairingState.DISCONNECTED, PairingState.ERROR, PairingState.UNKNOWN -> ConnectionStatus.DISCONNECTED
}
