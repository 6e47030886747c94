/*
 * Callback for the message filter controls. It copies the typed query and the selected option into
 * Compose state the screen holds. It then sends all three values, with the context, to the view
 * model as one FilterMessages event. The toggle is only forwarded and is not stored.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import androidx.compose.runtime.MutableState

class MessageFilterChangeHandler(
    private val context: Context,
    private val filterTextState: MutableState<String>,
    private val selectedFilterState: MutableState<FilterMessagesOption>,
    private val viewModel: ChatMessagesViewModel
) : (String, Boolean, FilterMessagesOption) -> Unit {
    override fun invoke(
        userTextFilter: String,
        toggle: Boolean,
        selectedMessageFilter: FilterMessagesOption
    ) {
        filterTextState.value = userTextFilter
        selectedFilterState.value = selectedMessageFilter
        val event =
            ChatMessagesEvent.FilterMessages(
                userTextFilter,
                toggle,
                selectedMessageFilter,
                context
            )
        viewModel.onEvent(event)
    }
}
