package com.cynelin.peristance.room.entity

import com.cynelin.core.data.model.TransferMode

/**
 * messageTransferMode defaults to NONE, so callers may leave it out.
 */
data class Reaction(
    val id: Long,
    val messageId: String,
    val messageTransferMode: TransferMode = TransferMode.NONE,
    val senderId: String,
    val code: String,
    val timestamp: Long,
    val text: String
)
