package ui

import com.cynelin.core.data.model.TransferMode

/**
 * Information to create a new chat.
 *
 * @property phoneOrEmail The phone number or email address of the contact.
 * @property transferMode The transfer mode of the message.
 */
data class InitialContactInfo(
    val phoneOrEmail: String,
    val transferMode: TransferMode
)
