/*
 * Builds the security settings screen where the user turns fingerprint, device-credential and app
 * PIN locking on or off, along with the dialogs and system prompt those switches lead to. Each
 * switch passes its new value to AuthOptionsViewModel, which responds by changing currentStep.
 * SecurityAuthScreen reads that step on every recomposition and either shows PinEntryDialog (a
 * first entry, then a confirmation) or launches showBiometricPrompt for a device PIN or a
 * fingerprint. Either prompt outcome sets the step to DevicePin(false) and then calls the matching
 * view model handler. Toast text also goes through the view model: any branch sets it, and the
 * screen shows it once and then clears it.
 */
package com.cynelin.ui.settings.auth_options

import android.content.Context
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Surface
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat

import auth.AuthMethod as AuthType
import auth.BiometricCallback

import com.cynelin.R

import components.AppText as CaptionText
import components.AppDivider as ListDivider
import components.AppText as TitleText

import theme.appColors

import keyboard.keyboardAsState

import theme.ExtendedTheme

import changetheme.ThemeMode

import app.imagecrop.findActivity

import components.SettingsToggleSwitch

/**
 * Holds no state of its own. Switch values, the current step and the toast message all live in
 * viewModel, so this function only draws them and forwards events. The hosting activity must be an
 * AppCompatActivity, because showBiometricPrompt needs one and the cast below throws otherwise.
 * The modifier parameter is applied only to the title text, not to the root column.
 */
