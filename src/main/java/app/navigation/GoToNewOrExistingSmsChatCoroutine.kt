/*
 * Opens an SMS conversation for a phone number or email. It first sets userState to
 * ScreenMarkerObject, then looks up an existing SMS chat on the IO dispatcher. If one is found, it
 * sends an ExistingChatDestination with that chat's id. Otherwise, when no user matches the
 * target, it saves one User per TransferMode entry and then sends a NewMessageDestination.
 * userState is set back to null on both paths before the event is sent.
 */
package app.navigation

import app.repository.SingleSmsChatLookup
import com.cynelin.MainActivityViewModel
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import ui.InitialContactInfo

class GoToNewOrExistingSmsChatCoroutine(
    private val viewModel: MainActivityViewModel,
    private val chatTarget: String
) {

    suspend operator fun invoke() {

        // Set before the lookup so observers of userState see the marker for the whole lookup;
        // each branch below clears it before navigating.
        viewModel.userState.update { ScreenMarker.ScreenMarkerObject }

        // Look up an existing SMS chat for the target
        val existingChat = withContext(Dispatchers.IO) {
            SingleSmsChatLookup(viewModel.deviceRepository, chatTarget)()
        }

        if (existingChat != null) {

            viewModel.userState.update { null }

            //  Existing Conversation Destination
            viewModel.eventChannel.send(
                ChatDestination.ExistingChatDestination(
                    chatId = existingChat.id
                )
            )

        } else {
            // Waits 50 ms before the user query; the coroutine suspends rather than blocking its
            // thread.
            delay(50)

            // Runs on the caller's dispatcher, not IO. Only emptiness of the result matters, so
            // one matching user or several both skip creation.
            val userExists =
                viewModel.userRepository.getUserByPhoneOrEmail(chatTarget)

            if (userExists.isEmpty()) {
                // No user yet: create one for every transfer mode
                for (transfer in TransferMode.entries) {

                    // chatTarget is always stored as phoneOrEmail, whatever form the lookup
                    // matched.
                    val newUser = User(
                        phoneOrEmail = chatTarget,
                        messageTransferMode = transfer
                    )

                    // Saved one at a time in TransferMode.entries order. If the target already had
                    // any user, none are added, so missing modes are not filled in.
                    viewModel.userRepository.saveUser(newUser)
                }
            }
            // Cleared only after all saves finish, so the marker also covers user creation. The
            // new chat below always opens with SMS_MMS, whatever users exist.
            viewModel.userState.update { null }

            // Open a new SMS chat with the target
            viewModel.eventChannel.send(
                ChatDestination.NewMessageDestination(
                    InitialContactInfo(
                        phoneOrEmail = chatTarget,
                        transferMode = TransferMode.SMS_MMS
                    )
                )
            )

        }
    }

}
