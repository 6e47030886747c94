/*
 * Loads every stored user's phone or email on the repository's IO dispatcher and asks the
 * messaging repository for matching Facebook users. Each returned user is upserted as a Facebook
 * Messenger contact. The call suspends until the fetch flow finishes collecting.
 */
package app.navigation

import com.cynelin.MainActivityViewModel
import app.repository.fetchSelectedFacebookUsersFromAddressBook
import app.repository.upsertFacebookUser
import com.cynelin.core.data.model.TransferMode
import kotlinx.coroutines.withContext

class FacebookAddressBookSyncJob(private val viewModel: MainActivityViewModel) {
    suspend operator fun invoke() {
        val userRepository = viewModel.userRepository
        val phoneEmails =
            withContext(userRepository.ioDispatcher) { userRepository.getAllUsers() }
                .map { it.phoneOrEmail }

        // Each emitted Result is handled on its own, and a failure, null or empty list is skipped
        // without ending collection.
        viewModel.messagingRepository.fetchSelectedFacebookUsersFromAddressBook(phoneEmails).collect {
            val users = it.getOrNull()
            if (users.isNullOrEmpty()) return@collect

            // Each upsert switches to the IO dispatcher on its own, so users are written one by
            // one in list order, with facebook_id stored as a string.
            users.forEach { user ->
                withContext(viewModel.userRepository.ioDispatcher) {
                    viewModel.userRepository.upsertFacebookUser(
                        user.facebook_id.toString(),
                        TransferMode.FACEBOOK_MESSENGER,
                        user.name,
                    )
                }
            }
        }
    }
}
