/*
 * Keeps a private Compose state that starts as ConnectState.ForwardMessageLoading with a null
 * payload, and launches a coroutine in viewModelScope when created.
 */
package com.cynelin.ui.search

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import repository.ChatRepository
import state.ConnectState
import kotlinx.coroutines.launch

class SearchViewModel(chatRepository: ChatRepository) : ViewModel() {

    private val state = mutableStateOf(ConnectState.ForwardMessageLoading<Any?>(null))
    
    init {
        viewModelScope.launch {
        }
    }

}
