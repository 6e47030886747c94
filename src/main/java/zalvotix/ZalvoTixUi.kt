/*
 * Holds what a chat entry shows: an optional chat, whether the entry is a chat, and per-user lists
 * of names, phones or emails, avatars and initials.
 */
package zalvotix

import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider

/**
 * The two-list constructor sets isChat to false and leaves avatars and initials empty.
 */
data class ZalvoTixUi(
    val chat: Chat?,
    val isChat: Boolean,
    val userNames: List<String>,
    val userPhonesOrEmails: List<String>,
    val userAvatars: List<String>,
    val initialNames: List<String>,
) {
    // Entry without a real chat: an empty group chat stands in for it.
    constructor(userNames: List<String>, userPhonesOrEmails: List<String>) : this(
        Chat("", MessageProvider.APPLE, ChatType.GROUP, emptyList()),
        false,
        userNames,
        userPhonesOrEmails,
        emptyList(),
        emptyList(),
    )
}
