/*
 * Models group-chat actions, each of which exposes its toggle as the shared enabled flag.
 */
package chatparticipants

import android.net.Uri

sealed class GroupChatAction(val enabled: Boolean) {
    /**
     * Every field has a default, so a bare instance is disabled.
     */
    data class EditGroupChat(
        val toggle: Boolean = false,
        val chatId: String? = null,
        val chatName: String? = null,
        val chatImageUri: Uri? = null
    ) : GroupChatAction(enabled = toggle)

    data class LeaveGroup(val toggle: Boolean = true, val chatId: String?) : GroupChatAction(enabled = toggle)
}
