package app.persistence.converters

import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageStatus

/**
 * Converters for message enums ([MessageKind], [MessageStatus], [TransferMode]) stored by name and for
 * [List] of [String] stored as comma-separated text.
 */
object MessageConverters {

    fun parseMessageKind(value: String): MessageKind = MessageKind.getByName(value)

    fun parseTransferMode(value: String): TransferMode = TransferMode.getByName(value)

    fun parseMessageStatus(value: String): MessageStatus = MessageStatus.getByName(value)

    fun joinCommaSeparated(data: List<String>): String = data.joinToString(",")

    /**
     * Only empty segments are dropped, so "a,,b" gives [a, b]. A blank segment such as " " is
     * kept.
     */
    fun splitNonBlankList(data: String): List<String> =
        data.split(",").filter { it.isNotEmpty() }.map { it }
}
