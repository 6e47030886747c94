/*
 * Base for screen view models: it holds a state flow seeded by createInitialState and a one-shot
 * UI event channel. Subclasses write to stateFlow, the UI reads the read-only uiState, and events
 * sent with sendUiEvent arrive through uiEvents.
 */
package app.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import changetheme.ThemeMode
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel<StateType, ScreenEventType> : ViewModel() {
    val stateFlow = MutableStateFlow(createInitialState())
    val uiState = stateFlow.asStateFlow()
    private val uiEventChannel = Channel<UiEvent>()
    val uiEvents = uiEventChannel.receiveAsFlow()
    var themeMode = ThemeMode.LIGHT

    abstract fun createInitialState(): StateType

    /**
     * It launches in viewModelScope because send on this channel suspends until a collector
     * receives, so callers never wait; each event reaches one collector.
     */
    fun sendUiEvent(uiEvent: UiEvent) {
        viewModelScope.launch {
            uiEventChannel.send(uiEvent)
        }
    }

}
