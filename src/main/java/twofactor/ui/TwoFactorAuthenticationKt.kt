/*
 * Shows the verification-code step for connecting iMessage and routes what comes out of it.
 * TwoFactorAuthentication is the entry point. It sets up the confirm dialogs, toasts, the SMS
 * user-consent listener and a collector for one-off view-model events, then draws
 * VerificationCodeScreen and lays over it whatever uiState calls for. VerificationCodeScreen keeps
 * the PIN view and viewModel.codeError in step, so a code that is typed, passed in or read from an
 * SMS all end up in the one state that enables Connect. showCodeOptionsDialog is drawn only while
 * uiState is Options, and it hands the chosen option and the SMS launcher to
 * requestVerificationCode. Many handlers here, including that dialog's Cancel, step the flow back
 * by writing ConnectState.ForwardMessageLoaded into viewModel.stateFlow.
 */
package twofactor.ui

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import com.fraggjkee.smsconfirmationview.SmsConfirmationView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.Task
import com.cynelin.R
import com.cynelin.core.data.model.IMessageConnectionState
import com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel
import com.cynelin.ui.setup.two_factor.TwoFactorEvent
import com.cynelin.ui.setup.two_factor.data.models.CodeOption
import components.AppDivider
import components.AppSurface
import components.ConfirmDialog
import components.ErrorScreen
import components.InfoDialog
import components.LoadingDialog
import components.PrimaryButton
import components.TwoButtonDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.onboarding.nav.LoginDestination
import state.ConnectState
import theme.LocalAppColors
import timber.log.Timber
import util.isNetworkAvailable
import java.util.regex.Pattern

