/*
 * Renders the security settings screen: a fixed back button above a scrollable list of switches
 * for the fingerprint reader, device PIN and custom app PIN, each forwarding its toggle to the
 * AuthOptionsViewModel together with the Android context. The view model's current auth step
 * decides what appears below the list. The two app-PIN steps show a PIN entry dialog whose results
 * go back through submitPin, showMessage or resetPinSetup. The device PIN and fingerprint steps
 * launch system authentication from an effect and report the outcome to the matching success or
 * error handler. Any text set through showMessage is shown as a short toast and then cleared.
 */
package app.settings.security

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import auth.AuthMethod
import com.cynelin.R
import com.cynelin.ui.settings.auth_options.AuthOptionStep
import com.cynelin.ui.settings.auth_options.AuthOptionsViewModel
import com.cynelin.ui.settings.auth_options.launchDeviceAuthentication
import com.cynelin.ui.settings.auth_options.showPinEntryDialog
import settings.SettingsItem
import theme.AppTypography
import app.imagecrop.findActivity

@Composable
fun SettingsSecurity(
    viewModel: AuthOptionsViewModel,
    modifier: Modifier = Modifier,
    goBack: () -> Unit,
    onError: (String) -> Unit = {}
) {
    // This context is passed into the view model setters and authentication callbacks, and is also
    // used to build toasts and strings.
    val context = LocalContext.current
    viewModel.uiState.collectAsState(initial = null)

    // -- TOAST SHOW -----------------------------------------------------
    LaunchedEffect(viewModel.statusMessage.value) {
        // The effect is keyed on the message text, so it reruns whenever the text changes; for
        // example "X" becomes a toast, the value is reset to null, and the rerun with null shows
        // nothing.
        viewModel.statusMessage.value?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            // Resetting to null is what lets the same text toast again later, because the key goes
            // from the text to null and then back to the text.
            viewModel.showMessage(null)
        }
    }

    // The back button sits in this outer column outside the scrolling area, so it stays in place
    // while the settings scroll.
    Column(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface),
    ) {

        // ----------------------------- HEADER -----------------------------
        IconButton(
            onClick = { goBack() },
            modifier = modifier.padding(bottom = 8.dp),
            content = backButtonContent
        )

        Column(modifier = Modifier.fillMaxSize()) {
            // Only this inner column scrolls; the horizontal padding applies to the settings
            // content and not to the header.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = stringResource(R.string.settings_security),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.displaySmall
                )

                // ----------------------------- BIOMETRICS -----------------------------
                Column {
                    Text(
                        text = stringResource(R.string.biometrics),
                        modifier = Modifier.padding(vertical = 24.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = AppTypography.titleSmall
                    )

                    // The checked value comes from the view model and not from local state, so the
                    // switch only changes position once the view model updates fingerprintEnabled.
                    SettingsItem(
                        modifier = Modifier.padding(bottom = 24.dp),
                        switchModifier = Modifier.semantics { contentDescription = "deviceFingerprintReaderSwitch" },
                        title = stringResource(R.string.settings_device_fingerprint_reader),
                        hasSwitch = true,
                        checked = viewModel.fingerprintEnabled.value,
                        onCheckedChange = { viewModel.setFingerprintEnabled(context, it) }
                    )

                    Divider()
                }

                // ----------------------------- DEVICE PIN --------------------------------
                Text(
                    text = stringResource(R.string.settings_pin),
                    modifier = Modifier.padding(vertical = 24.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = AppTypography.titleSmall
                )

                // This works like the fingerprint switch but reads devicePinEnabled and calls
                // setDevicePinEnabled.
                SettingsItem(
                    switchModifier = Modifier.semantics { contentDescription = "devicePINCodeSwitch" },
                    title = stringResource(R.string.settings_device_pin_code),
                    hasSwitch = true,
                    checked = viewModel.devicePinEnabled.value,
                    onCheckedChange = { viewModel.setDevicePinEnabled(context, it) }
                )

                // The spacer separates the device PIN switch from the app PIN switch.
                Spacer(modifier = Modifier.height(24.dp))

                // ------------------------------- APP PIN ---------------------------------
                SettingsItem(
                    modifier = Modifier.padding(bottom = 24.dp),
                    switchModifier = Modifier.semantics { contentDescription = "customPINCodeSwitch" },
                    title = stringResource(R.string.settings_custom_pin_code),
                    hasSwitch = true,
                    checked = viewModel.pinEnabled.value,
                    onCheckedChange = { viewModel.setPinEnabled(context, it) }
                )
            }
        }

        // ----------------------------- DIALOGS & MESSAGES ----------------------------
        val activity = LocalContext.current.findActivity() as AppCompatActivity

        // The when expression does two jobs: it shows the dialog or message for the current step
        // as part of composition, and it yields a non-null AuthMethod only for the DevicePin and
        // Fingerprint steps, which starts the system prompt below.
        val authMethod: AuthMethod? = when (viewModel.authStep.value) {
            is AuthOptionStep.PinRequiredForFingerprint -> {
                // This sets the status message once while the step is current. The effect above
                // turns it into a toast and then clears it.
                val pinRequiredMessage = stringResource(R.string.pin_setup_required)
                // Keying on the step sets the message once when the step is entered, instead of on
                // every recomposition while the step stays current.
                LaunchedEffect(viewModel.authStep.value) { viewModel.showMessage(pinRequiredMessage) }
                null
            }

            is AuthOptionStep.AppPinStep1 -> {
                // In the first app-PIN step the entered PIN goes to submitPin with true as its
                // second argument, and dismissing the dialog calls resetPinSetup.
                showPinEntryDialog(
                    title = stringResource(R.string.pin_code),
                    message = stringResource(R.string.set_pin_code_dialog),
                    confirmText = stringResource(R.string.set),
                    onConfirm = { pin -> viewModel.submitPin(pin, true, context) },
                    onInvalid = {
                        viewModel.showMessage(
                            context.getString(R.string.insert_valid_pin)
                        )
                    },
                    onDismiss = { viewModel.resetPinSetup() }
                )
                // The dialog steps yield null, so they never start the system authentication
                // effect.
                null
            }

            is AuthOptionStep.AppPinStep2 -> {
                // The confirmation step uses the same dialog with different texts and passes false
                // to submitPin; invalid input and dismissal are handled the same way as in the
                // first step.
                showPinEntryDialog(
                    title = stringResource(R.string.confirm_code),
                    message = stringResource(R.string.please_confirm_code),
                    confirmText = stringResource(R.string.confirm),
                    onConfirm = { pin -> viewModel.submitPin(pin, false, context) },
                    onInvalid = {
                        viewModel.showMessage(
                            context.getString(R.string.insert_valid_pin)
                        )
                    },
                    onDismiss = { viewModel.resetPinSetup() }
                )
                null
            }

            // Device PIN / fingerprint steps launch the system authentication prompt below
            is AuthOptionStep.DevicePin -> AuthMethod.DEVICE_PIN
            is AuthOptionStep.Fingerprint -> AuthMethod.DEVICE_FINGERPRINT

            // No step to handle - don't show dialog
            else -> null
        }

        // The prompt is launched from an effect when a device step becomes current. Both
        // callbacks set the step to DevicePinStep(false) before calling the handler for the
        // captured method.
        if (authMethod != null) {
            // Keying on authMethod launches the prompt once for each method value, instead of
            // again on every recomposition.
            LaunchedEffect(authMethod) {
            launchDeviceAuthentication(
                activity,
                authMethod,
                {
                    viewModel.setAuthStep(AuthOptionStep.DevicePin(false))
                    // authMethod is the value captured when the effect started, and the when above
                    // only produces DEVICE_PIN or DEVICE_FINGERPRINT here, so the else branch does
                    // nothing.
                    when (authMethod) {
                        AuthMethod.DEVICE_PIN -> viewModel.onDevicePinAuthSuccess(context)
                        AuthMethod.DEVICE_FINGERPRINT -> viewModel.onFingerprintAuthSuccess(context)
                        else -> {}
                    }
                },
                {
                    viewModel.setAuthStep(AuthOptionStep.DevicePin(false))
                    when (authMethod) {
                        // Failures go to a separate error handler for each method, and no context
                        // is passed to them.
                        AuthMethod.DEVICE_PIN -> viewModel.onDevicePinAuthError()
                        AuthMethod.DEVICE_FINGERPRINT -> viewModel.onFingerprintAuthError()
                        else -> {}
                    }
                },
                context
            )
            }
        }
    }
}
