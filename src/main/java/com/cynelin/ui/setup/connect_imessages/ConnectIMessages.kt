package com.cynelin.ui.setup.connect_imessages

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Message
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.imessage.ConnectImessagesScreen
import app.navigation.ChatNavigator
import app.ui.base.UiEvent
import com.cynelin.MainActivityViewModel
import com.cynelin.R
import components.ErrorScreen
import components.LoadingDialog
import state.ConnectState

/**
 * Connecting iMessage with an Apple ID: the sign-in form (ConnectImessagesScreen) and what the
 * bridge answers. Signed in at once, the messenger-type step follows (onTitleTextChanged);
 * asked for a code, the two-factor step follows (smsVerificationCodeEntered, with " " for no code
 * yet). The back arrow calls onDone.
 */
@Composable
fun ConnectIMessages(
    viewModel: ConnectImessagesViewModel,
    mainActivityViewModel: MainActivityViewModel?,
    modifier: Modifier = Modifier,
    allowBack: Boolean = true,
    onDone: () -> Unit,
    smsVerificationCodeEntered: (String) -> Unit,
    onTitleTextChanged: (String, Boolean) -> Unit,
) {
    val context = LocalContext.current
    val appleId = remember { mutableStateOf(viewModel.appleIdInput.value) }
    val appleIdError = remember { mutableStateOf<String?>(null) }
    val password = remember { mutableStateOf(viewModel.passwordInput.value) }
    val showPassword = remember { mutableStateOf(false) }
    val passwordError = remember { mutableStateOf("") }
    val connectedTitle = stringResource(R.string.connected_message_types)

    LaunchedEffect(Unit) {
        viewModel.uiEvents.collect { event ->
            when (event) {
                is ConnectImessagesEvent.Confirm -> {
                    mainActivityViewModel?.observeFirebaseState()
                    onTitleTextChanged(connectedTitle, false)
                }
                is ConnectImessagesEvent.Dismiss -> smsVerificationCodeEntered(" ")
                is ConnectImessagesEvent.ToggleEnableStatusOfCancelButton ->
                    viewModel.cancelButtonEnabled.value = event.enableStatus
                is UiEvent.ShowToast -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                else -> {}
            }
        }
    }

    ConnectImessagesScreen(
        viewModel = viewModel,
        appContext = context,
        onBack = { if (allowBack) onDone() },
        backIcon = Icons.AutoMirrored.Filled.ArrowBack,
        titleIcon = Icons.Filled.Message,
        appleIdIcon = Icons.Filled.Email,
        appleIdErrorIcon = Icons.Filled.Error,
        appleIdValidIcon = Icons.Filled.CheckCircle,
        passwordIcon = Icons.Filled.Lock,
        hidePasswordIcon = Icons.Filled.VisibilityOff,
        showPasswordIcon = Icons.Filled.Visibility,
        unlockIcon = Icons.Filled.LockOpen,
        appleIdState = appleId,
        appleIdErrorState = appleIdError,
        passwordState = password,
        showPasswordState = showPassword,
        passwordErrorState = passwordError,
        focusManager = LocalFocusManager.current,
        keyboardController = LocalSoftwareKeyboardController.current,
        helpIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://appleid.apple.com/account")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )

    when (val state = viewModel.uiState.collectAsStateWithLifecycle().value) {
        is ConnectState.ForwardMessageLoading -> LoadingDialog(
            painterResource(R.drawable.ic_imessage_with_background),
            stringResource(R.string.securing_imessage),
            stringResource(R.string.secure_your_iMessage),
            false,
            false
        )
        is ConnectState.Error -> ErrorScreen(state = state, message = state.message)
        else -> {}
    }
}

/** The same screen in the form MainActivity's route calls; the up arrow follows showUpButton. */
@Composable
fun ConnectImessages(
    viewModel: ConnectImessagesViewModel,
    mainViewModel: MainActivityViewModel,
    @Suppress("UNUSED_PARAMETER") navigator: ChatNavigator,
    showUpButton: Boolean,
    onBack: () -> Unit,
    onSmsCodeFetched: (String) -> Unit,
    onRouteSelected: (String, Boolean) -> Unit,
) = ConnectIMessages(viewModel, mainViewModel, Modifier, showUpButton, onBack, onSmsCodeFetched, onRouteSelected)
