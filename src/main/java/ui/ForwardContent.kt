package ui

import app.navigation.SharedMediaFile

/**
 * Content to be forwarded
 */
data class ForwardContent(
    val messagesIdsToForward: List<String> = emptyList(),
    val mediaIdsToForward: List<Long> = emptyList(),
    val sharedMediaFile: SharedMediaFile? = null
)