@Composable
fun SecurityAuthScreen(
    viewModel: AuthOptionsViewModel,
    goBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    // This is null until the flow emits. The back icon choice below treats null like following the
    // system theme.
    val themeMode by viewModel.themeMode.collectAsState(initial = null)

    // The effect is keyed on the message itself, so each new non-null message runs it once.
    // Clearing the message to null afterwards means the same text can be shown again later,
    // because the key passes through null in between.
    LaunchedEffect(viewModel.showToast.value) {
        viewModel.showToast.value?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.setToastMessage(null)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // Picks the dark variant when the stored mode is DARK. It also picks it when the mode is
        // anything other than LIGHT (including the initial null) and the system is dark. For
        // example, a null mode with a dark system gives ic_back_primary_black.
        val image =
            if (themeMode == ThemeMode.DARK || (themeMode != ThemeMode.LIGHT && isSystemInDarkTheme()))
                R.drawable.ic_back_primary_black
            else R.drawable.ic_back_primary

        // The back arrow is a plain image with a click handler, and its empty contentDescription
        // gives it no spoken label.
        Image(
            modifier = Modifier
                .padding(start = 24.dp, top = 16.dp, bottom = 10.dp)
                .clickable { goBack() },
            painter = painterResource(image),
            contentDescription = ""
        )

        TitleText(
            text = stringResource(R.string.fingerprint_reader),
            fontSize = 32.sp,
            lineHeight = 38.sp,
            modifier = modifier.padding(start = 16.dp, end = 16.dp, bottom = 20.dp),
            color = ExtendedTheme.colors.title,
            textAlign = TextAlign.Start
        )
        ListDivider()

        // Each switch shows the view model's stored value and hands the requested new value, with
        // the context, to its own handler. The switch only changes on screen if that handler
        // updates isFingerprintActive, isDeviceCodeActive or isAppLevelActive.
        SettingsToggleSwitch(
            title = stringResource(R.string.device_fingerprint_reader),
            checked = viewModel.isFingerprintActive.value,
            onCheckedChanged = { savedState ->
                viewModel.onClickFingerprintSwitch(context, savedState)
            },
        )
        ListDivider()

        CaptionText(
            text = stringResource(R.string.device),
            color = ExtendedTheme.colors.caption,
            fontSize = 13.sp,
            modifier = Modifier.padding(start = 15.dp, top = 15.dp, bottom = 15.dp),
            textAlign = TextAlign.Center
        )
        ListDivider()

        SettingsToggleSwitch(
            title = stringResource(R.string.device_pin_code),
            checked = viewModel.isDeviceCodeActive.value,
            onCheckedChanged = { savedState ->
                viewModel.onClickDeviceCodeSwitch(context, savedState)
            },
        )
        ListDivider()

        SettingsToggleSwitch(
            title = stringResource(R.string.pin_code),
            checked = viewModel.isAppLevelActive.value,
            onCheckedChanged = { savedState ->
                viewModel.onClickAppPinSwitch(context, savedState)
            },
        )
        ListDivider()
    }

    // Resolved before the when so the prompt launch below can use it. The as cast throws
    // ClassCastException if the hosting activity is not an AppCompatActivity.
    val activity = LocalContext.current.findActivity() as AppCompatActivity
    // Maps the current step either to a composable side branch (a dialog or a toast), which yields
    // null, or to the AuthType that needs a system prompt. Because this runs on every
    // recomposition, each dialog stays on screen exactly as long as its step is current.
    val authType = when (viewModel.currentStep.value) {
        is AuthOptionStep.AppPinStep1 -> {
            // Step 1 sends the entered characters with isPinAvailable = true, and step 2 sends
            // them with false; the view model decides what follows. An incomplete entry only shows
            // a toast and leaves the dialog open. Cancelling or a back press clears the steps.
            PinEntryDialog(
                titleText = stringResource(R.string.pin_code),
                descriptionText = stringResource(R.string.set_pin_code_dialog),
                confirmText = stringResource(R.string.set),
                onConfirmPin = { pins ->
                    viewModel.onAppPinCodesSet(pins, isPinAvailable = true, context = context)
                },
                onInvalidPin = {
                    viewModel.setToastMessage(context.getString(R.string.insert_valid_pin))
                },
                onCancel = {
                    viewModel.clearSteps()
                }
            )
            null
        }

        is AuthOptionStep.AppPinStep2 -> {
            // Confirmation entry. It uses the same dialog and callbacks as step 1, differing only
            // in its texts and in isPinAvailable = false.
            PinEntryDialog(
                titleText = stringResource(R.string.confirm_code),
                descriptionText = stringResource(R.string.please_confirm_code),
                confirmText = stringResource(R.string.confirm),
                onConfirmPin = { pins ->
                    viewModel.onAppPinCodesSet(pins, isPinAvailable = false, context = context)
                },
                onInvalidPin = {
                    viewModel.setToastMessage(context.getString(R.string.insert_valid_pin))
                },
                onCancel = {
                    viewModel.clearSteps()
                }
            )
            null
        }

        is AuthOptionStep.DevicePin -> AuthType.DEVICE_PIN

        is AuthOptionStep.Fingerprint -> AuthType.DEVICE_FINGERPRINT

        is AuthOptionStep.PinRequiredForFingerprint -> {
            // The toast is requested from a LaunchedEffect rather than directly during
            // composition. That way it fires once when this step appears, keyed on the message,
            // instead of on every recomposition.
            val pinRequiredMessage = stringResource(R.string.pin_setup_required)
            LaunchedEffect(pinRequiredMessage) {
                viewModel.setToastMessage(pinRequiredMessage)
            }
            null
        }

        else -> null
    }

    // Keyed on the auth type, so the prompt launches once when that type appears and not again on
    // later recompositions while it stays the same. A different type launches a new prompt.
    authType?.let { type ->
        LaunchedEffect(type) {
            // Both outcomes first move the step to DevicePin(false) and then call the handler for
            // the type that was prompted. Types other than DEVICE_PIN and DEVICE_FINGERPRINT get
            // no handler call.
            showBiometricPrompt(
                activity = activity,
                authType = type,
                onSuccess = {
                    viewModel.setCurrentStep(AuthOptionStep.DevicePin(false))
                    when (type) {
                        AuthType.DEVICE_PIN -> viewModel.onDevicePinAuthSuccess(context)
                        AuthType.DEVICE_FINGERPRINT -> viewModel.onFingerprintAuthSuccess(context)
                        else -> {}
                    }
                },
                onCancel = {
                    viewModel.setCurrentStep(AuthOptionStep.DevicePin(false))
                    when (type) {
                        AuthType.DEVICE_PIN -> viewModel.onDevicePinAuthCancel()
                        AuthType.DEVICE_FINGERPRINT -> viewModel.onFingerprintAuthCancel()
                        else -> {}
                    }
                },
                context = context
            )
        }
    }
}

/**
 * Modal dialog that collects a four-character code into pins, using one PinInputField per slot.
 * The caller owns what happens next: onConfirmPin receives the four strings in field order,
 * onInvalidPin fires if any slot is empty, and onCancel fires from the Cancel button or a back
 * press. Clicks outside the card are ignored.
 */
