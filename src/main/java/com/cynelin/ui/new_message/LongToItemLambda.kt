/*
 * Wraps one long id in a one-element list, builds ForwardContent with it as mediaIdsToForward and
 * hands that to the callback.
 */
package com.cynelin.ui.new_message

import kotlin.jvm.internal.Lambda
import ui.ForwardContent

internal class LongToItemLambda(
    private val callback: (ForwardContent) -> kotlin.Unit
) : Lambda<Unit>(1), Function1<Long, kotlin.Unit> {
    override fun invoke(value: Long) {
        val list = listOf(value)
        val forwardContent = ForwardContent(mediaIdsToForward = list)
        callback.invoke(forwardContent)
    }
}
