/*
 * Renders the iMessage-connection destination: each invocation obtains two Hilt view models and
 * passes them, with the stored modifier and callbacks, to ConnectIMessages. The two entry-aware
 * callbacks are wrapped in SmsCodeEnteredHandler and TitleTextHandler. The screen then sees plain
 * (String) and (String, Boolean) lambdas, while the outer callbacks still receive the current
 * back-stack entry.
 */
package app.onboarding.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.MainActivityViewModel
import com.cynelin.ui.setup.connect_imessages.ConnectIMessages
import com.cynelin.ui.setup.connect_imessages.ConnectImessagesViewModel

class ConnectImessagesScreenContent(
    val stateHolder: Modifier,
    val onDone: () -> Unit,
    val onSmsCodeEntered: (String, NavBackStackEntry) -> Unit,
    val onTitleTextChanged: (String, Boolean, NavBackStackEntry) -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // hiltViewModel() with no owner argument resolves from LocalViewModelStoreOwner, so both
        // view models belong to whatever owner hosts this destination.
        val viewModel: ConnectImessagesViewModel = hiltViewModel()
        val mainActivityViewModel: MainActivityViewModel = hiltViewModel()
        ConnectIMessages(
            viewModel = viewModel,
            mainActivityViewModel = mainActivityViewModel,
            modifier = stateHolder,
            allowBack = true,
            onDone = onDone,
            smsVerificationCodeEntered = SmsCodeEnteredHandler(onSmsCodeEntered, entry),
            onTitleTextChanged = TitleTextHandler(onTitleTextChanged, entry)
        )
    }
}
