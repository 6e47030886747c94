/*
 * Reacts to changed preference keys by copying the matching stored value into a view-model state;
 * readOutLoud is read from sharedPreferences with a default of true.
 */
package app.chatlist

import com.cynelin.ui.chat_list.ChatListViewModel
import kotlinx.coroutines.flow.FlowCollector

class ReadOutLoudPrefCollector(
    @JvmField val viewModel: ChatListViewModel
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // Null and unknown keys match no branch and change nothing, and each known key updates
        // only its own state.
        when (value) {
            "readOutLoud" -> viewModel.readOutLoudEnabledState.value = viewModel.preferences.sharedPreferences.getBoolean("readOutLoud", true)
            "vCardFirstName" -> viewModel.bookmarksFlow.value = viewModel.preferences.vCardFirstName
            "vCardLastName" -> viewModel.messagesFlow.value = viewModel.preferences.vCardLastName
            "main_profile_avatar_image" -> viewModel.contactsFlow.value = viewModel.preferences.mainProfileAvatarImage
            "initialSynced" -> viewModel.hiddenTypesFlow.value = viewModel.preferences.isInitialSynced
        }
    }
}
