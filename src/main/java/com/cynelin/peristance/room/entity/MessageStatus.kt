/*
 * Delivery states of a message; getByName maps unknown names to FAILED.
 */
package com.cynelin.peristance.room.entity

enum class MessageStatus {
    SENT, SENDING, DELIVERED, FAILED, SCHEDULED;

    companion object {
        fun getByName(value: String): MessageStatus {
            return values().find { it.name == value } ?: FAILED
        }
    }
}
