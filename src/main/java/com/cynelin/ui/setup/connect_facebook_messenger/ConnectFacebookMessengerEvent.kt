/*
 * Declares this screen's UI events; Idle is the only one declared.
 */
package com.cynelin.ui.setup.connect_facebook_messenger

import app.ui.base.UiEvent

sealed class ConnectFacebookMessengerEvent : UiEvent {
    object Idle : ConnectFacebookMessengerEvent()
}
