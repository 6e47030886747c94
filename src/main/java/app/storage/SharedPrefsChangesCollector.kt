package app.storage

import android.content.SharedPreferences
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class SharedPrefsChangesCollector(
    private val storage: SharedPrefsStorage,
    private val keys: List<String>,
) {

    /** Sends the name of each changed key ([keys] only, or every key when it is empty). */
    suspend fun ProducerScope<String?>.collect() {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (keys.isEmpty() || key in keys) trySend(key)
        }
        storage.sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        // SharedPreferences holds listeners weakly. The awaitClose lambda keeps this one reachable
        // until the channel closes or is cancelled.
        awaitClose {
            storage.sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }
}
