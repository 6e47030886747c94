package app.onboarding.nav

import app.storage.ChatApp

/**
 * A notification sound option for a messenger app.
 *
 * @property chatNotificationApp The [ChatApp] this sound option belongs to.
 * @property chatNotificationStatus The notification status of this option.
 * @property messengerTypeIcon The icon resource ID of this option.
 * @property messengerTypeName The display name of this option.
 * @property isComingSoon Whether this option is shown as not yet available.
 * @property contentDescription The accessibility description of the icon.
 * @property nameOfSound The name of the notification sound.
 */
data class AvailableMessengerNotificationTypes(
    val chatNotificationApp: ChatApp,
    val chatNotificationStatus: Int,
    val messengerTypeIcon: Int,
    val messengerTypeName: String,
    val isComingSoon: Boolean,
    val contentDescription: String,
    val nameOfSound: String
)
