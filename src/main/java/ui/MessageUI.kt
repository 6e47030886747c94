package ui

import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.MediaData
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.Reaction

/**
 * Represents a single chat message displayed in the UI.
 *
 * @property kind The kind of the message.
 * @property messageTransferMode The transfer mode of the message.
 * @property isCurrentUser Whether the message is sent by the current user.
 * @property isRead Whether the message has been read.
 * @property dateRead The timestamp when the message was read.
 * @property dateDelivered The timestamp when the message was delivered.
 * @property address The address of the message.
 * @property timestamp The timestamp of the message.
 * @property deliveryStatus The delivery status of the message.
 * @property text The text of the message.
 * @property author The author of the message.
 * @property authorList The authors of the message.
 * @property mediaData The media data associated with the message.
 * @property videoLastPlayedPosition The last played position of the video.
 * @property audioLastPlayedPosition The last played position of the audio.
 * @property reactions The reactions to the message.
 */
data class MessageUI(
    val id: String,
    val chatId: String,
    val kind: MessageKind,
    val messageTransferMode: TransferMode = TransferMode.NONE,
    val isCurrentUser: Boolean = false,
    val isRead: Boolean = true,
    val dateRead: Long = 0,
    val dateDelivered: Long = 0,
    val address: String = "",
    val timestamp: Long = 0,
    val deliveryStatus: MessageStatus,
    val text: String = "",
    val author: String = "",
    val authorList: List<String> = listOf(""),
    val mediaData: List<MediaData> = listOf(),
    val videoLastPlayedPosition: Long = 0L,
    val audioLastPlayedPosition: Long = 0L,
    val reactions: List<Reaction> = listOf(),
    val linkImageUrl: String = "",
    val linkTitle: String = "",
    val linkSiteName: String = "",
    val isBookmarked: Boolean = false
)
