/*
 * Bridges preference changes into a producer scope: collect registers a listener built on that
 * scope, suspends until the channel closes, then unregisters the listener.
 */
package app.storage

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class ConnectionStatusCollector(
    private val storage: SharedPrefsStorage
) {

    suspend fun ProducerScope<Unit>.collect() {
        val changeListener = SharedPrefsChangeListener(scope = this, storage)
        storage.sharedPreferences.registerOnSharedPreferenceChangeListener(changeListener)
        awaitClose { storage.sharedPreferences.unregisterOnSharedPreferenceChangeListener(changeListener) }
    }
}
