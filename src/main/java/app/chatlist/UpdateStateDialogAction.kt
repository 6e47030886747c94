/*
 * Copies the stored isDisplayedDiogForConnectingOtherChatApps flag into loadingState, or false
 * when it is unset.
 */
package app.chatlist

import com.cynelin.ui.chat_list.ChatListViewModel

class UpdateStateDialogAction(private val viewModel: ChatListViewModel) {

	fun run() {
		viewModel.loadingState.value = viewModel.preferences.sharedPreferences.getBoolean("isDisplayedDiogForConnectingOtherChatApps", false)
	}
}
