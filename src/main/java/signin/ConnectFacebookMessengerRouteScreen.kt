package signin

import androidx.compose.runtime.Composable
import app.messenger.ConnectFacebookMessengerContent
import com.cynelin.ui.setup.connect_facebook_messenger.ConnectFacebookMessengerViewModel

/** The Facebook Messenger step in the form the onboarding route calls: info screen, then sign-in. */
@Composable
fun ConnectFacebookMessengerScreen(viewModel: ConnectFacebookMessengerViewModel, onDone: () -> Unit) =
    ConnectFacebookMessengerContent(viewModel, onDone)
