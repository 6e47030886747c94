/*
 * Renders the chat's participants as lazy list items, with one UserDetailsScreen for each. Tapping
 * a participant stores that participant in the shared user state. It then launches onModeChanged
 * with their phone or email, their transfer-mode string and the view model's mode-changed flag.
 */
package chatparticipants

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import changetheme.ThemeMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.User
import com.cynelin.ui.chat_participants.ChatParticipantsViewModel
import state.ConnectState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ParticipantListContent(
    private val participantsState: ConnectState<List<User>>,
    private val chat: Chat,
    private val selectionState: State<ThemeMode>,
    private val userState: MutableState<User>,
    private val scope: CoroutineScope,
    private val onModeChanged: (String, String, Boolean) -> Unit,
    private val viewModel: ChatParticipantsViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // This assumes the participants have loaded: null data throws here, and an empty list adds
        // no items.
        val participants = participantsState.data!!
        listScope.items(participants.size) { index ->
            val participant = participants[index]
            UserDetailsScreen(
                user = participant,
                goToUserDetails = { clicked ->
                    userState.value = clicked
                    scope.launch {
                        // The flag is read when the coroutine runs, not when the item was
                        // composed.
                        onModeChanged(
                            clicked.phoneOrEmail,
                            clicked.messageTransferMode.transferMode,
                            viewModel.messageTransferModeChanged
                        )
                    }
                },
                chat = chat,
                selectedTheme = selectionState
            )
        }
    }
}
