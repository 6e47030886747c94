package app.storage

import android.content.SharedPreferences
import kotlinx.coroutines.channels.ProducerScope

/**
 * Sends Unit to [scope] when one of [keys] changes, or any key when [keys] is empty. Built with a
 * [storage], it follows the four connection-status keys.
 */
class SharedPrefsChangeListener(
    private val scope: ProducerScope<Unit>,
    storage: SharedPrefsStorage? = null,
    private val keys: List<String> = if (storage != null) CONNECTION_STATUS_KEYS else emptyList(),
) : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (keys.isEmpty() || key in keys) scope.trySend(Unit)
    }

    private companion object {
        val CONNECTION_STATUS_KEYS = listOf(
            "iMessageConnectionStatus",
            "whatsAppConnectionStatus",
            "facebookMessengerConnectionStatus",
            "googleMessagesConnectionStatus",
        )
    }
}
