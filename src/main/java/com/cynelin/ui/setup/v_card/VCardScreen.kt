/*
 * Shows a form for editing four vCard values (first name, last name, email and phone number) and
 * sends every edit and the save tap to the view model as events. On first composition the view
 * model's vCardState is filled from the values stored in sps, and every field and error message is
 * then drawn from viewModel.uiState. A field's error string, when present, turns that field's
 * focused border to the error color and is shown right-aligned below it. A separate
 * emailOrPhoneError is shown after all four fields. The screen listens to submitResultView and
 * calls goBack only when a submit result of true arrives, and it removes that observer when the
 * effect is disposed.
 */
package com.cynelin.ui.setup.v_card

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cynelin.R
import components.PrimaryButton
import events.EventObserver

/**
 * Draws one line of message text in the theme's error color; the screen below creates it only
 * while the matching error string is non-null.
 */
@Composable
fun ErrorText(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = MaterialTheme.colorScheme.error,
        style = MaterialTheme.typography.bodyMedium
    )
}

/**
 * Draws the single-line outlined field used for all four vCard inputs. fillMaxWidth is appended to
 * the caller's modifier, so test tags passed in are kept. RoundedCornerShape(50) is a percentage,
 * so the field gets fully rounded ends.
 */
@Composable
fun VCardTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    isError: Boolean,
    keyboardOptions: KeyboardOptions
) {
    // singleLine makes the keyboard show the IME action key (Next or Done) instead of inserting a
    // newline.
    OutlinedTextField(
        value = value,
        onValueChange = { onValueChange(it) },
        modifier = modifier.fillMaxWidth(),
        label = {
            Text(
                text = label,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge
            )
        },
        keyboardOptions = keyboardOptions,
        singleLine = true,
        maxLines = 1,
        shape = RoundedCornerShape(50),
        // Only the focused border switches to the error color; the field itself is not put in error state
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = MaterialTheme.colorScheme.onBackground,
            cursorColor = MaterialTheme.colorScheme.primary,
            focusedBorderColor = if (isError) {
                MaterialTheme.colorScheme.error
            } else {
                MaterialTheme.colorScheme.primary
            },
            unfocusedBorderColor = MaterialTheme.colorScheme.outline
        )
    )
}

