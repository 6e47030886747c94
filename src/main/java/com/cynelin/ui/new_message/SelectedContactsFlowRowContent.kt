/*
 * Fills a flow row with one entry per chosen recipient. Each User gets a ContactRow wired to a
 * ResetContactSelectionAction. Each plain address string then gets a MessageActionButton whose
 * action removes that address from the view model's selected unknown group contacts.
 */
package com.cynelin.ui.new_message

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cynelin.peristance.room.entity.User

@OptIn(ExperimentalLayoutApi::class)
class SelectedContactsFlowRowContent(
    private val users: List<User>,
    private val phoneOrEmails: List<String>,
    private val contentState: MutableState<String>,
    private val model: NewMessageViewModel,
    private val flagState: MutableState<Boolean>,
    private val userState: MutableState<User>,
) {
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        users.forEach { user ->
            ContactRow(
                user,
                ResetContactSelectionAction(contentState, model, user, flagState, userState),
            )
        }
        // Address entries always come after all user entries. The content state is passed on as
        // the action's selectedContactsState.
        phoneOrEmails.forEach { phoneEmail ->
            MessageActionButton(
                phoneEmail,
                RemoveSelectedContactAction(selectedContactsState = contentState, model = model, phoneOrEmail = phoneEmail),
            )
        }
    }
}
