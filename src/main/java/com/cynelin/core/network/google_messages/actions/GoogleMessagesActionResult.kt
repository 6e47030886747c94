/*
 * Wraps an action outcome and turns a numeric error code into a readable message.
 */
package com.cynelin.core.network.google_messages.actions

/**
 * Result of a Google Messages action
 */
data class GoogleMessagesActionResult(
    val isSuccess: Boolean,
    private val errorCode: String? = null
) {
    /**
     * Set once at construction; a null or unlisted code, such as "300", yields null.
     */
    val errorMessage: String? = when(errorCode) {
        "100" -> "User not found"
        "101" -> "Invalid context"
        "102" -> "RCS disabled for user"
        "103" -> "RCS disabled in chat"
        "200" -> "Internal error"
        else -> null
    }
}
