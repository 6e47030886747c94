/*
 * Holds a reported error code and state, both empty when absent.
 */
package com.cynelin.core.network.google_messages.actions

data class GoogleMessagesActionBodyForObserving(
    val errorCode: String = "",
    val state: String = ""
)
