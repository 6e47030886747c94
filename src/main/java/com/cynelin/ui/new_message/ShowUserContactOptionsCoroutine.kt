/*
 * Looks up users by a phone number or email and, when any match, puts them in the view model as a
 * user-contacts picker state sorted by name in descending order; no match leaves the picker
 * untouched.
 */
package com.cynelin.ui.new_message

import kotlinx.coroutines.CoroutineScope

import com.cynelin.peristance.room.entity.User
import timber.log.Timber

class ShowUserContactOptionsCoroutine(
    private val model: NewMessageViewModel,
    private val query: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var currentUser = model.userRepo.getUserByPhoneOrEmail(query)
        if (currentUser.isNotEmpty()) {
            Timber.d("NewMessageViewModel -> user is: ${currentUser}")

            // Sort users by name, descending
            currentUser = currentUser.sortedWith(Comparator<User> { lhs, rhs ->
                compareValues(
                    rhs.name,
                    lhs.name
                )
            })

            // compareValues ranks null names lowest, so the swapped arguments put them last.
            model.setSelectedFile(
                PickerState.UserContactsOptionsPicker(
                    true, currentUser
                )
            )
        }
    }
}
