package app.userdetails

import androidx.lifecycle.viewModelScope
import com.cynelin.core.data.model.TransferMode
import com.cynelin.ui.user_details.UserDetailsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import state.ConnectState
import timber.log.Timber

/**
 * Loads the accounts of [contactId] and publishes each one whose transfer mode is [modeName]
 * to [userState], with the accounts sharing its device contact in [dialogState].
 * For CYNELIN, iMessage accounts are relabelled as CYNELIN first.
 */
suspend fun UserDetailsViewModel.getUserData(modeName: String, contactId: String) {
	// The copy-media job treats CYNELIN as IMESSAGE.
	val chooseTransferMode =
		if (TransferMode.from(modeName) == TransferMode.CYNELIN) TransferMode.IMESSAGE else TransferMode.from(
			modeName
		)
	val contactAccounts = userRepository.getUserByPhoneOrEmail(contactId)
	withContext(Dispatchers.Main) {
		contactAccounts.forEach { userData ->
			Timber.d("user: $userData")
			if (TransferMode.from(modeName) == TransferMode.CYNELIN) {
				// The map result is discarded and the accounts change in place, so the check below
				// treats iMessage accounts as CYNELIN.
				contactAccounts.map {
					if (it.messageTransferMode == TransferMode.IMESSAGE) {
						it.messageTransferMode = TransferMode.CYNELIN
					}
					Unit
				}
				Timber.d("userAccounts: $contactAccounts")
			}
			// Every matching account overwrites userState, so the last match wins.
			if (userData.messageTransferMode == TransferMode.from(modeName)) {
				userState.value = ConnectState.ForwardMessageLoaded(userData)
				viewModelScope.launch {
					Timber.d("kako da trazimo $userData")
					if (userData.deviceContactId.isNotEmpty()) {
						// Fetch all users of that device contact, one per phone or email:
						val items = userRepository.getUsersByDeviceContactID(userData.deviceContactId)
							.distinctBy { user -> user.phoneOrEmail }
						dialogState.value = items
					} else {
						// Without a device contact, the dialog lists only this account.
						dialogState.value = listOf(userData)
					}
				}
				if (userData.phoneOrEmail.isNotEmpty()) {
					val phoneOrEmail = userData.phoneOrEmail
					// The previous copy job is cancelled, so only the latest matching account's
					// job keeps running.
					job?.cancel()
					job = viewModelScope.launch {
						ContinuationForCopyMedia(phoneOrEmail, chooseTransferMode)
					}
				}
			}
		}
	}
}
