/*
 * Renders the registration form: a back button, a header, email and password fields that validate
 * as the user types, a checklist of password rules, the agreement text, a create-account button
 * and a sign-in link. On each keystroke the handler stores the field text and then asks the view
 * model for an error message for that value. The password handler also re-runs a local regex. On
 * the next recomposition, the texts, messages and derived flags choose the icons, border colors,
 * rule-row colors and test tags. The button calls the view model's register only after both
 * messages are empty and the password matches the regex; back and sign-in are passed to the
 * caller's callbacks.
 */
package registration.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cynelin.R
import com.cynelin.ui.setup.registration.RegistrationViewModel
import components.BackArrowButton
import components.PrimaryButton
import app.onboarding.nav.LoginDestination as Screen
import theme.AppTypography
import java.util.regex.Pattern

/**
 * All form state is held here. The caller supplies only the back and sign-in callbacks and the
 * view model, which validates the fields and registers the account.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun RegistrationFormContent(
    onBack: () -> Unit,
    onLoginClick: (String) -> Unit,
    viewModel: RegistrationViewModel,
) {
    // Painters are loaded up front, so the state-dependent icon choices below only pick between
    // ready painters, such as the visibility on/off pair.
    val backArrow = painterResource(R.drawable.ic_m3_back_arrow)
    val cynelinLogo = painterResource(R.drawable.ic_m3_cynelin_logo)
    val personVector = painterResource(R.drawable.ic_m3_person)
    val checkCircle = painterResource(R.drawable.ic_m3_check)
    val informationIcon = painterResource(R.drawable.ic_m3_info)
    val lockIcon = painterResource(R.drawable.ic_m3_lock)
    val visibilityOnIcon = painterResource(R.drawable.ic_m3_visibility_on)
    val visibilityOffIcon = painterResource(R.drawable.ic_m3_visibility_off)

    // Field texts and the visibility toggle use rememberSaveable, so they are restored after a
    // configuration change.
    var emailAddressState by rememberSaveable { mutableStateOf("") }
    var passwordAddressState by rememberSaveable { mutableStateOf("") }
    var isPasswordVisible by rememberSaveable { mutableStateOf(false) }

    // Unlike the field texts, this flag is held with plain remember. Only the password change
    // handler and the Done action update it; it is never derived from the restored text.
    var isPasswordValid by remember { mutableStateOf(false) }

    // The view model returns one of three states. Null means the field has not been edited yet. An
    // empty string is treated as passing: it shows the check icon and lets the button enable. Any
    // other text is treated as failing: it shows the info icon and the error border.
    var emailErrorState by remember { mutableStateOf<String?>(null) }
    var passwordErrorState by remember { mutableStateOf<String?>(null) }

    // The label switches to bodySmall while its field has focus and back to bodyLarge on blur,
    // whether or not the field holds text.
    var emailLabelStyle by remember { mutableStateOf(AppTypography.bodyLarge) }
    var passwordLabelStyle by remember { mutableStateOf(AppTypography.bodyLarge) }

    // At least one uppercase letter, one lowercase letter and eight characters
    val passwordRegex = Regex("^(?=.*[A-Z])(?=.*[a-z]).{8,}$")

    // These three flags are recomputed from the current password on every recomposition and drive
    // only the checklist rows. For example, "Abcdefg" gives uppercase true, lowercase true and
    // minimum count false, because 7 < 8.
    val isPasswordHasUpperCase = Pattern.compile("[A-Z]").matcher(passwordAddressState).find()

    val isPasswordHasLowerCase = Pattern.compile("[a-z]").matcher(passwordAddressState).find()

    // Any character counts toward the length, so eight characters of any kind meet this rule,
    // including digits and spaces.
    val isPasswordHasMinCount = passwordAddressState.length >= 8

    // These are captured during composition so that the Done action, which runs outside
    // composition, can hide the keyboard and clear focus. The keyboard controller may be null,
    // which is why it is called with ?. below.
    val keyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // The back button sits outside the scrolling column, so it stays fixed at the top while the
    // rest of the form scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
    ) {
        // This delegates to the caller's onBack, which RegistrationContent wires to upPress,
        // instead of navigating itself.
        BackArrowButton(
            modifier = Modifier.semantics { testTag = "backButton" },
            onClick = { onBack() },
            painter = backArrow,
        )

        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The logo has no content description, so tests find it by its "logo" tag.
                Image(
                    painter = cynelinLogo,
                    contentDescription = null,
                    modifier = Modifier
                        .width(90.dp)
                        .padding(top = 32.dp)
                        .semantics { testTag = "logo" },
                )

                Spacer(modifier = Modifier.height(24.dp))

                Text(
                    text = stringResource(id = R.string.m3_registration_lets_create_your_cynelin_account),
                    modifier = Modifier
                        .padding(horizontal = 40.dp)
                        .semantics { testTag = "titleText" },
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Center,
                    style = AppTypography.headlineMedium,
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            // Email is validated on every change, not on blur. The text is stored first, then the
            // view model's message for that same value replaces emailErrorState.
            OutlinedTextField(
                value = emailAddressState,
                onValueChange = {
                    emailAddressState = it
                    emailErrorState = viewModel.validateEmail(context, it)
                },
                modifier = Modifier
                    .semantics { testTag = "emailField" }
                    .onFocusChanged {
                        // Setting the style from isFocused makes the label shrink on entering the
                        // field and grow back on leaving it.
                        emailLabelStyle = if (it.isFocused) AppTypography.bodySmall else AppTypography.bodyLarge
                    }
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                textStyle = AppTypography.bodyLarge,
                label = {
                    Text(
                        text = stringResource(id = R.string.m3_registration_email_address),
                        style = emailLabelStyle,
                    )
                },
                leadingIcon = {
                    Icon(personVector, null)
                },
                trailingIcon = {
                    if (emailErrorState != null && emailErrorState != "") {
                        // A non-empty message means validation failed, so the info icon is shown.
                        Icon(informationIcon, null)
                    } else if (emailErrorState == "") {
                        // An empty message means validation passed. A null state, meaning the
                        // field is untouched, shows no icon at all.
                        Icon(checkCircle, null)
                    }
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next,
                ),
                singleLine = true,
                maxLines = 1,
                shape = RoundedCornerShape(50.dp),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = MaterialTheme.colorScheme.onSurface,
                    cursorColor = MaterialTheme.colorScheme.primary,
                    focusedBorderColor =
                    if (emailErrorState != null && emailErrorState !== "") {
                        // The error color applies only while the field has focus. When unfocused,
                        // the border always uses the outline color, whatever the validation
                        // result.
                        MaterialTheme.colorScheme.error
                    } else {
                        MaterialTheme.colorScheme.primary
                    },
                    unfocusedBorderColor = MaterialTheme.colorScheme.outline,
                ),
            )

            Spacer(modifier = Modifier.height(40.dp))

            // The change handler stores the text, updates regex validity and then fetches the view
            // model's message; all three are read on the next recomposition. The Done key hides
            // the keyboard, clears focus and re-runs the regex on the stored text.
            OutlinedTextField(
                value = passwordAddressState,
                onValueChange = {
                    passwordAddressState = it
                    isPasswordValid = passwordRegex.matches(it)
                    passwordErrorState = viewModel.validatePassword(context, it)
                },
                modifier = Modifier
                    .semantics { testTag = "passwordField" }
                    .onFocusChanged {
                        // Label sizing follows focus, the same as in the email field.
                        passwordLabelStyle = if (it.isFocused) AppTypography.bodySmall else AppTypography.bodyLarge
                    }
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                textStyle = AppTypography.bodyLarge,
                label = {
                    Text(
                        text = stringResource(id = R.string.m3_registration_enter_new_password),
                        style = passwordLabelStyle,
                    )
                },
                leadingIcon = {
                    Icon(lockIcon, null)
                },
                trailingIcon = {
                    IconButton(
                        onClick = {
                            isPasswordVisible = !isPasswordVisible
                        },
                    ) {
                        // The icon shows "on" while the password is in clear text and "off" while
                        // it is masked. Tapping flips isPasswordVisible, which also switches the
                        // visual transformation.
                        if (isPasswordVisible) {
                            Icon(visibilityOnIcon, null)
                        } else {
                            Icon(visibilityOffIcon, null)
                        }
                    }
                },
                visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                        isPasswordValid = passwordRegex.matches(passwordAddressState)
                    },
                ),
                singleLine = true,
                shape = RoundedCornerShape(50.dp),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = MaterialTheme.colorScheme.onSurface,
                    cursorColor = MaterialTheme.colorScheme.primary,
                    focusedBorderColor =
                    if (isPasswordValid && passwordAddressState.isNotEmpty()) {
                        // The border is primary only when the regex passes on non-empty text, so
                        // an empty focused field shows the error border. For example, "Abcdefgh"
                        // shows primary and "abcdefgh" shows the error color.
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.error
                    },
                    unfocusedBorderColor = MaterialTheme.colorScheme.outline,
                ),
            )

            // There is one row per password rule. Each row's text color and tag turn to error only
            // when three things hold: the field is non-empty, the whole regex fails and that
            // particular rule fails.
            Column(modifier = Modifier.padding(horizontal = 4.dp)) {
                // Example: "Abcdefg" has 7 characters, so it fails the regex and the length rule.
                // This row gets the error color and the "minimumCharactersError" tag, while both
                // case rows stay normal with a scrim dot.
                RequirementRow(
                    modifier = Modifier.semantics {
                        // The tag changes with the error state, so a test can tell which rule is
                        // failing. RequirementRow puts the tag on the row's text.
                        testTag =
                            if (!isPasswordValid && !isPasswordHasMinCount && passwordAddressState.isNotEmpty()) {
                                "minimumCharactersError"
                            } else {
                                "minimumCharacters"
                            }
                    },
                    text = stringResource(id = R.string.m3_registration_minimum_of_8_characters),
                    requirementsTextColor =
                    if (!isPasswordValid && !isPasswordHasMinCount && passwordAddressState.isNotEmpty()) {
                        // The error text color appears only once something has been typed; an
                        // empty field keeps every row neutral.
                        MaterialTheme.colorScheme.error
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    },
                    textStyle = AppTypography.bodySmall,
                    checkedColor =
                    if (passwordAddressState.isEmpty()) {
                        // The dot is neutral while nothing is typed, red while this rule fails and
                        // scrim once it passes.
                        MaterialTheme.colorScheme.outlineVariant
                    } else if (!isPasswordValid && !isPasswordHasMinCount) {
                        MaterialTheme.colorScheme.error
                    } else {
                        MaterialTheme.colorScheme.scrim
                    },
                )

                // Example: "ABCDEFGH" meets the length and uppercase rules but has no lowercase
                // letter. Only this row gets "lowercaseCharacterError" and a red dot.
                RequirementRow(
                    modifier = Modifier.semantics {
                        testTag =
                            if (!isPasswordValid && !isPasswordHasLowerCase && passwordAddressState.isNotEmpty()) {
                                "lowercaseCharacterError"
                            } else {
                                "lowercaseCharacter"
                            }
                    },
                    text = stringResource(id = R.string.m3_registration_one_lowercase_character),
                    requirementsTextColor =
                    if (!isPasswordValid && !isPasswordHasLowerCase && passwordAddressState.isNotEmpty()) {
                        MaterialTheme.colorScheme.error
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    },
                    textStyle = AppTypography.bodySmall,
                    checkedColor =
                    if (passwordAddressState.isEmpty()) {
                        MaterialTheme.colorScheme.outlineVariant
                    } else if (!isPasswordValid && !isPasswordHasLowerCase) {
                        MaterialTheme.colorScheme.error
                    } else {
                        MaterialTheme.colorScheme.scrim
                    },
                )

                // Example: "abcdefgh" meets the length and lowercase rules but has no uppercase
                // letter. Only this row gets "uppercaseCharacterError" and a red dot.
                RequirementRow(
                    modifier = Modifier.semantics {
                        testTag =
                            if (!isPasswordValid && !isPasswordHasUpperCase && passwordAddressState.isNotEmpty()) {
                                "uppercaseCharacterError"
                            } else {
                                "uppercaseCharacter"
                            }
                    },
                    text = stringResource(id = R.string.m3_registration_one_uppercase_character),
                    requirementsTextColor =
                    if (!isPasswordValid && !isPasswordHasUpperCase && passwordAddressState.isNotEmpty()) {
                        MaterialTheme.colorScheme.error
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    },
                    textStyle = AppTypography.bodySmall,
                    checkedColor =
                    if (passwordAddressState.isEmpty()) {
                        MaterialTheme.colorScheme.outlineVariant
                    } else if (!isPasswordValid && !isPasswordHasUpperCase) {
                        MaterialTheme.colorScheme.error
                    } else {
                        MaterialTheme.colorScheme.scrim
                    },
                )
            }

            // This is the agreement sentence with the tappable link, defined in
            // RegistrationScreenKt.kt.
            AgreementText()

            // The button is enabled only when both messages are exactly empty rather than null and
            // the regex matches. Both messages start null, so each field must be edited at least
            // once before it enables. A click passes the current texts to register.
            PrimaryButton(
                modifier = Modifier.semantics { testTag = "createAccountButton" },
                text = stringResource(id = R.string.m3_registration_create_an_account),
                onClick = {
                    viewModel.register(context, emailAddressState, passwordAddressState)
                },
                enabled = emailErrorState == "" && passwordErrorState == "" &&
                    passwordRegex.matches(passwordAddressState),
            )

            // A centered footer that offers sign-in instead of registration.
            Column(
                modifier = Modifier
                    .fillMaxWidth(1.0f)
                    .padding(top = 24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(id = R.string.m3_registration_already_have_an_account),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = AppTypography.bodySmall,
                )

                Spacer(modifier = Modifier.height(10.dp))

                // This sends the login route string to the caller instead of navigating here.
                TextButton(
                    onClick = { onLoginClick(Screen.LOGIN.route) },
                    modifier = Modifier.semantics { testTag = "signInButton" },
                ) {
                    Text(text = stringResource(id = R.string.m3_registration_sign_in))
                }
            }
        }
    }
}
