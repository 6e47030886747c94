/*
 * Builds the main profile screen state from the stored vCard fields and the avatar path, and
 * publishes it as loaded. It then keeps the state in sync by feeding observed preference changes
 * to ProfileFieldSyncCollector. Both constructor parameters are the same storage type, and init
 * reads from each of them.
 */
package com.cynelin.ui.main_profile

import android.net.Uri

import androidx.lifecycle.viewModelScope

import app.ui.base.BaseViewModel

import java.io.File

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import app.ui.profile.MainProfileState
import app.ui.profile.ProfileFieldSyncCollector

import state.ConnectState

import app.storage.SharedPrefsStorage

class MainProfileViewModel(
    val sharedPrefsStorage: SharedPrefsStorage,
    val sp: SharedPrefsStorage,
) : BaseViewModel<ConnectState<MainProfileState>, app.ui.base.UiEvent>(){
    init {
        stateFlow.update {
            val state = MainProfileState(
                firstName = sharedPrefsStorage.vCardFirstName,
                lastName =  sharedPrefsStorage.vCardLastName,
                email = sharedPrefsStorage.vCardEmail,
                phoneNumber = sharedPrefsStorage.vCardPhoneNumber,
                avatar = if(sharedPrefsStorage.mainProfileAvatarImage.isNotEmpty()){
                    Uri.fromFile(File(sharedPrefsStorage.mainProfileAvatarImage))
                }else{
                    null
                }
            )
            ConnectState.ForwardMessageLoaded(state)
        }

        viewModelScope.launch {
            // Collection lasts as long as viewModelScope, so later preference changes keep
            // reaching the collector.
            sp.observeChanges(emptyList()).collect(ProfileFieldSyncCollector(this@MainProfileViewModel))
        }
        themeMode = sharedPrefsStorage.selectedTheme
    }

    /**
     * Whatever initial loading state this supplies, init replaces it at once with the loaded
     * profile.
     */
    override fun createInitialState() = ConnectState.ForwardMessageLoading<MainProfileState>(null)
}
