/*
 * Hosts the registration screen. RegistrationRoute observes the view model's state flow and
 * decides whether to show the form, add a permission request or a snackbar, or navigate on. The
 * form is RegistrationFormContent wrapped in the screen container. The helpers below draw the
 * agreement link and the password rule rows that the form uses. A tap on the agreement link leaves
 * the app through an activity launcher, and the launcher's result goes to UrlOpenedCallback.
 */
package registration.ui

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cynelin.R
import com.cynelin.ui.setup.registration.RegistrationViewModel
import components.ConnectSnackbar
import components.NotificationsPermissionRequest
import components.AppSurface as ScreenContainer
import registration.ui.SupportingTextContent
import app.onboarding.nav.LoginDestination as Screen
import state.ConnectState
import theme.AppTypography
import timber.log.Timber

/**
 * Builds a two-part annotated text: the plain agreement sentence, then the link label wrapped in a
 * "EULA" annotation that carries its URL. A tap looks up annotations at the tapped character
 * offset, so only taps on the link label open it.
 */
@Composable
fun AgreementText() {
    val context = LocalContext.current
    // The launcher is registered during composition so the click handler can use it. Its result is
    // passed to UrlOpenedCallback.
    val launcher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = UrlOpenedCallback,
        )

    val text = buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(Font(R.font.inter_regular)),
            ),
        ) {
            append(stringResource(R.string.m3_registration_agreements_text))
        }
        // The annotation starts here and the pop() below ends it, so its range covers exactly the
        // link text appended between them.
        pushStringAnnotation(tag = "EULA", annotation = "https://www.chatapp.example/alpha-testing-user-agreement/")
        withStyle(
            SpanStyle(
                color = MaterialTheme.colorScheme.primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(Font(R.font.inter_regular)),
            ),
        ) {
            append(stringResource(R.string.alpha_tester_agreement))
        }
        pop()
    }

    // The EULA semantics object sets a fixed content description on the whole clickable text.
    ClickableText(
        text = text,
        modifier =
        Modifier
            .semantics(properties = EulaTagSemantics)
            .padding(top = 32.dp)
            .padding(horizontal = 35.dp),
        style = AppTypography.bodyMedium.copy(textAlign = TextAlign.Center),
        onClick = { offset ->
            text.getStringAnnotations(tag = "EULA", offset, offset)
                .firstOrNull()?.let { annotation ->
                    val urlLink = annotation.item

                    // The intent is launched only if some activity resolves it; otherwise nothing
                    // happens. Exceptions from parsing or launching are logged rather than thrown.
                    try {
                        Log.d("EULA URL", urlLink)
                        val intent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(urlLink))
                        if (intent.resolveActivity(context.packageManager) != null) {
                            launcher.launch(intent)
                        }
                    } catch (e: java.lang.Exception) {
                        Log.d("EULA URL", e.localizedMessage)
                    }
                }
        },
    )
}

/**
 * Draws one rule line: an 8 dp dot filled with checkedColor, followed by the text. The passed
 * modifier applies only to the Text, so a caller's test tag lands on the text node, not the whole
 * row.
 */
@Composable
fun RequirementRow(
    modifier: Modifier = Modifier,
    text: String,
    requirementsTextColor: Color,
    textStyle: TextStyle,
    checkedColor: Color,
) {
    Column {
        Row(
            modifier = Modifier
                .padding(4.dp)
                .padding(start = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Canvas(
                modifier = Modifier
                    .padding(start = 8.dp, end = 8.dp)
                    .size(8.dp),
            ) {
                drawCircle(color = checkedColor)
            }

            Text(
                text = text,
                modifier = modifier,
                color = requirementsTextColor,
                fontSize = 12.sp,
                style = textStyle,
            )
        }
    }
}

/**
 * Chooses what to show from the view model's state, collected with lifecycle awareness. Initial
 * and error states show the form. The loading state shows the form plus the notification
 * permission request. The loaded state navigates away, and any other state renders nothing.
 */
@Composable
fun RegistrationRoute(
    viewModel: RegistrationViewModel,
    modifier: Modifier = Modifier,
    onLoginClick: (String) -> Unit = IgnoreStringSink,
    upPress: () -> Unit,
) {
    // The returned state is never read; this call only keeps the events flow collected while this
    // is composed.
    viewModel.events.collectAsState(initial = null)
    val registrationUiState = viewModel._chatState.collectAsStateWithLifecycle()

    when (val registrationUiStateValue = registrationUiState.value) {
        is ConnectState.Initial -> {
            RegistrationContent(
                viewModel = viewModel,
                onLoginClick = onLoginClick,
                modifier = modifier,
                upPress = upPress,
            )
        }

        is ConnectState.ForwardMessageLoading -> {
            RegistrationContent(
                viewModel = viewModel,
                onLoginClick = onLoginClick,
                modifier = modifier,
                upPress = upPress,
            )
            // The permission request is composed alongside the form for as long as the loading
            // state lasts.
            NotificationsPermissionRequest()
        }

        is ConnectState.ForwardMessageLoaded -> {
            // Called from an effect keyed on the state, so it runs once when this state is entered,
            // not on every recomposition.
            LaunchedEffect(registrationUiStateValue) {
                // The notifications-permission route is handed to onLoginClick, so the caller
                // performs the navigation.
                onLoginClick(Screen.NOTIFICATIONS_PERMISSION.route)
            }
        }

        is ConnectState.Error -> {
            val errorMessage = registrationUiStateValue.message as String?
            Timber.d(" REGISTER EXCEPTION: $errorMessage, error: $errorMessage")
            RegistrationContent(
                viewModel = viewModel,
                onLoginClick = onLoginClick,
                modifier = modifier,
                upPress = upPress,
            )

            // This picks the snackbar's test tag from the message text. A message containing the
            // already-used email phrase gets "sameEmailErrorMsg"; anything else, including a null
            // message, gets "backendErrorMsg".
            val sameEmailError =
                if (errorMessage?.contains("The email address is already") == true) {
                    "sameEmailErrorMsg"
                } else {
                    "backendErrorMsg"
                }
            ConnectSnackbar(
                state = registrationUiStateValue,
                message = errorMessage,
                testTag = sameEmailError,
            )
        }

        else -> {
        }
    }
}

/**
 * A thin wrapper that fills the screen container with the form and passes upPress as the form's
 * back action.
 */
@Composable
fun RegistrationContent(
    viewModel: RegistrationViewModel,
    modifier: Modifier = Modifier,
    onLoginClick: (String) -> Unit = IgnoreStringAction,
    upPress: () -> Unit,
) {
    ScreenContainer(
        modifier = modifier.fillMaxSize(),
        content = {
            RegistrationFormContent(
                onBack = upPress,
                onLoginClick = onLoginClick,
                viewModel = viewModel,
            )
        },
    )
}
