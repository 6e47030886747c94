/*
 * Applies a tapped filter option. Both selectedMediaState and the callback receive the negation of
 * filterOption.isSelected as read at click time. The option becomes the selected filter, and
 * searchResultIndex is set to -1 before the current search text is passed on.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

internal class OnMediaSelectedAction(
    val selectedMediaState: MutableState<Boolean>, val filterOption: FilterMessagesOption,
    val selectedFilterState: MutableState<FilterMessagesOption>, val model: ChatMessagesViewModel,
    val onfilterSelected: (String, Boolean, FilterMessagesOption) -> Unit,
    val searchInputState: MutableState<String>
) : () -> Unit {

    @Suppress("NOTHING_TO_INLINE")
    override operator inline fun invoke() {

        // The new value comes from the option's own flag, not from selectedMediaState. For
        // example, an option with isSelected true sets the state to false and also sends false.
        selectedMediaState.value = !filterOption.isSelected
        selectedFilterState.value = filterOption
        model.searchResultIndex.value = -1
        onfilterSelected(
            searchInputState.value,
            !filterOption.isSelected,
            filterOption
        )
    }
}
