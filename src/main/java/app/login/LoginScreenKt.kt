/*
 * Renders the login screen. LoginScreen reads the view model's login state and picks what to show,
 * while LoginContent draws the email and password form, the forgot-password and sign-up links and
 * the sign-in button. The form is wrapped once in movable content, so the fields keep what was
 * typed while the screen moves between the initial, loading and error states. Typed text goes to
 * the view model's validators, and each field's error text both colors the field and gates the
 * sign-in button. A loaded forward-message state, or an error whose message is exactly "Register",
 * hands a destination route to one of the two navigation callbacks.
 */
package app.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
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
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import state.ConnectState
import com.cynelin.ui.setup.login.LoginViewModel
import app.onboarding.nav.LoginDestination as Screen
import components.AppSurface
import components.BackArrowButton as BackButton
import components.ErrorDialog
import components.LoadingIndicator as LoadingScreen
import components.PrimaryButton
import timber.log.Timber
import theme.AppTypography

/** Shows the login form for the current login state and navigates on success or on a "Register" error. */
@Composable
public fun LoginScreen(
    viewModel: LoginViewModel,
    modifier: Modifier = Modifier,
    onNotificationsPermission: (String) -> Unit = IgnoreStringA,
    onConnectIMessages: (String) -> Unit = IgnoreStringB,
) {
    // The collected value is not used here; collecting keeps themeState subscribed while this
    // screen is in composition, and the branch below is chosen from loginState instead.
    viewModel.themeState.collectAsState(initial = null)
    // The state holder is kept so its current value can go to the error dialog as well as drive
    // the branch below.
    val state = viewModel.loginState

    // Reading the value once into a local val lets each branch smart-cast it to its ConnectState
    // subtype, and all branches see the same value within one composition.
    val value = state.value
    Timber.d(" VIEW MODEL STATE: ${state}, value ${value}")
    // One form for the branches below, moved between them with what was typed in it.
    val loginContent = remember(viewModel, modifier, onNotificationsPermission, onConnectIMessages) {
        // The remember keys decide when a new movable content is built. Any new key, such as a
        // different modifier instance, drops the old form, and its remembered email and password
        // start empty again.
        movableContentOf { LoginContent(viewModel, modifier = modifier, onNotificationsPermission = onNotificationsPermission, onConnectIMessages = onConnectIMessages) }
    }
    // Initial and ForwardMessageLoading both call the same loginContent, so going from one to the
    // other moves the form with its typed values instead of recreating it. States not listed fall
    // to the empty else branch and show nothing.
    when (value) {
        is ConnectState.Initial -> {
            loginContent()
        }

        is ConnectState.ForwardMessageLoading -> {
            loginContent()
            // The loading indicator is emitted after the form, so both are in the composition
            // together while this state lasts.
            LoadingScreen()
        }


        is ConnectState.ForwardMessageLoaded -> {
            // This runs once per loaded state, not on every recomposition.
            LaunchedEffect(value) {
                // This branch never calls loginContent, so the form leaves the composition and its
                // remembered field values are dropped; only the route string is passed on.
                onNotificationsPermission(Screen.NOTIFICATIONS_PERMISSION_LOGIN.route)
            }
        }

        is ConnectState.Error -> {
            // The message is read as a nullable String. A null message fails both the "Register"
            // test and the invalid-password match below, so it shows the form with the user ID
            // key.
            val error = value.message as String?
            Timber.d(" LOGIN EXCEPTION: ${value.message}, error: $error")
            // Only an exact match navigates. Any other text, such as "register" or "Register "
            // with a trailing space, falls to the dialog branch.
            if (error == "Register") {
                LaunchedEffect(value) { onConnectIMessages(Screen.CONNECT_I_MESSAGES.route) }
            } else {
                // Calling the same movable content here keeps what the user typed in the fields
                // while the error dialog is shown.
                loginContent()

                // The key is chosen by a substring test. For example, "Error: The password is
                // invalid or the input was wrong" gives "InvalidPasswordErrorMsg", while "no such
                // user" or null gives "UserIDErrorMsg".
                val errorMsg = if (error != null && error.contains("The password is invalid or the")) {
                    "InvalidPasswordErrorMsg"
                } else {
                    "UserIDErrorMsg"
                }
                // The dialog gets three things: the raw message, the whole current state and the
                // chosen key as its left argument.
                ErrorDialog(
                    message = error,
                    error = state.value,
                    left = errorMsg
                )

            }

        }

        else -> {}
    }
}

