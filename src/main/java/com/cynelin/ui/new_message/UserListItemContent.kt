/*
 * Adds one ContactRow per user to a lazy list, marking a row selected when selectedUsers contains
 * that user; every row shares the same click handler.
 */
package com.cynelin.ui.new_message

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import com.cynelin.peristance.room.entity.User

fun LazyListScope.NewMessageBody(
    items: List<User>,
    selectedUsers: List<User> = emptyList(),
    viewModel: NewMessageViewModel,
    listState: State<List<User>>,
    onContactClick: (User) -> Unit
) {
    // Selection uses contains, a linear scan per row that relies on User equality.
    items(
        items = items,
        itemContent = { user ->
            val isSelected = selectedUsers.contains(user)
            ContactRow(
                viewModel = viewModel,
                listState = listState,
                contact = user,
                onClick = onContactClick,
                isSelected = isSelected
            )
        }
    )
}
