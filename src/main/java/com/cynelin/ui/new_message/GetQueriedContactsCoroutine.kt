/*
 * Filters the view model's contacts against a search query and publishes the matches as
 * recipientIds. Matching is a case-insensitive prefix test on either name or phoneOrEmail. When
 * users are already selected, a contact must also differ from every selected user on the matched
 * field and share the view model's current transfer mode. With no selection, only the prefix test
 * applies.
 */
package com.cynelin.ui.new_message

import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.User
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class GetQueriedContactsCoroutine(
    private val viewModel: NewMessageViewModel,
    private val query: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val currentlySelectedUsers = viewModel.selectedUsers.value
        val anyContactSelected = currentlySelectedUsers.isNotEmpty()

        val queriedContactList: MutableList<User> = mutableListOf()

        if(anyContactSelected) {
            // Lowercased once up front so each contact is compared against ready-made keys.
            val oldSelectedUserNames = currentlySelectedUsers.map {
                it.name.lowercase()
            }

            val oldSelectedUserPhones = currentlySelectedUsers.map {
                it.phoneOrEmail.lowercase()
            }

            for (potentialEntry in viewModel.allContacts) {

                // Example: query "an" matches "Anna" unless a selected user is also named "anna"
                // or Anna's transfer mode differs.
                val queryMatchesName =
                    potentialEntry.name.lowercase().startsWith(query.lowercase())
                        && !oldSelectedUserNames.contains(potentialEntry.name.lowercase())
                        && potentialEntry.messageTransferMode.transferMode == (viewModel.transferMode.value as TransferMode).transferMode

                val queryMatchesPhone = (
                        potentialEntry.phoneOrEmail.lowercase().startsWith(query.lowercase())
                            && !oldSelectedUserPhones.contains(potentialEntry.phoneOrEmail.lowercase())
                            && potentialEntry.messageTransferMode.transferMode == (viewModel.transferMode.value as TransferMode).transferMode
                )

                // A contact that matches on both fields is still added only once.
                if (queryMatchesName || queryMatchesPhone) {
                    queriedContactList.add(potentialEntry)
                }
            }
        }
        else {
            for (potentialEntry in viewModel.allContacts) {

                val queryMatchesName =
                    potentialEntry.name.lowercase().startsWith(query.lowercase())

                val queryMatchesPhone =
                    potentialEntry.phoneOrEmail.lowercase().startsWith(query.lowercase())

                if (queryMatchesName || queryMatchesPhone) {
                    queriedContactList.add(potentialEntry)
                }
            }

            Timber.d(" matching contacts are: $queriedContactList")
        }

        Timber.d("queriedContactList list is: $queriedContactList")

        // An empty query passes every prefix test, so all eligible contacts are published. This
        // list replaces the previous value instead of merging with it.
        viewModel.recipientIds.value = queriedContactList.toMutableList()

    }

}
