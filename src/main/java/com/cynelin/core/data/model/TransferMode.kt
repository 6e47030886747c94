package com.cynelin.core.data.model

import com.cynelin.peristance.room.entity.MessageProvider

/**
 * The channel a message or a contact account goes through. [transferMode] is the text the app
 * stores and passes around for a mode (database columns, routes, preferences); it is the
 * constant's name.
 */
enum class TransferMode(val transferMode: String, private vararg val userIdTypes: UserIdType) {
    NONE("NONE"),
    SMS_MMS("SMS_MMS", UserIdType.PHONE),
    IMESSAGE("IMESSAGE", UserIdType.PHONE, UserIdType.EMAIL),
    WHATSAPP("WHATSAPP", UserIdType.PHONE),
    FACEBOOK_MESSENGER("FACEBOOK_MESSENGER"),
    GOOGLE_MESSAGES("GOOGLE_MESSAGES", UserIdType.PHONE),
    CYNELIN("CYNELIN");

    companion object {
        /** Unknown names read back as NONE. */
        fun getByName(value: String): TransferMode = entries.find { it.name == value } ?: NONE

        /** The mode whose stored text is [value], or null when none matches. */
        fun from(value: String?): TransferMode? = entries.find { it.transferMode == value }

        /** The modes a contact's phone number (or email address) can be reached through. */
        fun getTransferModesWhichSupportSelectedUserIdType(userIdType: UserIdType): List<TransferMode> =
            entries.filter { userIdType in it.userIdTypes }
    }
}

/** CYNELIN chats run over iMessage; NONE falls back to SMS / MMS. */
fun TransferMode.toMessageProvider(): MessageProvider = when (this) {
    TransferMode.IMESSAGE, TransferMode.CYNELIN -> MessageProvider.APPLE
    TransferMode.WHATSAPP -> MessageProvider.WHATSAPP
    TransferMode.FACEBOOK_MESSENGER -> MessageProvider.FACEBOOK_MESSENGER
    TransferMode.GOOGLE_MESSAGES -> MessageProvider.GOOGLE_MESSAGES
    TransferMode.SMS_MMS, TransferMode.NONE -> MessageProvider.SMS_MMS
}

@JvmName("messageProviderOf")
fun toMessageProvider(transferMode: TransferMode): MessageProvider = transferMode.toMessageProvider()

/** The name shown to the user, e.g. "iMessage" or "WhatsApp". */
fun TransferMode.toUiFriendlyText(): String = when (this) {
    TransferMode.CYNELIN -> "Cynelin"
    TransferMode.NONE -> ""
    else -> toMessageProvider().uiName
}
