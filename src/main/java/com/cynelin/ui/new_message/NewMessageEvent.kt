/*
 * Sealed set of events the new-message screen hands to its view model's handleAction, as
 * CheckFileSizeAndSendAction does. All but the search query event carry an Android Context for
 * whoever handles them.
 */
package com.cynelin.ui.new_message

import android.content.Context
import android.net.Uri
import com.cynelin.peristance.room.entity.User

/**
 * OnNavigateToChat defaults to no welcome vCard, an empty group name and Uri.EMPTY rather than
 * null as the group image. A caller may therefore pass only text and context.
 */
sealed class NewMessageEvent {
    // On Contact Search Query Change
    data class OnSearchContactQueryChange(
        val query: String,
    ) : NewMessageEvent()

    // Initially selected contact Event
    data class OnInitiallySelectedContact(
        val user: User,
        val context: Context,
    ) : NewMessageEvent()

    // Contact Selection Event
    data class OnSelectContact(
        val user: User,
        val context: Context,
    ) : NewMessageEvent()

    /**
     * Media selection event, carrying a callback that takes a Uri.
     */
    data class OnSelectMedia(
        val fileUri: Uri,
        val context: Context,
        val onSavedMedia: (Uri) -> Unit,
    ) : NewMessageEvent()

    // Navigation Event
    data class OnNavigateToChat(
        val textContent: String,
        val context: Context,
        val shouldSendWelcomeVCard: Boolean = false,
        val groupName: String = "",
        val groupImage: Uri? = Uri.EMPTY,
    ) : NewMessageEvent()
}