/**
 * Hosts the whole verification step. On a Success event, enabled picks the callback: false calls
 * onNext with a message and false, and true calls onDone with the CHOOSE_MESSENGER_TYPE route.
 * onSuccess is called from the Failure branch, after the logout toast. smsVerificationCode only
 * seeds the PIN when viewModel.codeError is still empty.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun TwoFactorAuthentication(
    modifier: Modifier = Modifier,
    viewModel: TwoFactorAuthenticationViewModel,
    smsVerificationCode: String = "",
    onCancel: () -> Unit = {},
    onDone: (String) -> Unit = {},
    enabled: Boolean = false,
    onNext: (String, diaglogCodeReceived: Boolean) -> Unit = { _, _ -> },
    onSuccess: () -> Unit = {}
) {
    val context = LocalContext.current
    Timber.d("Two factory authentication screen.. PARAM Start reading sms code: : $smsVerificationCode,  ")

    // rememberSaveable keeps the "cancel connecting?" dialog open across configuration changes.
    // Both the system back gesture and the close icon in VerificationCodeScreen set it to true.
    val warningDisconnectDialog = rememberSaveable {
        mutableStateOf(false)
    }
    // Resolved here, in composable scope, because the click callbacks below are plain lambdas and
    // cannot call stringResource themselves.
    val stringNoInternet = stringResource(R.string.err_no_net)

    // The resend prompt is driven by view-model state. Any answer dismisses it first, and only a
    // confirm triggers resendCode.
    if (viewModel.showAdditionalDialog.value) {
        TwoButtonDialog(
            description = stringResource(R.string.addition_two_factory_dialog_description),
            dismissText = stringResource(R.string.cancel),
            confirmText = stringResource(R.string.resend),
            onResult = { resend ->
                viewModel.dismissAdditionalDialog()
                if (resend) {
                    viewModel.resendCode(context, stringNoInternet)
                }
            }
        )
    }

    if (warningDisconnectDialog.value) {
        // Confirming tears down the iMessage connection. Dismissing only closes this dialog and
        // leaves the flow where it was.
        ConfirmDialog(
            stringResource(R.string.are_you_sure_you_want_to_cancel_connecting_iMessage),
            stringResource(R.string.yes),
            { warningDisconnectDialog.value = false },
            {
                viewModel.dismissAdditionalDialog()
                // The network check happens before any state change. Offline, the screen stays as
                // it is and only the no-internet error is raised.
                if (isNetworkAvailable(context)) {
                    Timber.d("Disconnect iMessage")
                    // The state is set to loading first, so the LoadingDialog in the uiState
                    // branch below covers the screen while the disconnect runs.
                    viewModel.stateFlow.update { ConnectState.ForwardMessageLoading(null) }
                    // Any earlier disconnect is cancelled before the field is overwritten, so at
                    // most one disconnect job stays referenced and running from this screen.
                    viewModel.disconnectJob?.cancel(null)
                    viewModel.disconnectJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.disconnectIMessage()
                    }
                } else {
                    viewModel.showError(stringNoInternet)
                }
                // Runs on both the online and the offline path, so the dialog always closes after
                // a confirm.
                warningDisconnectDialog.value = false
            }
        )
    }

    // Keyed on the message text, so each new non-empty error restarts the effect and shows a toast
    // once.
    LaunchedEffect(key1 = viewModel.errorMessage.value) {
        if (viewModel.errorMessage.value.isNotEmpty()) {
            Toast.makeText(
                context, viewModel.errorMessage.value,
                Toast.LENGTH_SHORT
            ).show()
            // Clearing the message changes the key again. The restarted effect then sees an empty
            // string and does nothing, which ends the loop and lets the same text show again
            // later.
            viewModel.showError("")
        }
    }

    // Keyed on Unit, so one collector lives for as long as this composable is in the composition,
    // and every event is handled exactly once.
    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            if (event is TwoFactorEvent.Failure) {
                // A failure reads connectionState to choose the toast. CREDENTIALS_REQUIRED gets
                // the logged-out text, and any other state gets the generic sign-in-again text.
                val message =
                    if (viewModel.connectionState.value == IMessageConnectionState.CREDENTIALS_REQUIRED) {
                        context.getString(R.string.you_have_been_logout)
                    } else {
                        context.getString(R.string.something_went_wrong_please_sign_in_again)
                    }
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                onSuccess()
            } else if (event is TwoFactorEvent.Success) {
                // Removes every notification this app has posted before moving on to the next
                // screen.
                NotificationManagerCompat.from(context).cancelAll()
                if (!enabled) {
                    onNext(context.getString(R.string.connected_message_types), false)
                } else {
                    onDone(LoginDestination.CHOOSE_MESSENGER_TYPE.route)
                }
            }
        }
    }

    // Receives the result of the SMS user-consent activity, which requestVerificationCode starts
    // through this launcher from the options dialog.
    val readSmsLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    )
    {
        Timber.d("Get sms data: $it")
        val data = it.data
        Timber.d("Get sms data 22 : $data")
        Timber.d("Get sms data 33 : $data")
        // A denied consent or a missing intent leaves the state untouched, so the user can still
        // type the code by hand.
        if (it.resultCode == Activity.RESULT_OK && data != null) {
            val message =
                data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE) // extract the message
            if (message != null) {
                // find() returns the first six consecutive digits anywhere in the text. For
                // example, "Your code is 123456." yields "123456", and the empty alternative adds
                // nothing to group(0).
                val pattern = Pattern.compile("(|^)\\d{6}")
                val matcher = pattern.matcher(message)
                if (matcher.find()) {
                    Timber.d("Verification SMS message is 111: ${matcher.group(0)}") // group(0) contains your OTP Code
                    val code = matcher.group(0)
                    // Writing the code into codeError is enough to fill the PIN view, because the
                    // AndroidView update block copies codeError into it. Six digits also enable
                    // the Connect button.
                    viewModel.codeError.value = (code ?: "")
                    // Moves uiState off the options or loading state, so no dialog covers the PIN
                    // that was just filled in.
                    viewModel.stateFlow.update { ConnectState.ForwardMessageLoaded(null) }
                    context.unregisterReceiver(viewModel.helper)
                }
            }
        }
    }

    // Starts SMS user consent once, when the screen enters the composition. Passing null for the
    // sender means messages from any sender are candidates.
    LaunchedEffect(Unit) {
        // start listening for sms
        val client = SmsRetriever.getClient(context)
        val task: Task<Void> = client.startSmsUserConsent(null)
        task.addOnSuccessListener { }
        task.addOnFailureListener { }
    }

    // Catches system back, so leaving goes through the same confirm-and-disconnect path as the
    // close icon, not straight to onCancel.
    BackHandler {
        warningDisconnectDialog.value = true
    }

    // Always drawn. The uiState branch below only adds dialogs or an error screen on top of it.
    VerificationCodeScreen(
        viewModel = viewModel,
        modifier = modifier,
        onBack = onCancel,
        warningDisconnectDialog = warningDisconnectDialog,
        smsVerificationCode = smsVerificationCode
    )

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED. The
    // branch then follows the latest uiState value from when collection resumed.
    when (val state = viewModel.uiState.collectAsStateWithLifecycle().value) {
        is ConnectState.ForwardMessageLoaded -> {
        }
        is ConnectState.ForwardMessageLoading -> {
            LoadingDialog(
                painterResource(R.drawable.ic_imessage_with_background),
                stringResource(R.string.securing_imessage),
                stringResource(R.string.secure_your_iMessage),
                true,
                false
            )
        }
        is ConnectState.Options -> {
            // The keyboard is hidden before the options dialog opens, so it does not stay over the
            // dialog.
            LocalSoftwareKeyboardController.current?.hide()
            showCodeOptionsDialog(viewModel, readSmsLauncher)
        }
        is ConnectState.Initial -> {
        }
        is ConnectState.Error -> {
            // In the Error state, connectionState decides what is shown. The two unexpected-error
            // states and CREDENTIALS_REQUIRED show nothing here; CREDENTIALS_REQUIRED is the case
            // the event collector turns into the logout toast.
            when (viewModel.connectionState.value) {
                IMessageConnectionState.LONG_VERIFICATION_CODE_UNEXPECTED_ERROR,
                IMessageConnectionState.SHORT_VERIFICATION_CODE_UNEXPECTED_ERROR,
                IMessageConnectionState.CREDENTIALS_REQUIRED -> {
                }
                IMessageConnectionState.LONG_VERIFICATION_CODE_ERROR -> {
                    // Closing the wrong-code dialog only resets uiState to ForwardMessageLoaded.
                    // The entered PIN stays in codeError, so the user can edit it and submit
                    // again.
                    InfoDialog(
                        painterResource(R.drawable.ic_imessage_with_background),
                        stringResource(R.string.wrong_verification_code),
                        "The verification code you entered was invalid. Please check that you pasted the right code or request a new one.",
                        false,
                        true,
                        "Close",
                        onResult = { _, _ ->
                            viewModel.stateFlow.update { ConnectState.ForwardMessageLoaded(null) }
                        }
                    )
                }
                else -> {
                    // Every other connection state falls through to a full ErrorScreen built from
                    // the state's payload.
                    Timber.d(" LOGIN EXCEPTION: ${state.data?.exception}, error: ${state.data}")
                    val data = state.data
                    // Prefer the exception text, fall back to the message when it is missing or blank
                    val exception = if (data?.exception != null && data.exception != "") {
                        data.exception
                    } else {
                        data?.message
                    }
                    ErrorScreen(state = state, message = exception)
                }
            }
        }
        else -> {
        }
    }
}

/**
 * Lays out the code-entry screen. Its only shared state with the rest of the file is
 * viewModel.codeError, which the PIN view, the Connect button and the SMS launcher all read or
 * write. warningDisconnectDialog is the same MutableState held by TwoFactorAuthentication, so the
 * close icon opens that parent's dialog.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun VerificationCodeScreen(
    viewModel: TwoFactorAuthenticationViewModel,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    warningDisconnectDialog: MutableState<Boolean>,
    smsVerificationCode: String
) {
    // Painters and the no-internet text are resolved once, at the top, in composable scope for the
    // children below.
    val closeIcon = painterResource(R.drawable.ic_m3_close)
    val connectIcon = painterResource(R.drawable.ic_m3_connect_imessage)
    val lockIcon = painterResource(R.drawable.ic_m3_lock_fill)
    val stringNoInternet = stringResource(R.string.err_no_net)
    val context = LocalContext.current

    AppSurface(modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Column(modifier = Modifier.fillMaxWidth(1f)) {
                Image(
                    painter = closeIcon,
                    contentDescription = stringResource(id = R.string.back_button),
                    modifier = Modifier
                        .padding(start = 20.dp, top = 16.dp)
                        .wrapContentSize()
                        .clickable(enabled = true) { warningDisconnectDialog.value = true }
                )
                // Only this inner column scrolls, so the close icon above it stays fixed on small
                // screens.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    Image(
                        painter = connectIcon,
                        contentDescription = stringResource(id = R.string.connect_imessage_title),
                        modifier = Modifier
                            .fillMaxWidth(1f)
                            .padding(top = 4.dp)
                    )
                    Text(
                        text = stringResource(id = R.string.m3_verification_title),
                        modifier = Modifier
                            .padding(top = 40.dp)
                            .padding(bottom = 16.dp)
                            .align(Alignment.CenterHorizontally)
                            .wrapContentWidth(),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleLarge.copy(textAlign = TextAlign.Center)
                    )
                    Text(
                        text = stringResource(id = R.string.m3_verification_description),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Center)
                    )
                    Text(
                        text = stringResource(id = R.string.m3_verification_description_2),
                        modifier = Modifier.padding(bottom = 16.dp),
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Center)
                    )
                    // The theme colors are read in composable scope here because the AndroidView
                    // factory lambda is not composable and cannot read MaterialTheme.
                    val pinActiveColor = MaterialTheme.colorScheme.secondaryContainer
                    val pinTextColor = MaterialTheme.colorScheme.onBackground
                    val pinBackgroundColor = MaterialTheme.colorScheme.background
                    val pinBorderColor = MaterialTheme.colorScheme.outline
                    // The view is built once per composition and remembered, so the update block
                    // below always talks to the same instance that the factory set up.
                    val pinView = remember { mutableStateOf(SmsConfirmationView(context)) }
                    // The factory runs once. It styles the PIN cells, seeds the code and attaches
                    // the listener. The update block runs on recomposition and pushes codeError
                    // back into the view.
                    AndroidView(
                        factory = {
                            pinView.value.apply {
                                symbolViewStyle = symbolViewStyle.copy(
                                    backgroundColor = pinBackgroundColor.toArgb(),
                                    borderColor = pinBorderColor.toArgb(),
                                    borderColorActive = pinActiveColor.toArgb(),
                                    textColor = pinTextColor.toArgb()
                                )
                                // The passed-in code is used only when codeError is still empty,
                                // so a code already typed or read from an SMS is not overwritten
                                // when the view is rebuilt.
                                if (viewModel.codeError.value.isEmpty()) {
                                    viewModel.codeError.value = smsVerificationCode
                                }
                                enteredCode = viewModel.codeError.value
                                // Every keystroke is mirrored into codeError. That recomposes the
                                // Connect button's enabled check, partial codes included.
                                onChangeListener = object : SmsConfirmationView.OnChangeListener {
                                    override fun onCodeChange(code: String, isComplete: Boolean) {
                                        viewModel.codeError.value = code
                                    }
                                }
                            }
                        },
                        modifier = Modifier
                            .padding(start = 3.dp, top = 48.dp, end = 3.dp)
                            .fillMaxWidth()
                            .semantics { testTagsAsResourceId = true }
                            .align(Alignment.CenterHorizontally),
                        update = {
                            val code = viewModel.codeError.value
                            if (pinView.value.enteredCode != code) {
                                // The view is written only when its text differs from codeError.
                                // Text that came from the view's own listener is already equal, so
                                // this avoids writing the same code straight back into the view.
                                pinView.value.enteredCode = code
                            }
                        }
                    )
                    Spacer(modifier = Modifier.height(34.dp))
                    // Requests a new code directly from the screen, without the resend
                    // confirmation dialog that showAdditionalDialog drives.
                    TextButton(
                        onClick = { viewModel.resendCode(context, stringNoInternet) },
                        modifier = Modifier
                            .semantics { testTagsAsResourceId = true }
                            .fillMaxWidth()
                            .align(Alignment.CenterHorizontally)
                    ) {
                        Text(text = stringResource(id = R.string.m3_verification_didnt_receive))
                    }
                    Column(
                        modifier = Modifier.fillMaxWidth(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Row(
                            modifier = Modifier
                                .padding(vertical = 10.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = lockIcon,
                                contentDescription = stringResource(id = R.string.approved_unlock),
                                modifier = Modifier.padding(end = 8.dp)
                            )
                            Text(
                                text = stringResource(id = R.string.m3_connect_imessage_cynelin_secure_messaging),
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        // Read during composition, so the button's enabled flag follows every
                        // change to codeError.
                        val pin = viewModel.codeError.value
                        // Connect is enabled only at exactly six characters, the same length the
                        // SMS parser extracts. For example, "12345" keeps it disabled and "123456"
                        // enables it.
                        PrimaryButton(
                            modifier = Modifier
                                .semantics { testTagsAsResourceId = true }
                                .padding(horizontal = 20.dp)
                                .padding(bottom = 32.dp)
                                .fillMaxWidth(),
                            text = stringResource(id = R.string.m3_verification_connect_button),
                            onClick = { viewModel.submitCode(context, stringNoInternet) },
                            enabled = pin.length == 6
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws the "how should we send a new code" picker while uiState is Options. The parent stops
 * calling it once uiState changes, and that is what removes the dialog. The chosen option and its
 * index go to requestVerificationCode together with the SMS launcher, so an SMS choice can end in
 * readSmsLauncher's result handler.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun showCodeOptionsDialog(
    viewModel: TwoFactorAuthenticationViewModel,
    launcherReadSmsVerificationCode: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    val context = LocalContext.current
    // Local open flag. Only Cancel clears it. Continue leaves it set, so after Continue the dialog
    // lasts until uiState leaves Options.
    val openDialog = remember { mutableStateOf(true) }
    Timber.d("open dialog: ${openDialog.value}")
    if (openDialog.value) {
        val selectedIndex = remember { mutableStateOf(0) }
        // The initial selection is computed once, from the uiState value at first composition: the
        // first code option, or a default CodeOption when the list is null or empty. Later uiState
        // updates do not reset it.
        val (selectedOption, onOptionSelected) = remember {
            mutableStateOf(
                viewModel.uiState.value.data?.codeOption?.takeIf { it.isNotEmpty() }?.get(0) ?: CodeOption()
            )
        }
        val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
        Timber.d("open dialog: ${openDialog.value}")
        Timber.d("Verification SMS.. selected option is: $selectedOption")
        if (openDialog.value) {
            // Nothing is drawn until the state carries at least one code option, so an empty list
            // shows no dialog at all.
            if (uiState.data?.codeOption?.isNotEmpty() == true) {
                // Starts at 0 to match the default selection of the first option. Each tap updates
                // it next to selectedOption, so the option and its index go to the view model as a
                // pair.
                val selectedOptionIndex = remember { mutableStateOf(0) }
                // An empty dismiss callback means tapping outside or pressing back does not close
                // the dialog. Only Cancel or a state change removes it.
                Dialog(onDismissRequest = {}) {
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 45.dp)
                            .background(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(28.dp))
                            .wrapContentHeight()
                    ) {
                        // The heading depends on connectionState.
                        // LONG_VERIFICATION_CODE_PHONE_OPTION_REQUIRED shows the send-code title,
                        // and any other state shows the no-code-received title.
                        Text(
                            text =
                            if (viewModel.connectionState.value == IMessageConnectionState.LONG_VERIFICATION_CODE_PHONE_OPTION_REQUIRED)
                                stringResource(R.string.send_verification_code) else stringResource(
                                id = R.string.no_code_received
                            ),
                            modifier = Modifier
                                .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 16.dp)
                                .semantics { testTagsAsResourceId = true },
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.headlineSmall
                        )
                        Text(
                            text = "Choose how would you like to receive a new code:",
                            modifier = Modifier
                                .padding(start = 24.dp, end = 24.dp, bottom = 36.dp)
                                .semantics { testTagsAsResourceId = true },
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        // mapIndexed is used only to emit one row per option with its position.
                        // The list it returns is not used.
                        uiState.data?.codeOption?.mapIndexed { index, option ->
                            Column {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth(1f)
                                        .padding(bottom = 18.dp)
                                        .selectable(
                                            selected = option == selectedOption,
                                            onClick = {
                                                selectedOptionIndex.value = index
                                                if (option != selectedOption) {
                                                    onOptionSelected(option)
                                                }
                                            }
                                        )
                                        .padding(horizontal = 16.dp),
                                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                                ) {
                                    // The radio colors come from the app's own color set, not from
                                    // MaterialTheme.
                                    val radioColors = RadioButtonDefaults.colors(
                                        selectedColor = LocalAppColors.current.radioSelected,
                                        unselectedColor = LocalAppColors.current.radioUnselected
                                    )
                                    Text(
                                        text = option.label,
                                        color = MaterialTheme.colorScheme.onSurface,
                                        style = MaterialTheme.typography.bodyLarge
                                    )
                                    // The weighted spacer pushes the radio button to the far end
                                    // of the row, whatever the label's length.
                                    Spacer(modifier = Modifier.weight(1f))
                                    RadioButton(
                                        selected = option == selectedOption,
                                        onClick = {
                                            onOptionSelected(option)
                                            selectedOptionIndex.value = index
                                        },
                                        modifier = Modifier
                                            .size(20.dp)
                                            .padding(end = 10.dp),
                                        colors = radioColors
                                    )
                                }
                                AppDivider(
                                    Modifier
                                        .padding(bottom = 16.dp)
                                        .padding(horizontal = 16.dp)
                                )
                            }
                        }
                        Row(
                            modifier = Modifier.padding(horizontal = 24.dp, vertical = 24.dp),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Spacer(modifier = Modifier.weight(1f))
                            // Cancel clears the local flag and resets uiState to
                            // ForwardMessageLoaded. The parent then stops drawing this dialog and
                            // returns to the PIN screen.
                            Box(
                                modifier = Modifier.clickable {
                                    openDialog.value = false
                                    viewModel.stateFlow.update { ConnectState.ForwardMessageLoaded(null) }
                                },
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = stringResource(id = R.string.cancel),
                                    color = MaterialTheme.colorScheme.primary,
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.labelLarge
                                )
                            }
                            Spacer(modifier = Modifier.width(20.dp))
                            // Continue passes the current selection, its index and the SMS
                            // launcher to the view model. It does not close the dialog itself.
                            Box(
                                modifier = Modifier.clickable {
                                    viewModel.requestVerificationCode(
                                        context,
                                        selectedOption,
                                        selectedOptionIndex.value,
                                        launcherReadSmsVerificationCode
                                    )
                                },
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = stringResource(id = R.string.btn_continue),
                                    modifier = Modifier
                                        .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(50.dp))
                                        .padding(horizontal = 24.dp, vertical = 10.dp),
                                    color = MaterialTheme.colorScheme.onPrimary,
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.labelLarge
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
