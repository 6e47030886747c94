/*
 * Draws the forgot-password screen and layers extra UI on it according to the view model's
 * emailState. For loading, loaded, error and initial states, ForgotPasswordResult renders
 * ForgotPasswordContent and adds a dialog, a navigation effect or a snackbar. Any other state
 * draws nothing. ForgotPasswordContent sets up per-screen state, icons and a background that
 * clears focus when tapped, then hands the form to ForgotPasswordScreen inside a ConstraintLayout.
 */
package app.forgotpassword

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import components.ConnectSnackbar
import components.showDialogPreview
import app.onboarding.nav.LoginDestination
import state.ConnectState
import changetheme.ThemeMode
import com.cynelin.R
import com.cynelin.ui.setup.forgot_password.ForgotPasswordViewModel
import timber.log.Timber
import theme.AppThemeTokens

object ForgotPasswordScreens {
    @Composable
    fun ForgotPasswordContent(
        viewModel: ForgotPasswordViewModel,
        modifier: Modifier = Modifier,
        onBack: (String) -> Unit = {},
        selectedTheme: androidx.compose.runtime.State<ThemeMode>
    ) {
        Surface(modifier = modifier.fillMaxSize()) {
            val context = LocalContext.current
            val focusState = LocalFocusManager.current
            val successIcon = painterResource(id = R.drawable.ic_m3_check)
            val errorIcon = painterResource(id = R.drawable.ic_m3_info)
            // rememberSaveable keeps the error text, which starts empty, across configuration
            // changes.
            val errorState = rememberSaveable { mutableStateOf("") }
            // The label starts as null, meaning no label style has been chosen yet.
            val labelStyle = rememberSaveable { mutableStateOf<String?>(null) }
            // This uses plain remember, so unlike the two values above it resets to
            // AppThemeTokens.initialState when the activity is recreated.
            val themeState = remember { mutableStateOf(AppThemeTokens.initialState) }
            val rootModifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .pointerInput(Unit) {
                    detectTapGestures {
                        // A tap anywhere outside a consuming child removes focus from the text
                        // field.
                        focusState.clearFocus()
                    }
                }
            ConstraintLayout(
                modifier = rootModifier) {
                // The ConstraintLayout scope is passed as constraintState so the form can create
                // and link its constraint references.
                ForgotPasswordScreen(
                    constraintState = this,
                    focusState = focusState,
                    viewModel = viewModel,
                    context = context,
                    labelStyle  = labelStyle,
                    errorIcon = errorIcon,
                    successIcon = successIcon,
                    onBack = onBack,
                    themeState = themeState,
                    errorState = errorState,
                    selectedTheme = selectedTheme
                )
            }
        }
    }

    @Composable
    fun ForgotPasswordResult(
        viewModel: ForgotPasswordViewModel,
        modifier: Modifier = Modifier,
        onSuccess: (String) -> Unit = {},
        onBack: (String) -> Unit = {},
    ) {
        val context = LocalContext.current
        // collectAsState subscribes to the theme flow, so a theme change recomposes this screen
        // and the content below it.
        val selectedTheme = viewModel.themeState.collectAsState()
        // The state is bound to a local so that each branch gets a smart cast to its subtype, as
        // with state.message below.
        when (val state = viewModel.emailState.value) {
            is ConnectState.ForwardMessageLoading -> {
                // The arguments are positional and follow the parameter order viewModel, modifier,
                // onBack, selectedTheme.
                ForgotPasswordContent(viewModel,  modifier, onBack, selectedTheme)
                // This is emitted after the content, so the loading dialog sits above the form.
                showDialogPreview()
            }
            is ConnectState.ForwardMessageLoaded -> {
                ForgotPasswordContent(viewModel, modifier, onBack, selectedTheme)
                // This runs once per loaded state, not on every recomposition.
                LaunchedEffect(state) {
                    // The success route is handed to the caller, and with the default onSuccess
                    // nothing navigates.
                    onSuccess(LoginDestination.FORGOT_PASSWORD_SUCCESS.route)
                }
            }
            is ConnectState.Error -> {
                // The failure message is logged at debug level before the form and snackbar are
                // shown.
                Timber.d(" Trying to reset password ERROR: ${state.message}")
                ForgotPasswordContent(viewModel, modifier, onBack, selectedTheme)
                // The test tags on the snackbar and its text let UI tests find the error message.
                ConnectSnackbar(
                    Modifier
                        .testTag("noUserRecordCorrespondingSnackBar")
                    ,
                    state,
                    state.message,
                    "noUserRecordCorrespondingSnackBarText"
                )
            }
            is ConnectState.Initial -> {
                // In the initial state only the form is shown, with no overlay.
                ForgotPasswordContent(viewModel,  modifier, onBack, selectedTheme)
            }
            else -> {
                // Empty state
            }
        }
    }
}