@Composable
fun PinEntryDialog(
    titleText: String,
    descriptionText: String,
    confirmText: String,
    onConfirmPin: (Array<String>) -> Unit,
    onInvalidPin: () -> Unit,
    onCancel: () -> Unit
) {
    val keyboardState = keyboardAsState()
    // Four null slots, one per field. The array size alone decides how many fields are drawn and
    // which one counts as last.
    val pins = remember {
        mutableStateOf<Array<String?>>(
            arrayOfNulls(4)
        )
    }
    Dialog(
        onDismissRequest = { onCancel() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // Because usePlatformDefaultWidth is off and the box below fills the window, this grey
        // surface becomes a full-window backdrop behind the card.
        Surface(color = colorResource(R.color.color50PercentTransparentGrey)) {
            // While the keyboard is shown the card moves to the top so the fields stay visible
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = if (keyboardState.value == app.keyboard.VisibilityState.Opened) Alignment.TopCenter else Alignment.Center
            ) {
                Box(
                    modifier = Modifier.background(MaterialTheme.colorScheme.background)
                ) {
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 40.dp)
                            .padding(top = 54.dp, bottom = 24.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = titleText,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyLarge.copy(color = Color.Black),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium
                        )

                        Spacer(modifier = Modifier.size(18.dp))
                        Text(
                            text = descriptionText,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.labelSmall,
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            fontSize = 13.sp,
                            color = Color.Black
                        )
                        Spacer(modifier = Modifier.size(40.dp))
                        // A single FocusManager is shared by all four fields, so each one can move
                        // focus to its neighbour.
                        val focusManager = LocalFocusManager.current
                        Row(horizontalArrangement = Arrangement.Center) {
                            // Each field writes only its own index. The code assigns a copied
                            // array instead of editing in place, so the state receives a new array
                            // reference and readers see the update. For example, typing 7 in the
                            // third field turns [1, 2, null, null] into [1, 2, 7, null].
                            pins.value.indices.forEach { index ->
                                PinInputField(
                                    focusManager = focusManager,
                                    isFirstPin = index == 0,
                                    isLastPin = index == pins.value.lastIndex,
                                    onPinInserted = { pin ->
                                        pins.value = pins.value.copyOf().also { it[index] = pin }
                                    }
                                )
                            }
                        }

                        Spacer(modifier = Modifier.size(45.dp))
                        Row(horizontalArrangement = Arrangement.SpaceBetween) {
                            TextButton(
                                onClick = onCancel
                            ) {
                                Text(
                                    text = stringResource(R.string.cancel),
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.bodyLarge.copy(color = Color.Black),
                                    modifier = Modifier
                                        .align(Alignment.CenterVertically)
                                        .padding(end = 24.dp),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Medium
                                )
                            }
                            // Reads the array at the moment of the click. [1, 2, null, 4] triggers
                            // onInvalidPin, while a full array is passed on as non-null strings
                            // via requireNoNulls. requireNoNulls cannot throw here, because nulls
                            // were ruled out just before.
                            TextButton(
                                onClick = {
                                    val enteredPins = pins.value
                                    if (enteredPins.any { it == null }) {
                                        onInvalidPin()
                                    } else {
                                        onConfirmPin(enteredPins.requireNoNulls())
                                    }
                                }
                            ) {
                                Text(
                                    text = confirmText,
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.bodyLarge.copy(color = Color.Black),
                                    modifier = Modifier.align(Alignment.CenterVertically),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Medium
                                )
                            }

                        }

                    }
                }
            }
        }
    }
}

/**
 * One-character box for a single code slot. It keeps its own text and reports each change to
 * onPinInserted: a character, or null when cleared. It also drives focus through the shared
 * FocusManager, moving forward after a character unless it is the last field.
 */
