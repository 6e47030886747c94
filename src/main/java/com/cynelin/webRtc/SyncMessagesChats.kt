package com.cynelin.webRtc

import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageStatus

/**
 * Data class to store a message together with its chat data for sync messages
 * */
data class SyncMessagesChats(
    val id: String,
    val chatId: String,
    val chatServerId: String,
    val chatName: String,
    var kind: MessageKind,
    val messageTransferMode: TransferMode = TransferMode.NONE,
    val isCurrentUser: Boolean = false,
    val isRead: Boolean = true,
    var timestamp: Long = 0L,
    var deliveryStatus : MessageStatus,
    var text: String = "",
    val senderName: String = "",
    val senderIds: List<String> = listOf(""),
    val serverId: String = "",
    val linkDataId: Int? = null,
    val isBookmarked: Boolean = false,
    val autoResendTries: Int = 0,
    val mediaBytes: String = "",
    val fileName: String = "",
    val fileType: String = "",
)
