/*
 * Reads and writes app settings in one SharedPreferences instance. It offers typed getters with
 * fixed defaults, setters that write through edit, per-app connection and notification statuses
 * under fixed keys, and flows that watch for changes. Connection statuses are stored as enum names
 * and read back with valueOf; notification statuses are stored as plain ints. Both flows register
 * a change listener when collected and remove it when collection ends. connectionStatusFlow
 * rereads WhatsApp's status after every signal from ConnectionStatusCollector.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import changetheme.ThemeMode
import com.cynelin.peristance.room.entity.MessageProvider
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map

class SharedPrefsStorage(
    val sharedPreferences: SharedPreferences,
    context: Context
) {

    /**
     * edit with its default arguments applies asynchronously, so a read right after sees the new
     * value in memory while the disk write may still be pending.
     */
    fun setBooleanPref(key: String, value: Boolean) {
        sharedPreferences.edit { putBoolean(key, value) }
    }

    fun setStringPref(key: String, value: String) {
        sharedPreferences.edit { putString(key, value) }
    }

    /**
     * Stays false until some caller writes true under "initialSynced", for example through
     * setBooleanPref.
     */
    val isInitialSynced: Boolean get() = sharedPreferences.getBoolean("initialSynced", false)

    fun saveMessagesSyncedTimestamp(value: Long) {
        sharedPreferences.edit { putLong("messagesSyncedTimestamp", value) }
    }

    fun setLastSmsTime(value: Long) {
        sharedPreferences.edit { putLong("lastSmsTime", value) }
    }

    /**
     * Email of the logged-in account; empty when none is stored.
     */
    val loggedInEmail: String get() = sharedPreferences.getString("loggedInEmail", "") ?: ""

    /**
     * Both pin counts read 0 when unset.
     */
    val numberOfPinnedChats: Int
        get() = sharedPreferences.getInt("numberOfPinnedChats", 0)

    val numberOfPinnedHiddenChats: Int
        get() = sharedPreferences.getInt("numberOfPinnedHiddenChats", 0)

    /**
     * A missing key falls back to SYSTEM, but a stored string that names no ThemeMode constant
     * makes valueOf throw IllegalArgumentException.
     */
    val selectedTheme: ThemeMode
        get() = ThemeMode.valueOf(
            sharedPreferences.getString("selectedTheme", ThemeMode.SYSTEM.name) ?: ThemeMode.SYSTEM.name
        )

    /**
     * These key strings must match those in getConnectionStatus, or a write would never be read
     * back; the status is saved by name, so ACTIVATED is stored as "ACTIVATED".
     */
    fun setConnectionStatus(chatApp: ConnectivityType, value: ConnectionStatus) {
        val key = when (chatApp) {
            ConnectivityType.APPLE -> "iMessageConnectionStatus"
            ConnectivityType.WHATSAPP -> "whatsAppConnectionStatus"
            ConnectivityType.FACEBOOK -> "facebookMessengerConnectionStatus"
            ConnectivityType.GOOGLE -> "googleMessagesConnectionStatus"
        }
        setStringPref(key, value.name)
    }

    /**
     * [code] numbers the apps as ConnectivityType does: 1 iMessage, 2 WhatsApp, 3 Messenger,
     * 4 Google Messages.
     */
    fun setConnectionStatus(code: Int, value: ConnectionStatus) =
        setConnectionStatus(ConnectivityType.entries[code - 1], value)

    /**
     * code 1 maps to entries[0] and code 4 to entries[3]; since the when blocks cover four
     * constants, any code outside 1..4 throws IndexOutOfBoundsException.
     */
    fun getConnectionStatus(code: Int): ConnectionStatus = getConnectionStatus(ConnectivityType.entries[code - 1])

    fun getConnectionStatus(chatApp: ConnectivityType): ConnectionStatus {
        val key = when (chatApp) {
            ConnectivityType.APPLE -> "iMessageConnectionStatus"
            ConnectivityType.WHATSAPP -> "whatsAppConnectionStatus"
            ConnectivityType.FACEBOOK -> "facebookMessengerConnectionStatus"
            ConnectivityType.GOOGLE -> "googleMessagesConnectionStatus"
        }
        // A missing key reads as DISCONNECTED; a stored string that is not a constant name makes
        // valueOf throw.
        return ConnectionStatus.valueOf(
            sharedPreferences.getString(
                key,
                ConnectionStatus.DISCONNECTED.name
            ) ?: ConnectionStatus.DISCONNECTED.name
        )
    }

    /**
     * 1 notifies, 2 is turned off by the user, 3 is off because the app is not connected.
     */
    fun setNotificationStatus(chatApp: ChatApp, connectionStatus: Int) {
        // The int is stored unchecked, so values other than 1 to 3 are kept as given.
        val key = when (chatApp) {
            ChatApp.I_MESSAGE -> "iMessageNotificationStatus"
            ChatApp.WHATS_APP -> "whatsAppNotificationStatus"
            ChatApp.FACEBOOK_MESSENGER -> "facebookMessengerNotificationStatus"
            ChatApp.SMS_MMS -> "smsNotificationStatus"
            ChatApp.GOOGLE_MESSAGES -> "googleMessagesNotificationStatus"
        }
        sharedPreferences.edit { putInt(key, connectionStatus) }
    }

    fun getNotificationStatus(chatApp: ChatApp): Int {
        val key = when (chatApp) {
            ChatApp.I_MESSAGE -> "iMessageNotificationStatus"
            ChatApp.WHATS_APP -> "whatsAppNotificationStatus"
            ChatApp.FACEBOOK_MESSENGER -> "facebookMessengerNotificationStatus"
            ChatApp.SMS_MMS -> "smsNotificationStatus"
            ChatApp.GOOGLE_MESSAGES -> "googleMessagesNotificationStatus"
        }
        // A missing key reads as 3, not connected.
        return sharedPreferences.getInt(key, 3)
    }

    /**
     * Hidden chat messenger types.
     */
    val hiddenChatMessengers: List<MessageProvider>
        get() = sharedPreferences.getStringSet("hidden_chat_messenger_types", emptySet())?.map { MessageProvider.valueOf(it) }?.toList() ?: emptyList()

    /**
     * These profile and vCard strings read as empty when unset, never null.
     */
    val mainProfileAvatarImage: String
        get() = sharedPreferences.getString("main_profile_avatar_image", "") ?: ""

    val vCardFirstName: String
        get() = sharedPreferences.getString("vCardFirstName", "") ?: ""

    val vCardLastName: String
        get() = sharedPreferences.getString("vCardLastName", "") ?: ""

    val vCardEmail: String
        get() = sharedPreferences.getString("vCardEmail", "") ?: ""

    val vCardPhoneNumber: String
        get() = sharedPreferences.getString("vCardPhoneNumber", "") ?: ""

    /**
     * Falls back to the month-first pattern when unset.
     */
    val dateTimeFormat: String?
        get() = sharedPreferences.getString("dateTimeFormat", "MM/dd/yyyy")

    /**
     * Emits the name of each changed key in [keys], or of every changed key when [keys] is empty,
     * for as long as it is collected.
     */
    fun observeChanges(keys: List<String>): Flow<String> = callbackFlow {
        // Null keys are dropped so the flow carries only key names; trySend never suspends the
        // listener, and if the channel is full or closed the key is lost.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key != null && (keys.isEmpty() || key in keys)) trySend(key)
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        // awaitClose keeps the flow open until the collector cancels, then removes the listener so
        // it stops receiving changes.
        awaitClose { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    /**
     * WhatsApp's connection status, read again each time a connection status changes.
     */
    fun connectionStatusFlow(): Flow<ConnectionStatus> = callbackFlow {
        // The collector's extension collect runs on this producer scope; map ignores each emitted
        // value and reads WhatsApp's status afresh, so a change to another app's key also emits
        // WhatsApp's current, possibly unchanged, status.
        with(ConnectionStatusCollector(this@SharedPrefsStorage)) { collect() }
    }.map { getConnectionStatus(ConnectivityType.WHATSAPP) }
}
