/*
 * Drives the security settings screen. It holds three switches (app PIN, device PIN and
 * fingerprint), the current dialog step and a status message as Compose state, and mirrors them to
 * shared preferences. Turning a switch on mostly just opens a step. The preference is written only
 * once the two-pass PIN entry matches or a system prompt reports success through the
 * onXxxAuthSuccess callbacks. App PIN and device PIN exclude each other, and fingerprint is
 * switched off when disabling one PIN leaves the other off too.
 */
package com.cynelin.ui.settings.auth_options

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.auth.AuthKind
import app.storage.SharedPrefsStorage
import changetheme.ThemeMode
import com.cynelin.R
import kotlinx.coroutines.flow.MutableStateFlow

class AuthOptionsViewModel(private val sharedPrefsStorage: SharedPrefsStorage) : ViewModel() {

    val pinEnabled = mutableStateOf(false)
    val devicePinEnabled = mutableStateOf(false)
    val fingerprintEnabled = mutableStateOf(false)
    /**
     * A null value means no dialog is shown; emitStep turns any step whose visible flag is false
     * into null.
     */
    val authStep = mutableStateOf<AuthOptionStep?>(null)
    val statusMessage = mutableStateOf<String?>(null)
    /**
     * Holds the first PIN entry until the confirming entry arrives; it is cleared only by
     * resetPinSetup.
     */
    private var pendingPin: String? = null
    val themeMode = MutableStateFlow(ThemeMode.LIGHT)

    init {
        themeMode.value = sharedPrefsStorage.selectedTheme
        // Every switch defaults to off when its key has never been written.
        pinEnabled.value = sharedPrefsStorage.sharedPreferences.getBoolean("pinAuth", false)
        devicePinEnabled.value =
            sharedPrefsStorage.sharedPreferences.getBoolean("devicePinAuth", false)
        fingerprintEnabled.value =
            sharedPrefsStorage.sharedPreferences.getBoolean("fingerprintAuth", false)
    }

    /**
     * Enabling only opens the first PIN dialog; nothing is stored until submitPin confirms a
     * matching second entry.
     */
    fun setPinEnabled(context: Context, enabled: Boolean) {
        pinEnabled.value = enabled
        if (enabled) {
            emitStep(AuthOptionStep.AppPinStep1(true))
        } else {
            disablePin()
        }
    }

    /**
     * Digits are joined in array order. For example, a first entry ["1","2","3","4"] stores "1234"
     * and opens step 2. A second "1234" then saves the PIN, while "1243" only shows the mismatch
     * message and keeps "1234" pending for another try.
     */
    fun submitPin(newPin: Array<String>, isFirstInput: Boolean, context: Context) {
        val newPinStr = newPin.joinToString("")
        if (isFirstInput) {
            pendingPin = newPinStr
            emitStep(AuthOptionStep.AppPinStep2(true))
        } else {
            if (newPinStr == pendingPin) {
                // A hidden step clears authStep, which closes the dialog.
                emitStep(AuthOptionStep.AppPinStep2(false))
                pinEnabled.value = true
                sharedPrefsStorage.setBooleanPref("pinAuth", true)
                sharedPrefsStorage.setStringPref("pinAuthValue", newPinStr)
                // pinEnabled is already true here, so disableDevicePin leaves fingerprint on.
                disableDevicePin()
                showMessage(context.getString(R.string.pin_auth_set))
            } else {
                showMessage(context.getString(R.string.pin_not_matching))
            }
        }
    }

    /**
     * Both emits set authStep to null, and no preference is touched, so a PIN saved earlier stays
     * stored.
     */
    fun resetPinSetup() {
        pendingPin = null
        pinEnabled.value = false
        emitStep(AuthOptionStep.AppPinStep1(false))
        emitStep(AuthOptionStep.AppPinStep2(false))
    }

    /**
     * The switch flips on at once and is reverted if the device cannot authenticate; the
     * preference is written only later, in enableDevicePin.
     */
    fun setDevicePinEnabled(context: Context, enabled: Boolean) {
        devicePinEnabled.value = enabled
        if (enabled) {
            val message = getBiometricAvailabilityMessage(context, AuthKind.DEVICE_PIN)
            if (message.isEmpty()) {
                emitStep(AuthOptionStep.DevicePin(true))
            } else {
                showMessage(message)
                devicePinEnabled.value = false
            }
        } else {
            disableDevicePin()
        }
    }

