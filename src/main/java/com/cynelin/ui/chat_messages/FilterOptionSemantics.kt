package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/** Tags a filter option's label by the option's type, for lookup by UI tests. */
internal class FilterOptionSemantics(private val option: FilterMessagesOption) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "filterOption${option.type}"
    }
}
