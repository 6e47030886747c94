/*
 * Deletes the selected messages through the view model, then resets the search screen and clears
 * the loading flag. On the main dispatcher, ClearSearchResultsCoroutine empties the search
 * results, replaces selectedChatIds with a new empty list and sets showEmptyMessages to false.
 * Only after that does run set loading to false.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResetLoadingCoroutine(
    private val model: ChatMessagesViewModel,
    private val loading: MutableState<Boolean>,
    private val searchResults: SnapshotStateMap<String, Boolean>
) {
    suspend fun run() {
        model.deleteSelectedMessages()
        // The snapshot state is written on the main thread, and only after deletion returns.
        withContext(Dispatchers.Main) {
            ClearSearchResultsCoroutine(searchResults, model).run()
        }
        loading.value = false
    }

    class ClearSearchResultsCoroutine(
        private val searchResults: SnapshotStateMap<String, Boolean>,
        private val model: ChatMessagesViewModel
    ) {
        fun run() {
            searchResults.clear()
            model.selectedChatIds = arrayListOf<String>()
            model.showEmptyMessages.value = false
        }
    }

}