@Composable
fun VCardScreen(viewModel: VCardViewModel, goBack: () -> Unit) {
    val context = LocalContext.current
    // Every field value and error below reads from this one uiState value.
    val uiState = viewModel.uiState
    viewModel.themeState.collectAsState()

    // Prefill the form with the stored vCard values
    LaunchedEffect(key1 = Unit) {
        // Keyed on Unit, this runs once each time the screen enters composition and not on
        // recomposition, so later typing is not overwritten by the stored values. copy keeps every
        // other uiState property and replaces only these four.
        viewModel.vCardState.value = viewModel.uiState.copy(
            firstName = viewModel.sps.vCardFirstName,
            lastName = viewModel.sps.vCardLastName,
            email = viewModel.sps.vCardEmail,
            phoneNumber = viewModel.sps.vCardPhoneNumber
        )
    }

    // Go back once the submit result reports success
    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer is created once per effect key, so it reads goBack through this holder to reach
    // the newest lambda without re-registering.
    val currentGoBack = rememberUpdatedState(goBack)
    // Keyed on viewModel and lifecycleOwner: if either changes, the old observer is removed in
    // onDispose and a new one is registered with the new owner.
    DisposableEffect(viewModel, lifecycleOwner) {
        // Only a true result leads back; a false result leaves the user on the form with whatever
        // uiState now holds.
        val observer = EventObserver { success: Boolean ->
            if (success) {
                currentGoBack.value()
            }
        }
        viewModel.submitResultView.observe(lifecycleOwner, observer)
        // Removing the observer on dispose stops an observer left from a disposed composition from
        // calling goBack later.
        onDispose { viewModel.submitResultView.events.removeObserver(observer) }
    }

    // Main VCard screen layout
    Column(modifier = Modifier.fillMaxSize()) {
        Row {
            // Goes back at once without sending any event to the view model, so unsaved edits are
            // not submitted.
            IconButton(
                onClick = { goBack() },
                modifier = Modifier.padding(bottom = 10.dp)
            ) {
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
            }
        }
        // imePadding keeps this scroll area above the on-screen keyboard, and verticalScroll lets
        // the lower fields and the save button be reached while the keyboard is open.
        Column(
            modifier = Modifier
                .imePadding()
                .verticalScroll(rememberScrollState())
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 32.dp)
            ) {
                Text(
                    text = stringResource(R.string.edit_vcard),
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.headlineSmall
                )
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = stringResource(R.string.v_card_description),
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            // Each field is controlled: it shows only the uiState value and sends every change as
            // a VCardEvent with context to handleEvent. The text on screen changes only when
            // uiState does. ImeAction Next on the first three fields moves focus onward, and Done
            // on the phone field ends input.
            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                // First Name field
                VCardTextField(
                    modifier = Modifier.semantics { testTag = "firstNameTextField" },
                    value = uiState.firstName,
                    onValueChange = {
                        viewModel.handleEvent(VCardEvent.FirstNameChanged(it), context)
                    },
                    label = stringResource(R.string.first_name),
                    isError = uiState.firstNameError != null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
                )
                // Shown only while firstNameError is non-null and aligned to the column's end; the
                // last name, email and phone fields below follow the same pattern with their own
                // error properties.
                uiState.firstNameError?.let {
                    ErrorText(
                        text = it,
                        modifier = Modifier
                            .align(Alignment.End)
                            .semantics { testTag = "firstNameError" }
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))

                // Last Name field
                VCardTextField(
                    modifier = Modifier.semantics { testTag = "lastNameTextField" },
                    value = uiState.lastName,
                    onValueChange = {
                        viewModel.handleEvent(VCardEvent.LastNameChanged(it), context)
                    },
                    label = stringResource(R.string.last_name),
                    isError = uiState.lastNameError != null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
                )
                // lastNameError drives both this message and the last name field's focused border
                // color above.
                uiState.lastNameError?.let {
                    ErrorText(
                        text = it,
                        modifier = Modifier
                            .align(Alignment.End)
                            .semantics { testTag = "lastNameError" }
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))

                // Email field
                VCardTextField(
                    modifier = Modifier.semantics { testTag = "emailTextField" },
                    value = uiState.email,
                    onValueChange = {
                        viewModel.handleEvent(VCardEvent.EmailChanged(it), context)
                    },
                    label = stringResource(R.string.email),
                    isError = uiState.emailError != null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next)
                )
                // The email field uses KeyboardType.Email, and its message comes from emailError.
                uiState.emailError?.let {
                    ErrorText(
                        text = it,
                        modifier = Modifier
                            .align(Alignment.End)
                            .semantics { testTag = "emailError" }
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))

                // Phone Number field
                VCardTextField(
                    modifier = Modifier.semantics { testTag = "phoneNumberTextField" },
                    value = uiState.phoneNumber,
                    onValueChange = {
                        viewModel.handleEvent(VCardEvent.PhoneNumberChanged(it), context)
                    },
                    label = stringResource(R.string.phone_number),
                    isError = uiState.phoneError != null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done)
                )
                // The phone message reads phoneError, while the field's test tag and value use the
                // phoneNumber names.
                uiState.phoneError?.let {
                    ErrorText(
                        text = it,
                        modifier = Modifier
                            .align(Alignment.End)
                            .semantics { testTag = "phoneNumberError" }
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))

                // Phone Or Email Error
                uiState.emailOrPhoneError?.let {
                    // emailOrPhoneError belongs to no single field, so it changes no border and
                    // appears only as this text after all four fields.
                    ErrorText(
                        text = it,
                        modifier = Modifier
                            .align(Alignment.End)
                            .semantics { testTag = "phoneOrEmailIsRequiredError" }
                    )
                }
            }
            Spacer(modifier = Modifier.imePadding())
            Column(modifier = Modifier.fillMaxSize()) {
                // Submit Button
                PrimaryButton(
                    Modifier
                        .padding(32.dp)
                        .semantics { testTag = "saveVCardButton" },
                    stringResource(R.string.save_vcard),
                    {
                        // Submit carries the context and the same context is passed again. Leaving
                        // the screen after a save is not done here but by the submitResultView
                        // observer above, once it receives true.
                        viewModel.handleEvent(VCardEvent.Submit(context), context)
                    }
                )
            }
        }
    }
}