    /**
     * Fingerprint needs a PIN behind it. With both PINs off, the switch falls back to off and the
     * PinRequiredForFingerprint dialog opens instead.
     */
    fun setFingerprintEnabled(context: Context, enabled: Boolean) {
        fingerprintEnabled.value = enabled
        if (enabled) {
            val message = getBiometricAvailabilityMessage(context, AuthKind.DEVICE_FINGERPRINT)
            if (message.isEmpty()) {
                if (devicePinEnabled.value || pinEnabled.value) {
                    emitStep(AuthOptionStep.Fingerprint())
                } else {
                    fingerprintEnabled.value = false
                    emitStep(AuthOptionStep.PinRequiredForFingerprint())
                }
            } else {
                showMessage(message)
                fingerprintEnabled.value = false
            }
        } else {
            disableFingerprint()
        }
    }

    private fun emitStep(step: AuthOptionStep) {
        authStep.value = if (step.visible) step else null
    }

    /**
     * Fingerprint survives only while the device PIN is still on.
     */
    private fun disablePin() {
        pinEnabled.value = false
        sharedPrefsStorage.setBooleanPref("pinAuth", false)
        sharedPrefsStorage.setStringPref("pinAuthValue", "")
        if (!devicePinEnabled.value) {
            disableFingerprint()
        }
    }

    private fun disableDevicePin() {
        devicePinEnabled.value = false
        sharedPrefsStorage.setBooleanPref("devicePinAuth", false)
        if (!pinEnabled.value) {
            disableFingerprint()
        }
    }

    private fun disableFingerprint() {
        fingerprintEnabled.value = false
        sharedPrefsStorage.setBooleanPref("fingerprintAuth", false)
    }

    /**
     * devicePinEnabled is set before disablePin runs, so disablePin sees it and keeps fingerprint
     * on.
     */
    fun enableDevicePin(context: Context) {
        devicePinEnabled.value = true
        sharedPrefsStorage.setBooleanPref("devicePinAuth", true)
        disablePin()
        showMessage(context.getString(R.string.device_pin_auth_activated))
    }

    /**
     * No PIN check happens here; setFingerprintEnabled enforces that precondition before the
     * prompt.
     */
    fun enableFingerprint(context: Context) {
        fingerprintEnabled.value = true
        sharedPrefsStorage.setBooleanPref("fingerprintAuth", true)
        showMessage(context.getString(R.string.device_fingerprint_auth_activated))
    }

    /** The theme the security screen collects. */
    val uiState get() = themeMode

    /**
     * Routes through emitStep, so passing a step with visible false closes the current dialog.
     */
    fun setAuthStep(step: AuthOptionStep) = emitStep(step)

    fun onDevicePinAuthSuccess(context: Context) = enableDevicePin(context)

    fun onFingerprintAuthSuccess(context: Context) = enableFingerprint(context)

    /** A failed or cancelled system prompt leaves the option off. */
    fun onDevicePinAuthError() = disableDevicePin()

    fun onFingerprintAuthError() = disableFingerprint()

    /**
     * Passing null clears the message.
     */
    fun showMessage(message: String?) {
        statusMessage.value = message
    }

    companion object {
        /**
         * Returns an empty string when the kind can authenticate, otherwise a localized reason.
         * kind must be DEVICE_PIN or DEVICE_FINGERPRINT, the two kinds this class passes in.
         */
        fun getBiometricAvailabilityMessage(context: Context, kind: AuthKind): String {
            val biometricManager = BiometricManager.from(context)
            val authenticators = when (kind) {
                AuthKind.DEVICE_PIN -> BiometricManager.Authenticators.DEVICE_CREDENTIAL
                AuthKind.DEVICE_FINGERPRINT -> BiometricManager.Authenticators.BIOMETRIC_STRONG
                else -> null
            }
            return when (biometricManager.canAuthenticate(authenticators!!)) {
                BiometricManager.BIOMETRIC_SUCCESS -> ""
                BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> context.getString(R.string.biometric_features_not_available)
                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> context.getString(R.string.setup_device_biometric_auth)
                BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> context.getString(R.string.device_biometric_features_not_available)
                else -> context.getString(R.string.requires_android_version)
            }
        }
    }
}
