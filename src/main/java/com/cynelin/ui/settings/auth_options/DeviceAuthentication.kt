package com.cynelin.ui.settings.auth_options

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import auth.AuthMethod
import com.cynelin.R

/**
 * Shows the system prompt for the device credential (DEVICE_PIN) or a strong biometric
 * (DEVICE_FINGERPRINT); onSuccess or onError runs with its outcome.
 */
fun launchDeviceAuthentication(
    activity: FragmentActivity,
    method: AuthMethod,
    onSuccess: () -> Unit,
    onError: () -> Unit,
    context: Context,
) {
    val prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(context),
        object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onSuccess()
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = onError()
        })
    val info = BiometricPrompt.PromptInfo.Builder()
    if (method == AuthMethod.DEVICE_PIN) {
        info.setTitle(context.getString(R.string.settings_device_pin_code))
            .setAllowedAuthenticators(BiometricManager.Authenticators.DEVICE_CREDENTIAL)
    } else {
        info.setTitle(context.getString(R.string.settings_device_fingerprint_reader))
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .setNegativeButtonText(context.getString(R.string.cancel))
    }
    prompt.authenticate(info.build())
}

/**
 * A dialog asking for a four-digit PIN, one digit per field; confirming with a field left empty
 * calls onInvalid instead of onConfirm.
 */
@Composable
fun showPinEntryDialog(
    title: String,
    message: String,
    confirmText: String,
    onConfirm: (Array<String>) -> Unit,
    onInvalid: () -> Unit,
    onDismiss: () -> Unit,
) {
    val pinBuffer = remember { mutableStateOf(arrayOfNulls<String>(4)) }
    val digits = remember { mutableStateOf(List(4) { "" }) }
    val updaters = listOf(
        PinDigit0Updater(pinBuffer), PinDigit1Updater(pinBuffer),
        PinDigit2Updater(pinBuffer), PinDigit3Updater(pinBuffer),
    )
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column {
            Text(message)
            Row {
                for (index in 0..3) {
                    OutlinedTextField(
                        value = digits.value[index],
                        onValueChange = { text ->
                            val digit = text.takeLast(1).filter { it.isDigit() }
                            digits.value = digits.value.toMutableList().also { it[index] = digit }
                            if (digit.isNotEmpty()) updaters[index](digit) else pinBuffer.value[index] = null
                        },
                        modifier = Modifier.width(56.dp),
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    )
                }
            }
            }
        },
        confirmButton = {
            TextButton(onClick = PinCheckAction(pinBuffer, onInvalid) { pin -> onConfirm(pin.requireNoNulls()) }) {
                Text(confirmText)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}
