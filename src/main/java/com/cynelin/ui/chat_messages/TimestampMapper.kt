/*
 * Wraps an incoming value as a single-id ForwardContent and passes it to onConfirm. For example,
 * 12.9 becomes the id 12. A null or non-Number value throws at the cast.
 */
package com.cynelin.ui.chat_messages

import ui.ForwardContent

internal class TimestampMapper(private val onConfirm: (ForwardContent) -> Unit) : (Any?) -> Unit {

    override fun invoke(timestamp: Any?) {
        onConfirm.invoke(
            ForwardContent(mediaIdsToForward = listOf((timestamp as Number).toLong()))
        )
    }
}
