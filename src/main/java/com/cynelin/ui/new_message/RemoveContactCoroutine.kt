/*
 * Removes one user from the view model's resolved users, then refreshes what the screen shows.
 * With no selected recipients it calls sendToProvider with the remaining addresses and the current
 * transfer mode's provider. Otherwise it resets the message state to an empty forward-loaded list.
 */
package com.cynelin.ui.new_message

import com.cynelin.core.data.model.toMessageProvider
import com.cynelin.peristance.room.entity.User
import state.ConnectState

class RemoveContactCoroutine(
    private val model: NewMessageViewModel,
    private val user: User,
) {
    fun run() {
        val _resolvedUsers = model.resolvedUsers
        // A new filtered list is assigned rather than edited in place. Every entry sharing the
        // user's phoneOrEmail is removed, not just the first.
        _resolvedUsers.value =
            _resolvedUsers.value.filter { it.phoneOrEmail != user.phoneOrEmail }.toMutableList()
        model.recipientIds.value.add(user)

        if (model.selectedRecipients.value.isEmpty()) {
            model.sendToProvider(
                provider = model.transferMode.value.toMessageProvider(),
                recipients = _resolvedUsers.value.map { it.phoneOrEmail },
            )
        } else {
            model.messagesState.value = ConnectState.ForwardMessageLoaded(emptyList())
        }
        // Scheduled status is kept while any media items remain.
        if (!model.hasMediaItems()) {
            model.scheduledStatus.value = null
        }
    }
}
