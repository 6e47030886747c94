package com.cynelin.ui.settings.connect_third_party_apps

import app.ui.base.UiEvent
import app.storage.ChatApp

sealed class ConnectThirdPartyAppsEvent : UiEvent {
    /**
     * thirdPartyChatApp uses the same numeric ids as getConnectionStatus, e.g. 1 or 2 as sent by
     * the view model.
     */
    data class ConnectionSuccessDialog(val thirdPartyChatApp: Int) : ConnectThirdPartyAppsEvent() {
        /** The app the id stands for: 1 iMessage, 2 WhatsApp, 3 Facebook Messenger, 4 Google Messages. */
        val chatApp: ChatApp
            get() = when (thirdPartyChatApp) {
                1 -> ChatApp.I_MESSAGE
                2 -> ChatApp.WHATS_APP
                3 -> ChatApp.FACEBOOK_MESSENGER
                else -> ChatApp.GOOGLE_MESSAGES
            }
    }
}
