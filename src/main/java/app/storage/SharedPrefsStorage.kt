package app.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import changetheme.ThemeMode
import com.cynelin.peristance.room.entity.MessageProvider

/**
 * Typed accessors over one SharedPreferences file. The KTX edit block applies writes
 * asynchronously rather than committing.
 */
class SharedPrefsStorage(
    val sharedPreferences: SharedPreferences,
    context: Context
) {

    fun setBooleanPref(key: String, value: Boolean) {
        sharedPreferences.edit { putBoolean(key, value) }
    }

    fun setStringPref(key: String, value: String) {
        sharedPreferences.edit { putString(key, value) }
    }

    /**
     * Reads false until "initialSynced" is written, for example through setBooleanPref.
     */
    val isInitialSynced: Boolean get() = sharedPreferences.getBoolean("initialSynced", false)

    fun setMessagesSyncedTimestamp(value: Long) {
        sharedPreferences.edit { putLong("messagesSyncedTimestamp", value) }
    }

    /**
     * Email of the logged-in account; empty when none is stored.
     */
    val loggedInEmail: String? get() = sharedPreferences.getString("loggedInEmail", "")

    /**
     * Both pinned counts read as zero when never written.
     */
    val numberOfPinnedChats: Int
        get() = sharedPreferences.getInt("numberOfPinnedChats", 0)

    val numberOfPinnedHiddenChats: Int
        get() = sharedPreferences.getInt("numberOfPinnedHiddenChats", 0)

    /**
     * A missing key falls back to SYSTEM. A stored string that matches no ThemeMode name makes
     * valueOf throw IllegalArgumentException.
     */
    val selectedTheme: ThemeMode
        get() = ThemeMode.valueOf(
            sharedPreferences.getString("selectedTheme", ThemeMode.SYSTEM.name) ?: ThemeMode.SYSTEM.name
        )

    /**
     * Stores the enum name, for example "ACTIVATED" rather than the label "activated", because
     * getConnectionStatus parses it back with valueOf.
     */
    fun setConnectionStatus(chatApp: ThirdPartyApp, value: ConnectionStatus) {
        // These key strings must stay identical to the ones in getConnectionStatus.
        val key = when (chatApp) {
            ThirdPartyApp.I_MESSAGE -> "iMessageConnectionStatus"
            ThirdPartyApp.WHATS_APP -> "whatsAppConnectionStatus"
            ThirdPartyApp.FACEBOOK_MESSENGER -> "facebookMessengerConnectionStatus"
            ThirdPartyApp.GOOGLE_MESSAGES -> "googleMessagesConnectionStatus"
        }
        setStringPref(key, value.name)
    }

    fun getConnectionStatus(chatApp: ThirdPartyApp): ConnectionStatus {
        val key = when (chatApp) {
            ThirdPartyApp.I_MESSAGE -> "iMessageConnectionStatus"
            ThirdPartyApp.WHATS_APP -> "whatsAppConnectionStatus"
            ThirdPartyApp.FACEBOOK_MESSENGER -> "facebookMessengerConnectionStatus"
            ThirdPartyApp.GOOGLE_MESSAGES -> "googleMessagesConnectionStatus"
        }
        // A missing key reads as DISCONNECTED. An unrecognized stored string throws instead of
        // falling back.
        return ConnectionStatus.valueOf(
            sharedPreferences.getString(
                key,
                ConnectionStatus.DISCONNECTED.name
            ) ?: ConnectionStatus.DISCONNECTED.name
        )
    }

    fun setNotificationStatus(chatApp: ChatApp, connectionStatus: NotificationStatus) {
        // These key strings must stay identical to the ones in getNotificationStatus.
        val key = when (chatApp) {
            ChatApp.I_MESSAGE -> "iMessageNotificationStatus"
            ChatApp.WHATS_APP -> "whatsAppNotificationStatus"
            ChatApp.FACEBOOK_MESSENGER -> "facebookMessengerNotificationStatus"
            ChatApp.SMS_MMS -> "smsNotificationStatus"
            ChatApp.GOOGLE_MESSAGES -> "googleMessagesNotificationStatus"
        }
        setStringPref(key, connectionStatus.name)
    }

    fun getNotificationStatus(chatApp: ChatApp): NotificationStatus {
        val key = when (chatApp) {
            ChatApp.I_MESSAGE -> "iMessageNotificationStatus"
            ChatApp.WHATS_APP -> "whatsAppNotificationStatus"
            ChatApp.FACEBOOK_MESSENGER -> "facebookMessengerNotificationStatus"
            ChatApp.SMS_MMS -> "smsNotificationStatus"
            ChatApp.GOOGLE_MESSAGES -> "googleMessagesNotificationStatus"
        }
        // A missing key reads as DISCONNECTED. Any other value must be a NotificationStatus name.
        return NotificationStatus.valueOf(
            sharedPreferences.getString(
                key,
                NotificationStatus.DISCONNECTED.name
            ) ?: NotificationStatus.DISCONNECTED.name
        )
    }

    /**
     * Hidden chat messenger types.
     */
    val hiddenChatMessengers: List<MessageProvider>
        get() = sharedPreferences.getStringSet("hidden_chat_messenger_types", emptySet())?.map { MessageProvider.valueOf(it) }?.toList() ?: emptyList()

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
     * A missing key yields the MM/dd/yyyy pattern.
     */
    val dateTimeFormat: String?
        get() = sharedPreferences.getString("dateTimeFormat", "MM/dd/yyyy")
}
