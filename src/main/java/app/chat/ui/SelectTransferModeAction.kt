/*
 * Click action that logs the chosen mode label and then passes the stored user to onSelected.
 */
package app.chat.ui

import com.cynelin.peristance.room.entity.User
import timber.log.Timber

class SelectTransferModeAction (
    val modeLabel: String,
    val users: List<User>,
    val onSelected: (User) -> Unit,
    val user: User
) : () -> Unit {
    override fun invoke() {
        Timber.d("Selected message transfer mode = $modeLabel")
        // If users is empty, nothing is selected, but the log line is still written.
        if (users.isNotEmpty()) {
            onSelected(user)
        }
    }
}
