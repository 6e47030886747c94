package app.storage

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class SharedPrefsChangesCollector(
    private val storage: SharedPrefsStorage,
    private val keys: List<String>,
) {

    suspend fun ProducerScope<Unit>.collect() {
        val listener = SharedPrefsChangeListener(keys = keys, scope = this)
        storage.sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        // SharedPreferences holds listeners weakly. The awaitClose lambda keeps this one reachable
        // until the channel closes or is cancelled.
        awaitClose {
            storage.sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }
}
