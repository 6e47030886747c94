package app.onboarding.nav

/**
 * A selectable messenger option.
 *
 * This data class only holds the display data of a messenger; it contains no configuration
 * or persistence logic.
 *
 * @property messengerTypeIcon The drawable resource ID for the messenger’s icon.
 * @property messengerTypeName The display name of the messenger.
 * @property isComingSoon Whether this messenger is shown as not yet available.
 * @property contentDescription The accessibility description used for screen readers.
 */
data class AvailableMessengerTypes(
    val messengerTypeIcon: Int,
    val messengerTypeName: String,
    val isComingSoon: Boolean,
    val contentDescription: String
)
