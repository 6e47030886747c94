package app.onboarding.nav

import android.app.Activity
import android.content.Intent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import app.splash.SplashContent
import app.splash.loadData
import com.cynelin.MainActivity
import com.cynelin.R
import com.cynelin.ui.splash.SplashViewModel
import kotlinx.coroutines.launch

/**
 * Splash destination: loads the signed-in state and the released version (loadData), then goes
 * on by itself: a signed-out user to the onboarding screen, a signed-in one to MainActivity. When
 * no account state arrives in time it offers to try again.
 */
class SplashScreenContent(
    val stateHolder: Modifier,
    val onNavigate: (String) -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel: SplashViewModel = hiltViewModel()
        val context = LocalContext.current
        val state = viewModel.userState.collectAsState().value
        // Launched in the view model's scope, so the version check after the auth state is not
        // cut short when the splash leaves the screen.
        val load = { viewModel.viewModelScope.launch { loadData(viewModel, this, context) } }
        LaunchedEffect(Unit) { load() }
        SplashContent(isSystemInDarkTheme())
        when (state.data) {
            "AUTHORIZED_USER" -> LaunchedEffect(state) {
                context.startActivity(Intent(context, MainActivity::class.java))
                (context as? Activity)?.finish()
            }
            "UNAUTHORIZED_USER" -> LaunchedEffect(state) { onNavigate(LoginDestination.ONBOARDING.route) }
            "NETWORK_TIMEOUT" -> Box(stateHolder.fillMaxSize().padding(bottom = 48.dp), contentAlignment = Alignment.BottomCenter) {
                TextButton(onClick = { load() }) { Text(stringResource(R.string.try_again)) }
            }
        }
    }
}