/**
 * Email and Password are both input fields
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
public fun LoginContent(
    viewModel: LoginViewModel,
    modifier: Modifier = Modifier,
    onNotificationsPermission: (String) -> Unit = IgnoreStringD,
    onConnectIMessages: (String) -> Unit = IgnoreStringE,
) {
    // The field values live in remember slots under this call. That is why LoginScreen moves this
    // whole composable between branches rather than building a new one.
    AppSurface(Modifier.fillMaxSize()) {
        // Each painter is looked up here and shared by the slots below: the back arrow goes to the
        // back button, and the others go to the logo and the field icons.
        val backArrow = painterResource(id = com.cynelin.R.drawable.ic_m3_back_arrow)
        val cynelinLogo = painterResource(id = com.cynelin.R.drawable.ic_m3_cynelin_logo)
        val personIcon = painterResource(id = com.cynelin.R.drawable.ic_m3_person)
        val checkIcon = painterResource(id = com.cynelin.R.drawable.ic_m3_check)
        val infoIcon = painterResource(id = com.cynelin.R.drawable.ic_m3_info)
        val lockIcon = painterResource(id = com.cynelin.R.drawable.ic_m3_lock)
        val visibilityOnIcon = painterResource(id = com.cynelin.R.drawable.ic_m3_visibility_on)
        val visibilityOffIcon = painterResource(id = com.cynelin.R.drawable.ic_m3_visibility_off)

        // Email and password are plain remembered state. They survive moves of the movable content
        // but not a configuration change, unlike passwordVisible, which uses rememberSaveable.
        val email = remember { mutableStateOf("") }
        val password = remember { mutableStateOf("") }
        val passwordVisible = rememberSaveable { mutableStateOf(false) }
        val flag = remember { mutableStateOf(false) }
        // Each error message has three meanings. Null means the field has not been validated yet,
        // an empty string means the last validation passed, and any other text is an error. The
        // icons, the border and the sign-in flag below all test these cases.
        val emailErrorMessage = remember { mutableStateOf<String?>(null) }
        val passwordErrorMessage = remember { mutableStateOf<String?>(null) }

        // Label text styles of the two fields, updated when their focus changes
        val emailFieldColors = remember { mutableStateOf(AppTypography.bodyLarge) }
        val passwordFieldColors = remember { mutableStateOf(AppTypography.bodyLarge) }

        // The keyboard controller may be null, so the Done action calls hide through a safe call.
        // The focus manager and context are captured for that action and for the validators.
        val keyboardController = LocalSoftwareKeyboardController.current
        val focusManager = LocalFocusManager.current
        val context = LocalContext.current

        // Title, button and footer texts come from string resources, while the field labels and
        // the two link texts are literal strings.
        val loginTitle = stringResource(
            id = com.cynelin.R.string.m3_login_title,
        )
        val loginButton = stringResource(
            id = com.cynelin.R.string.m3_login_sign_in,
        )

        val dontHaveAnAccount = stringResource(
            id = com.cynelin.R.string.m3_login_dont_have_an_account,
        )

        // The outer column keeps the back button fixed at the top, while the inner column scrolls
        // everything below it.
        Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
            // The back arrow's click handler is a RegistrationClick built from onConnectIMessages
            // and remembered per callback, so it is not rebuilt on every recomposition.
            BackButton(
                Modifier.semantics(mergeDescendants = false, properties = BackButtonTag),
                remember(onConnectIMessages) { RegistrationClick(onConnectIMessages) },
                backArrow,
            )
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // Size is applied before padding, so the 32 dp top padding sits inside the 90
                    // dp box and the logo is drawn in a 90 by 58 dp area.
                    Image(
                        painter = cynelinLogo,
                        contentDescription = null,
                        modifier = Modifier
                            .size(90.dp)
                            .padding(top = 32.dp)
                            .semantics(mergeDescendants = false, properties = AppLogoTag),
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    Text(
                        text = loginTitle,
                        modifier = Modifier
                            .padding(horizontal = 40.dp)
                            .semantics(mergeDescendants = false, properties = RegistrationTitleTag),
                        color = MaterialTheme.colorScheme.onBackground,
                        style = AppTypography.headlineMedium,
                    )
                }
                Spacer(modifier = Modifier.height(76.dp))

                // Border turns to the error color while the email has a non-empty error message
                val emailBorderColor = if (emailErrorMessage.value != null && emailErrorMessage.value !== "") {
                    // Only the focused border uses this color. When unfocused, the field always
                    // shows the outline color, so an email error shows in the border only while
                    // the field has focus.
                    MaterialTheme.colorScheme.error
                } else {
                    MaterialTheme.colorScheme.primary
                }
                // Every keystroke stores the new text and re-runs validateEmail on it, so the
                // error state always describes the latest input.
                OutlinedTextField(
                    value = email.value,
                    onValueChange = {
                        email.value = it
                        val result = viewModel.validateEmail(context, it)
                        emailErrorMessage.value = if (result == "") "" else result
                    },
                    modifier = Modifier
                        .semantics(mergeDescendants = false, properties = EmailFieldTag)
                        .onFocusChanged(remember(emailFieldColors) { FocusStateListener(emailFieldColors) })
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    label = { Text(text = "Email", style = emailFieldColors.value) },
                    leadingIcon = { Icon(painter = personIcon, contentDescription = null) },
                    trailingIcon = {
                        val error = emailErrorMessage.value
                        if (error != null && error != "") {
                            // An info icon means the last validation returned error text.
                            Icon(painter = infoIcon, contentDescription = null)
                        } else if (error == "" && email.value != "") {
                            // A check icon needs both a passed validation and a non-empty field.
                            // While the message is still null, for example before the first
                            // keystroke, no icon is drawn.
                            Icon(painter = checkIcon, contentDescription = null)
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                    singleLine = true,
                    maxLines = 1,
                    shape = RoundedCornerShape(50.dp),
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = MaterialTheme.colorScheme.onSurface,
                        cursorColor = MaterialTheme.colorScheme.primary,
                        focusedBorderColor = emailBorderColor,
                        unfocusedBorderColor = MaterialTheme.colorScheme.outline,
                    ),
                )
                Spacer(modifier = Modifier.height(40.dp))
                // Password edits are handled by EmailChangeHandler, which receives the view model,
                // the context, the password state and the password error state. Nothing else in
                // this composable writes either state, so the sign-in flag depends on what that
                // handler stores.
                OutlinedTextField(
                    value = password.value,
                    onValueChange = EmailChangeHandler(viewModel, context, password, passwordErrorMessage),
                    modifier = Modifier
                        .semantics(mergeDescendants = false, properties = PasswordFieldTag)
                        .onFocusChanged(remember(passwordFieldColors) { FocusStateListener(passwordFieldColors) })
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    label = { Text(text = "Password", style = passwordFieldColors.value) },
                    leadingIcon = { Icon(painter = lockIcon, contentDescription = null) },
                    trailingIcon = {
                        IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                            // The icon shows the opposite of the current mode: visibilityOff while
                            // the text is visible, visibilityOn while it is masked.
                            Icon(
                                painter = if (passwordVisible.value) visibilityOffIcon else visibilityOnIcon,
                                contentDescription = null,
                            )
                        }
                    },
                    visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                    }),
                    singleLine = true,
                    shape = RoundedCornerShape(50.dp),
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = MaterialTheme.colorScheme.onSurface,
                        cursorColor = MaterialTheme.colorScheme.primary,
                        focusedBorderColor = MaterialTheme.colorScheme.primary,
                        unfocusedBorderColor = MaterialTheme.colorScheme.outline,
                    ),
                )
                Spacer(modifier = Modifier.height(34.dp))
                // The forgot-password link wraps onNotificationsPermission in ForgotPasswordClick,
                // remembered per callback like the other click handlers.
                TextButton(
                    onClick = remember(onNotificationsPermission) { ForgotPasswordClick(onNotificationsPermission) },
                    modifier = Modifier.semantics(mergeDescendants = false, properties = ForgotPasswordTag),
                ) {
                    Text(text = "Forgot password?")
                }
                // Trace of the flag passed to the button below: on first display both messages are
                // null, so it is false. A valid email makes emailErrorMessage empty, but the flag
                // stays false until the password error is empty too.
                Spacer(modifier = Modifier.heightIn(min = 30.dp))
                // Sign-in is enabled only once both fields were validated without an error
                PrimaryButton(
                    Modifier.semantics(mergeDescendants = false, properties = SignInButtonTag),
                    loginButton,
                    SignInClickAction(viewModel, context, email, password, emailErrorMessage, passwordErrorMessage),
                    emailErrorMessage.value == "" && passwordErrorMessage.value == "",
                )
                Spacer(modifier = Modifier.weight(1f))
                // The footer spans the full width and centers the account prompt above the sign-up
                // link.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = dontHaveAnAccount,
                        color = MaterialTheme.colorScheme.onBackground,
                        style = AppTypography.bodySmall,
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    // Sign up wraps onConnectIMessages in RegisterClickAction, so this link and
                    // the back arrow both hand their actions to the same callback.
                    TextButton(
                        onClick = remember(onConnectIMessages) { RegisterClickAction(onConnectIMessages) },
                        modifier = Modifier.semantics(mergeDescendants = false, properties = RegisterButtonTag),
                    ) {
                        Text(text = "Sign up")
                    }
                }
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
