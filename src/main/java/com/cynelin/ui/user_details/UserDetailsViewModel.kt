package com.cynelin.ui.user_details

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.UserRepoImpl
import app.storage.SharedPrefsStorage
import app.userdetails.getUserData
import changetheme.ThemeMode
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.User
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import state.ConnectState

/**
 * The user details screen: the stored account of one phone number or email under one transfer
 * mode, the accounts that share its device contact, and the theme the screen is drawn in.
 */
class UserDetailsViewModel(
    val userRepository: UserRepoImpl,
    val sharedPrefsStorage: SharedPrefsStorage
) : ViewModel() {

    // Loading until getUserData publishes the matching account.
    val userState: MutableState<ConnectState<User>> = mutableStateOf(ConnectState.ForwardMessageLoading())
    val dialogState: MutableState<List<User>> = mutableStateOf(emptyList())
    // The account of the shown contact as stored under the lookup mode (CYNELIN reads IMESSAGE).
    val screenState = MutableStateFlow<ConnectState<User>>(ConnectState.Initial())
    val theme = MutableStateFlow(sharedPrefsStorage.selectedTheme)
    var job: Job? = null

    fun setUserPhoneOrEmail(phoneOrEmail: String, messageTransferMode: String) {
        viewModelScope.launch { getUserData(messageTransferMode, phoneOrEmail) }
    }

    suspend fun ContinuationForCopyMedia(phoneOrEmail: String, transferMode: TransferMode?) {
        val account = transferMode?.let { userRepository.getUserByPhoneOrEmailAndMode(phoneOrEmail, it) }
        screenState.value = if (account != null) ConnectState.ForwardMessageLoaded(account) else ConnectState.Error()
    }
}
