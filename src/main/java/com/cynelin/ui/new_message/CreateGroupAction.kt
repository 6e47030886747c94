/*
 * A callback that takes a group name and an optional avatar. When enough contacts are chosen, it
 * asks the view model to open a chat for the new group.
 */
package com.cynelin.ui.new_message

import android.content.Context
import android.net.Uri
import com.cynelin.peristance.room.entity.User
import timber.log.Timber

internal class CreateGroupAction(
    private val context: Context,
    private val viewModel: NewMessageViewModel,
    private val undefinedContacts: List<String>,
    private val selectedContacts: List<User>
) : (String, Uri?) -> Unit {
    override fun invoke(groupName: String, avatarUri: Uri?) {
        Timber.d("Group name = $groupName")
        // Passes when either list has two or more entries, or when both lists are non-empty. For
        // example, one undefined and one selected contact pass, but a single contact in total does
        // not. When it fails, only the group name is logged and nothing else happens.
        if (undefinedContacts.isNotEmpty() && undefinedContacts.size > 1 || selectedContacts.isNotEmpty() && selectedContacts.size > 1 || (!undefinedContacts.isEmpty() && !selectedContacts.isEmpty())) {
            Timber.d("Undefined contacts from group = $undefinedContacts")
            Timber.d("Selected contacts from group = $selectedContacts")
            // The contact lists are only logged here. The request carries the view model's current
            // search query as its text.
            viewModel.handleAction(
                NewMessageEvent.OnNavigateToChat(
                    textContent = viewModel.searchQuery,
                    context = context,
                    groupName = groupName,
                    groupImage = avatarUri
                )
            )
        }
    }
}
