/*
 * Click handler for the contact list that toggles a user in the view model's resolvedUsers
 * selection and clears the search field on each click.
 */
package com.cynelin.ui.new_message

import com.cynelin.peristance.room.entity.User
import timber.log.Timber
import androidx.compose.runtime.MutableState

class ContactClickHandler(
    private val searchText: MutableState<String>,
    private val viewModel: NewMessageViewModel,
    private val contacts: List<User>,
) : (User) -> Unit {
    override fun invoke(user: User) {
        Timber.d("onContactClick -> selectedContact = $user")
        searchText.value = ""

        val handler = viewModel
        val state = handler.resolvedUsers
        // Working on a copy leaves the list held in state untouched until the new list is assigned
        // in one step.
        val currentList = ArrayList(state.value)

        // Toggles the contact in the selection
        if (currentList.contains(user)) {
            currentList.remove(user)
        } else {
            currentList.add(user)
        }

        state.value = currentList

        if (contacts.isEmpty()) {
            handler.isFetching.value = false
        }
    }
}
