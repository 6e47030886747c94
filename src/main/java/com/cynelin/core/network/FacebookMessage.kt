/*
 * A ThirdPartyAppMessage whose properties all have defaults, so it can be built with no arguments;
 * id and messageProvider override the parent's members, and only id can be reassigned.
 */
package com.cynelin.core.network

import com.cynelin.peristance.room.entity.MessageProvider

data class FacebookMessage(
    override var id: String = "",
    val facebookUserId: String = "",
    val senderName: String = "",
    val senderAvatarUrl: String = "",
    val timestamp: Long = 0L,
    val type: String = "",
    val content: String = "",
    val groupChatId: String = "",
    override val messageProvider: MessageProvider? = null,
    val firebaseUserId: String = "",
): ThirdPartyAppMessage()
