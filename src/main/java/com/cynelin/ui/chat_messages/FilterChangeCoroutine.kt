package com.cynelin.ui.chat_messages

import android.content.Context
import state.ConnectState
import ui.MessageUI

/**
 * Applies a change of the messages filter or of the search text for ChatMessagesViewModel.
 *
 * @param isFilterSelected Whether the filter is being selected (true) or deselected (false)
 * @param filterOption The filter option being applied
 * @param newText The new search text (empty string if no text change)
 * @param context Android context
 */
fun ChatMessagesViewModel.applyFilterChange(
    isFilterSelected: Boolean,
    filterOption: FilterMessagesOption,
    newText: String,
    context: Context
) {
    // Deselecting always clears activeFilter, so the later activeFilter checks tell a selection
    // apart from a deselection.
    activeFilter = if (isFilterSelected) filterOption else null
    searchQuery = newText

    // Reset search state when filter is cleared
    if (newText.isEmpty() && !isFilterSelected && activeFilter == null) {
        // selectedFilter still holds the previous filter here, because it is only overwritten
        // further down. This clears the state left by the old filter.
        if (selectedFilter.value.type == 5) {
            selectedMessageIndex.value = null
        } else if (selectedFilter.value.type == 6) {
            stopPlayback()
        }
        // Reload all messages
        getChatMessagesAndChatInfo(
            currentChatId ?: "",
            currentMessageId ?: "",
            false,
            context
        )
    }

    // Handle selection state
    if (selectedFilter.value.type == 6 && playingMessageIndex.value != null) {
        stopPlayback()
    } else if (selectedFilter.value.type == 5 && selectedMessageIndex.value != null) {
        selectedMessageIndex.value = null
    }

    // This comparison runs before selectedFilter is reassigned, so searchResultIndex goes back to
    // -1 only when the filter actually changes.
    if (selectedFilter.value != filterOption) {
        searchResultIndex.value = -1
    }

    selectedFilter.value = filterOption

    // Update filter options list
    val currentOptions = filterOptions.value
    // Options are changed in place. Afterwards the chosen option takes isFilterSelected and every
    // other option is deselected, so at most one stays selected.
    val sizeAfterUpdate = mutableListOf<FilterMessagesOption?>()
    for (option in currentOptions) {
        if (option == filterOption) {
            option.isSelected = isFilterSelected
        } else if (option.isSelected) {
            option.isSelected = false
        }
        sizeAfterUpdate.add(option)
    }

    // The option objects were changed in place, so the rebuilt list can equal the old one. Setting
    // an empty list first makes observers that skip equal values still see an update.
    filterOptions.value = emptyList()
    filterOptions.value = sizeAfterUpdate as List<FilterMessagesOption>

    // Apply filter logic
    var finalFilteredList: List<MessageUI>

    if (activeFilter != null) {
        var isAnyOptionSelected = false
        // In this branch the chosen filter was selected, so this stays false only when
        // filterOption is not in the list.
        for (option in sizeAfterUpdate) {
            if (option!!.isSelected) {
                isAnyOptionSelected = true
                break
            }
        }

        // Falls back to type 0 when no option is selected.
        val selectedFlterOption = sizeAfterUpdate
            .filter { it!!.isSelected }
            .firstOrNull()
            ?.type ?: 0

        // For example, text "ab" with type 5 selected gives an empty list, and text "ab" with type
        // 1 filters by "ab". Empty text with nothing selected (type 0) gives an empty list.
        finalFilteredList =
            if (newText.isEmpty() || !isAnyOptionSelected || (selectedFlterOption != 4 && selectedFlterOption != 6 && selectedFlterOption != 5)) {
                if (newText.isEmpty() && !(isAnyOptionSelected && selectedFlterOption == 2) && selectedFlterOption != 7 && selectedFlterOption != 3) {
                    if (isAnyOptionSelected) {
                        ChatMessagesViewModel.filterMessages(
                            messages,
                            filterOption,
                            ""
                        )
                    } else {
                        emptyList()
                    }
                } else {
                    ChatMessagesViewModel.filterMessages(
                        messages,
                        filterOption,
                        newText
                    )
                }
            } else {
                emptyList()
            }
    } else {
        // With no active filter, any non-empty text is searched with FilterMessagesOption(2, 2).
        finalFilteredList = if (newText.isEmpty()) {
            emptyList()
        } else {
            ChatMessagesViewModel.filterMessages(
                messages,
                FilterMessagesOption(2),
                newText
            )
        }
    }

    // Update message list
    // If filtered result is empty but we're on chat view (no filter/search), show all messages
    val finalList = if (finalFilteredList.isEmpty() && newText.isEmpty() && !isFilterSelected && activeFilter == null) {
        messages
    } else {
        finalFilteredList
    }

    messageListState.value = ConnectState.ForwardMessageLoaded(finalList)
}
