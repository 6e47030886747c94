package app.messenger

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cynelin.R
import com.cynelin.ui.setup.connect_facebook_messenger.ConnectFacebookMessengerViewModel
import components.showTitledButton
import signin.ConnectFacebookMessengerScreen
import signin.MessengerConnectionState
import util.isNetworkAvailable
import util.isValidEmail

/**
 * Connecting Facebook Messenger: the info screen, then the sign-in form. The bridge's answer comes
 * through the view model's state; CONNECTED ends the flow with onDone, as does the info screen's
 * back arrow.
 */
@Composable
fun ConnectFacebookMessengerContent(viewModel: ConnectFacebookMessengerViewModel, onDone: () -> Unit) {
    var showSignIn by rememberSaveable { mutableStateOf(false) }
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    LaunchedEffect(state.connectionState) {
        if (state.connectionState == MessengerConnectionState.CONNECTED) onDone()
    }
    if (!showSignIn) {
        ConnectFacebookMessengerScreen(upPress = onDone, nextScreen = { showSignIn = true })
    } else {
        FacebookMessengerSignIn(viewModel, onBack = { showSignIn = false })
    }
}

@Composable
private fun FacebookMessengerSignIn(viewModel: ConnectFacebookMessengerViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var showPassword by rememberSaveable { mutableStateOf(false) }
    var error by rememberSaveable { mutableStateOf("") }
    var sent by rememberSaveable { mutableStateOf(false) }
    val emailError = stringResource(R.string.err_email)
    val passwordError = stringResource(R.string.err_password_blank)
    val noInternet = stringResource(R.string.err_no_net)

    Column(
        modifier = Modifier.fillMaxSize().padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth()) {
            IconButton(onClick = onBack) {
                Icon(painterResource(R.drawable.ic_back_primary), contentDescription = stringResource(R.string.back_button))
            }
        }
        Text(
            text = stringResource(R.string.connect_facebook_messenger_title),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onSurface
        )
        OutlinedTextField(
            value = email,
            onValueChange = { email = it; error = "" },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.hint_email_address)) },
            leadingIcon = signin.SignInComposables.emailFieldLeadingIcon,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            singleLine = true
        )
        OutlinedTextField(
            value = password,
            onValueChange = { password = it; error = "" },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.hint_password)) },
            leadingIcon = signin.SignInComposables.passwordFieldLeadingIcon,
            trailingIcon = {
                IconButton(onClick = { showPassword = !showPassword }) {
                    Icon(
                        painterResource(if (showPassword) R.drawable.ic_m3_visibility_off else R.drawable.ic_m3_visibility_on),
                        contentDescription = null
                    )
                }
            },
            visualTransformation = if (showPassword) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true
        )
        if (error.isNotEmpty()) {
            Text(text = error, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
        if (sent) CircularProgressIndicator()
        showTitledButton(
            title = stringResource(R.string.m3_login_sign_in),
            modifier = Modifier.padding(horizontal = 32.dp),
            onClick = {
                error = when {
                    !isValidEmail(email) -> emailError
                    password.isBlank() -> passwordError
                    !isNetworkAvailable(context) -> noInternet
                    else -> ""
                }
                if (error.isEmpty()) {
                    sent = true
                    viewModel.login(email, password)
                }
            },
            enabled = !sent
        )
    }
}
