package app.storage

/**
 * For a user with no record left on the server: every app's stored status goes back to
 * DISCONNECTED and the iMessage account id is forgotten.
 */
fun SharedPrefsStorage.resetConnectionStatus(session: AccountPrefs) {
    ConnectivityType.entries.forEach { setConnectionStatus(it, ConnectionStatus.DISCONNECTED) }
    session.accountId = ""
}
