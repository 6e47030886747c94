package com.cynelin.ui.settings.auth_options

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import auth.AuthMethod

/**
 * The security page's name for [showBiometricPrompt]: the system prompt for the device credential
 * (DEVICE_PIN) or a biometric (DEVICE_FINGERPRINT); onSuccess or onError runs with its outcome.
 */
fun launchDeviceAuthentication(
    activity: AppCompatActivity,
    method: AuthMethod,
    onSuccess: () -> Unit,
    onError: () -> Unit,
    context: Context,
) = showBiometricPrompt(activity, method, onSuccess, onError, context)

/**
 * The security page's name for [PinEntryDialog]: a four-digit PIN, one digit per field; confirming
 * with a field left empty calls onInvalid instead of onConfirm.
 */
@Composable
fun showPinEntryDialog(
    title: String,
    message: String,
    confirmText: String,
    onConfirm: (Array<String>) -> Unit,
    onInvalid: () -> Unit,
    onDismiss: () -> Unit,
) = PinEntryDialog(title, message, confirmText, onConfirm, onInvalid, onDismiss)
