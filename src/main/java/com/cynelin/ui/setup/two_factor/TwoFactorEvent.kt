package com.cynelin.ui.setup.two_factor

import app.ui.base.UiEvent

/**
 * Two Factor Authentication page one-time events
 */
sealed class TwoFactorEvent : UiEvent {
    /**
     * Success is sent on SIGNED_IN, and Failure on an unexpected verification-code error.
     */
    data object Success : TwoFactorEvent()
    data object Failure : TwoFactorEvent()
}
