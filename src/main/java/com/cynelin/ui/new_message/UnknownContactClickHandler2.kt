/*
 * Click callback for an unknown contact. It empties the search text, toggles the contact in the
 * view model's selected unknown group contacts, and launches AddUndefinedGroupContactSuspend for
 * it in the given scope.
 */
package com.cynelin.ui.new_message

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class UnknownContactClickHandler2(
    private val context: Context,
    private val queryState: MutableState<String>,
    private val viewModel: NewMessageViewModel,
    private val selectedContacts: List<String>,
    private val scope: CoroutineScope
) : Function1<String, Unit> {
    override fun invoke(unknownContact: String) {
        Timber.d("onUnknownContactClick -> selectedContact = $unknownContact")
        queryState.value = ""

        // Works on a copy and assigns it back, so the state receives a new list; for example,
        // clicking b with [a, b] selected gives [a].
        val selectedContacts = viewModel.selectedUnknownGroupContacts.value.toMutableList();
        if (selectedContacts.contains(unknownContact)) {
            selectedContacts.remove(unknownContact)
        } else {
            selectedContacts.add(unknownContact)
        }
        viewModel.selectedUnknownGroupContacts.value = selectedContacts

        Timber.d("_selectedUnknownGroupContacts.value = ${viewModel.selectedUnknownGroupContacts.value}")

        // This check reads the list given to the constructor, not the toggled copy above.
        if (this.selectedContacts.isEmpty()) {
            viewModel.isFetching.value = false
        }
        // Launched on every click, whether the contact was just added or removed.
        scope.launch(block = AddUndefinedGroupContactSuspend(context, viewModel, unknownContact))
    }
}
