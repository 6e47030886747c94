/*
 * Reacts to a boolean result by sending the navigate-to-chat event with an empty string.
 */
package com.cynelin.ui.new_message

import android.content.Context
import com.cynelin.ui.new_message.NewMessageEvent.OnNavigateToChat
import kotlin.jvm.internal.Lambda

internal class BooleanResultLauncher(
    private val context: Context,
    private val viewModel: NewMessageViewModel
) : Lambda<Unit>(1), Function1<Boolean, kotlin.Unit> {
    override fun invoke(value: Boolean) {
        // A false result does nothing, so no navigation happens.
        if (value) {
            val event = OnNavigateToChat("", context)
            viewModel.handleAction(event)
        }
    }
}
