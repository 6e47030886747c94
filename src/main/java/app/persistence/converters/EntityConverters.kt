package app.persistence.converters

import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider

/**
 * Converters for entity enums ([ChatType], [MessageProvider]) stored by name and for [List] of [String]
 * stored as comma-separated text.
 */
object EntityConverters {

    fun parseChatType(value: String): ChatType = ChatType.getByName(value)

    fun parseMessageProvider(value: String): MessageProvider = MessageProvider.getByName(value)

    fun joinCommaSeparated(data: List<String>): String = data.joinToString(",")

    /**
     * Only empty segments are dropped, so "a,,b" gives [a, b] and "" gives an empty list.
     */
    fun splitNonBlank(data: String): List<String> =
        data.split(",").filter { it.isNotEmpty() }
}
