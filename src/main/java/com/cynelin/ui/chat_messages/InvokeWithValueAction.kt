/*
 * Wraps an action so it can run with no arguments, passing the state's text and the context.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import androidx.compose.runtime.MutableState

internal class InvokeWithValueAction(
    private val context: Context,
    private val valueState: MutableState<String>,
    private val action: (String, Context) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // valueState is read when the action runs, so the latest text is used rather than the text
        // at construction.
        action(valueState.value, context)
    }
}
