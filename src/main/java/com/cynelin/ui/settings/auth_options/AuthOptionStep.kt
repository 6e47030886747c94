/*
 * Models the auth setup dialogs as steps. Each step carries a visible flag taken from its toggle,
 * and the two fingerprint steps default to visible.
 */
package com.cynelin.ui.settings.auth_options

sealed class AuthOptionStep(val visible: Boolean) {
    data class Fingerprint(val toggle: Boolean = true) : AuthOptionStep(toggle)
    data class PinRequiredForFingerprint(val toggle: Boolean = true) : AuthOptionStep(toggle)
    data class DevicePin(val toggle: Boolean) : AuthOptionStep(toggle)
    data class AppPinStep1(val toggle: Boolean) : AuthOptionStep(toggle)
    data class AppPinStep2(val toggle: Boolean) : AuthOptionStep(toggle)
}
