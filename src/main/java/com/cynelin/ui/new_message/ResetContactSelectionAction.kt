package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.cynelin.peristance.room.entity.User
import kotlinx.coroutines.launch

internal class ResetContactSelectionAction(
    val searchQuery: MutableState<String>,
    val viewModel: NewMessageViewModel,
    val user: User,
    val showEmptyState: MutableState<Boolean>,
    val selectedUser: MutableState<User>
) : () -> Unit {
    override fun invoke() {
        searchQuery.value = searchQuery.value
        // The removal runs in viewModelScope and is not awaited here. The check below reads
        // selectedUsers as it stands at this point.
        viewModel.viewModelScope.launch {
            RemoveContactCoroutine(viewModel, user).run()
        }
        // Once no contacts are selected, the empty state is hidden and selectedUser is reset to a
        // default User.
        if (viewModel.selectedUsers.value.isEmpty()) {
            showEmptyState.value = false
            val emptyUser = User()
            selectedUser.value = emptyUser
        }
    }
}
