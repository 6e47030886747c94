package app.chat.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Represents a chat option with an icon and description.
 *
 * @property icon The resource ID of the icon representing the chat option.
 * @property description The resource ID of the description for the chat option.
 */
data class ChatOptions(
    @DrawableRes val icon: Int,
    @StringRes val description: Int
)
