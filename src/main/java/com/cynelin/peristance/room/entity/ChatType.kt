/*
 * Lists the two chat kinds; getByName matches a constant's exact name and returns INDIVIDUAL for
 * any other string, including a different letter case.
 */
package com.cynelin.peristance.room.entity

enum class ChatType {
    GROUP,
    INDIVIDUAL;

    companion object {
        fun getByName(name: String): ChatType {
            val chatTypes = values()
            for (chatType in chatTypes) {
                if (chatType.name == name)
                    return chatType
            }
            return INDIVIDUAL
        }
    }
}
