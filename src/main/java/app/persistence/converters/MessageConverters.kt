package app.persistence.converters

import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageStatus

/**
 * Converters for message enums ([MessageKind], [MessageStatus], [TransferMode]) stored by name and for
 * [List] of [String] stored as comma-separated text.
 */
object MessageConverters {

    @JvmStatic
    fun parseMessageKind(value: String): MessageKind = MessageKind.getByName(value)

    @JvmStatic
    fun parseTransferMode(value: String): TransferMode = TransferMode.getByName(value)

    @JvmStatic
    fun parseMessageStatus(value: String): MessageStatus = MessageStatus.getByName(value)

    @JvmStatic
    fun joinCommaSeparated(data: List<String>): String = data.joinToString(",")

    /**
     * Only empty segments are dropped, so "a,,b" gives [a, b]. A blank segment such as " " is
     * kept.
     */
    @JvmStatic
    fun splitNonBlankList(data: String): List<String> =
        data.split(",").filter { it.isNotEmpty() }.map { it }
}
