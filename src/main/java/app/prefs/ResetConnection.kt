package app.prefs

import app.storage.AccountPrefs
import app.storage.ConnectionStatus
import app.storage.SharedPrefsStorage

/**
 * Forgets the iMessage connection once the bridge reports it gone: its status reads
 * DISCONNECTED and no account id is kept.
 */
fun SharedPrefsStorage.resetConnection(sessionStorage: AccountPrefs) {
    setConnectionStatus(1, ConnectionStatus.DISCONNECTED)
    sessionStorage.accountId = ""
}
