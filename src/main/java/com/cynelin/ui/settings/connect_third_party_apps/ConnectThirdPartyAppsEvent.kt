package com.cynelin.ui.settings.connect_third_party_apps

import app.ui.base.UiEvent

sealed class ConnectThirdPartyAppsEvent : UiEvent {
    /**
     * thirdPartyChatApp uses the same numeric ids as getConnectionStatus, e.g. 1 or 2 as sent by
     * the view model.
     */
    data class ConnectionSuccessDialog(val thirdPartyChatApp: Int) : ConnectThirdPartyAppsEvent()
}
