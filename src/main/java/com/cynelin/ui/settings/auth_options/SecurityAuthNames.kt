package com.cynelin.ui.settings.auth_options

import android.content.Context

// The names SecurityAuthScreen reads AuthOptionsViewModel under.

val AuthOptionsViewModel.showToast get() = statusMessage

fun AuthOptionsViewModel.setToastMessage(message: String?) = showMessage(message)

val AuthOptionsViewModel.isFingerprintActive get() = fingerprintEnabled

val AuthOptionsViewModel.isDeviceCodeActive get() = devicePinEnabled

val AuthOptionsViewModel.isAppLevelActive get() = pinEnabled

fun AuthOptionsViewModel.onClickFingerprintSwitch(context: Context, enabled: Boolean) = setFingerprintEnabled(context, enabled)

fun AuthOptionsViewModel.onClickDeviceCodeSwitch(context: Context, enabled: Boolean) = setDevicePinEnabled(context, enabled)

fun AuthOptionsViewModel.onClickAppPinSwitch(context: Context, enabled: Boolean) = setPinEnabled(context, enabled)

val AuthOptionsViewModel.currentStep get() = authStep

fun AuthOptionsViewModel.setCurrentStep(step: AuthOptionStep) = setAuthStep(step)

/** isPinAvailable is true for the first entry and false for the confirming one. */
fun AuthOptionsViewModel.onAppPinCodesSet(pins: Array<String>, isPinAvailable: Boolean, context: Context) =
    submitPin(pins, isPinAvailable, context)

fun AuthOptionsViewModel.clearSteps() = resetPinSetup()

fun AuthOptionsViewModel.onDevicePinAuthCancel() = onDevicePinAuthError()

fun AuthOptionsViewModel.onFingerprintAuthCancel() = onFingerprintAuthError()
