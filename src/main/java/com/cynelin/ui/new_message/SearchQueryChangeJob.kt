/*
 * Handles a change to the contact search text after a 500 ms pause. Non-blank text launches a
 * contact search, and, while no recipient id is chosen, also a lookup of unknown contacts.
 */
package com.cynelin.ui.new_message

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import androidx.lifecycle.viewModelScope

internal class SearchQueryChangeJob(
    private val viewModel: NewMessageViewModel,
    private val event: NewMessageEvent.OnSearchContactQueryChange
) {
    suspend fun run() {
        Timber.d("ViewModel -> NewMessageEvent.OnSearchContactQueryChange")

        delay(500)

        if (!event.query.isBlank()) {
            // Launched in viewModelScope and not awaited, so it runs apart from this job.
            viewModel.viewModelScope.launch(block = GetQueriedContactsCoroutine(viewModel, event.query))
        }

        // Unknown contacts are looked up only while no recipient is chosen; a blank query clears
        // the unknown contacts instead.
        if (viewModel.recipientIds.value.isEmpty()) {
            if (!event.query.isBlank()) {
                viewModel.viewModelScope.launch(block = GetUnknownContactsCoroutine(viewModel, event.query))
            } else {
                viewModel.unknownContacts.value = emptyList()
            }
        }
    }
}
