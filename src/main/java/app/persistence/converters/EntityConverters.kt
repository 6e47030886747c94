package app.persistence.converters

import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider

/**
 * Converters for entity enums ([ChatType], [MessageProvider]) stored by name and for [List] of [String]
 * stored as comma-separated text.
 */
object EntityConverters {

    @JvmStatic
    fun parseChatType(value: String): ChatType = ChatType.getByName(value)

    @JvmStatic
    fun parseMessageProvider(value: String): MessageProvider = MessageProvider.getByName(value)

    @JvmStatic
    fun joinCommaSeparated(data: List<String>): String = data.joinToString(",")

    /**
     * Only empty segments are dropped, so "a,,b" gives [a, b] and "" gives an empty list.
     */
    @JvmStatic
    fun splitNonBlank(data: String): List<String> =
        data.split(",").filter { it.isNotEmpty() }
}
