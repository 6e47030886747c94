/*
 * UI events for the iMessage connect screen: toggling the cancel button's enabled state,
 * confirming and dismissing.
 */
package com.cynelin.ui.setup.connect_imessages

import app.ui.base.UiEvent

sealed class ConnectImessagesEvent : UiEvent {
    data class ToggleEnableStatusOfCancelButton(val enableStatus: Boolean): ConnectImessagesEvent()

    object Confirm : ConnectImessagesEvent()

    object Dismiss : ConnectImessagesEvent()
}
