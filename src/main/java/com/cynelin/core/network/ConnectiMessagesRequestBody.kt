/*
 * Carries a nullable name and token; both must be passed, since neither has a default.
 */
package com.cynelin.core.network

data class ConnectiMessagesRequestBody(
    val name: String?,
    val token: String?
)
