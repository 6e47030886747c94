/*
 * Renders one contact row per list index, marking a row selected when its user is in
 * selectedUsers. The first argument is ignored, and the second picks the user from items.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.cynelin.peristance.room.entity.User

class UserItemContent(
    private val items: List<User>,
    private val selectedUsers: List<User>,
    private val viewModel: NewMessageViewModel,
    private val userState: State<List<User>>,
    private val onUserSelected: Function1<User, Unit>,
    private val changedFlags: Int
) : Function4<Any, Int, Composer, Int, Unit> {

    override fun invoke(p1: Any, p2: Int, p3: Composer, p4: Int) {
        // An index outside items throws here.
        val point = items[p2]
            ContactRow(
                viewModel,
                userState,
                point,
                null,
                onUserSelected,
                selectedUsers.contains(point),
                p3,
                changedFlags and 0x70 or 0x208 or (changedFlags and 0xe000),
                8
            )
    }
}
