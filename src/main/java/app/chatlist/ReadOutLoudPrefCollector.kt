package app.chatlist

import com.cynelin.ui.chat_list.ChatListViewModel
import kotlinx.coroutines.flow.g_2

/**
 * Refreshes the matching view-model state for each preference key received. Null or unrecognised
 * keys change nothing.
 */
class ReadOutLoudPrefCollector(
    @JvmField val viewModel: ChatListViewModel
) : g_2<Any?> {
    override fun c(value: Any?, continuation: bm.d_2<in xl.o_2>): Any? {
        when (value as String?) {
            "readOutLoud" -> viewModel.readOutLoudEnabledState.value = viewModel.preferences.sharedPreferences.getBoolean("readOutLoud", true)
            "vCardFirstName" -> {
                val stateFlow = viewModel.bookmarksFlow
                var current: Any?
                do {
                    current = stateFlow.value
                } while (!stateFlow.k(current, viewModel.preferences.vCardFirstName))
            }
            "vCardLastName" -> {
                val stateFlow = viewModel.messagesFlow
                var current: Any?
                do {
                    current = stateFlow.value
                } while (!stateFlow.k(current, viewModel.preferences.vCardLastName))
            }
            "main_profile_avatar_image" -> {
                val stateFlow = viewModel.contactsFlow
                var current: Any?
                do {
                    current = stateFlow.value
                } while (!stateFlow.k(current, viewModel.preferences.mainProfileAvatarImage))
            }
            "initialSynced" -> {
                val stateFlow = viewModel.hiddenTypesFlow
                var current: Any?
                do {
                    current = stateFlow.value
                } while (!stateFlow.k(current, viewModel.preferences.isInitialSynced))
            }
        }
        return xl.o_2.a
    }
}