@Composable
fun PinInputField(
    focusManager: FocusManager,
    isFirstPin: Boolean = false,
    isLastPin: Boolean = false,
    onPinInserted: (String?) -> Unit
) {
    // This is local display text only. The dialog's pins array is updated through onPinInserted
    // and is never read back from here.
    var text by remember { mutableStateOf(TextFieldValue("", TextRange(0, 0))) }
    val textFieldModifier = Modifier
        .absolutePadding(left = 50.dp, right = 50.dp)
        .onFocusChanged { }
        .onKeyEvent { keyEvent ->
            // Handle backspace and trigger focus change to previous field
            if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.Backspace && !isFirstPin) {
                focusManager.moveFocus(FocusDirection.Previous)
            }
            // Returning false leaves the key event unconsumed, so the text field still processes
            // the backspace after focus has been asked to move.
            false
        }

    // Only the last character of the new text is kept, so typing into a filled box replaces its
    // content. For example, with "3" shown, typing 7 yields "37": the box shows "7", reports "7"
    // and moves focus on. Empty text (the character deleted) resets the box and reports null
    // without moving focus.
    TextField(
        value = text,
        onValueChange = { newText ->
            val char = newText.text.lastOrNull()?.toString()
            if (char != null) {
                if (char.length <= 1) {
                    // The cursor goes after the kept character, so the next keystroke lands behind
                    // it and is read as the last character.
                    text = TextFieldValue(char, selection = TextRange(char.length, char.length))
                }
                onPinInserted(char.ifEmpty { null })
                if (!isLastPin) {
                    focusManager.moveFocus(FocusDirection.Next)
                }
            } else {
                text = TextFieldValue("", selection = TextRange(0, 0))
                onPinInserted(null)
            }
        },
        modifier = textFieldModifier,
        textStyle = TextStyle(
            fontSize = 17.sp,
            fontWeight = FontWeight(400),
            fontFamily = FontFamily(Font(R.font.sf_pro_regular)),
            letterSpacing = (-0.41).sp,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.NumberPassword,
            imeAction = if (!isLastPin) ImeAction.Next else ImeAction.Done
        ),
        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Next) }),
        singleLine = true,
        shape = RoundedCornerShape(20),
        colors = TextFieldDefaults.textFieldColors(
            textColor = appColors().content,
            cursorColor = appColors().content,
            focusedIndicatorColor = appColors().outline,
            unfocusedIndicatorColor = appColors().outline,
            backgroundColor = MaterialTheme.colorScheme.background
        )
    )
}

/**
 * Shows the system authentication sheet for one AuthType. It reports the outcome through onSuccess
 * or onCancel, which are handed to BiometricCallback.
 */
fun showBiometricPrompt(
    activity: AppCompatActivity,
    authType: AuthType,
    onSuccess: () -> Unit,
    onCancel: () -> Unit,
    context: Context
) {

    val descriptionTxt: String = when (authType) {
        AuthType.DEVICE_PIN -> context.getString(R.string.enter_pin_code)
        AuthType.DEVICE_FINGERPRINT -> context.getString(R.string.touch_fingerprint_sensor)
        else -> "" // never reachable
    }

    // The prompt delivers its callbacks on this executor, so onSuccess and onCancel run on the
    // main thread.
    val executor = ContextCompat.getMainExecutor(activity)

    val authenticationCallback = BiometricCallback(
        onCancel = { onCancel() },
        onSuccess = { onSuccess() }
    )

    // The prompt is bound to the activity, which is why the screen needs an AppCompatActivity (a
    // FragmentActivity) as host.
    val biometricPrompt = BiometricPrompt(activity, executor, authenticationCallback)

    val promptInfoBuilder = BiometricPrompt.PromptInfo.Builder()
        .setTitle(context.getString(R.string.cynelin_secure_login))
        .setDescription(descriptionTxt)
    // The androidx PromptInfo builder rejects a negative button when device credentials are
    // allowed and requires one otherwise. So DEVICE_PIN allows only the screen-lock credential and
    // sets no button, while DEVICE_FINGERPRINT keeps the default biometric authenticators and adds
    // a Cancel button.
    when (authType) {
        AuthType.DEVICE_PIN -> {
            promptInfoBuilder.setAllowedAuthenticators(BiometricManager.Authenticators.DEVICE_CREDENTIAL)
        }

        AuthType.DEVICE_FINGERPRINT -> {
            promptInfoBuilder.setNegativeButtonText(context.getString(R.string.cancel))
        }

        else -> {}
    }
    // Starts the prompt at once and returns nothing; the result arrives only through the callback.
    biometricPrompt.authenticate(promptInfoBuilder.build())
}
