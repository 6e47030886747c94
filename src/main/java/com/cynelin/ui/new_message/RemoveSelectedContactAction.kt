/*
 * Removes one address from the view model's selected unknown group contacts and writes the same
 * shortened list to its unknown contacts. Both states are logged afterwards.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState
import timber.log.Timber

class RemoveSelectedContactAction(
    private val selectedContactsState: MutableState<String>,
    private val model: NewMessageViewModel,
    private val phoneOrEmail: String,
) : Function0<Unit> {
    override fun invoke() {
        selectedContactsState.value = selectedContactsState.value
        val selectedContacts = model.selectedUnknownGroupContacts.value.toMutableList()
        // remove drops only the first matching entry. An address not in the list leaves it
        // unchanged, yet both states are still reassigned.
        selectedContacts.remove(phoneOrEmail)
        model.selectedUnknownGroupContacts.value = selectedContacts
        model.unknownContacts.value = selectedContacts.toList()
        Timber.d("_unknownContacts.value = ${model.unknownContacts.value}")
        Timber.d("_selectedUnknownGroupContacts.value = ${model.selectedUnknownGroupContacts.value}")
    }
}
