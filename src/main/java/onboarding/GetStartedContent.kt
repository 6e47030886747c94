package onboarding

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import changetheme.ThemeMode
import com.cynelin.R
import com.cynelin.SignUpOnboardingViewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import components.PrimaryButton

/** The pages of the onboarding pager. */
enum class OnboardingPage { First }

/**
 * The get-started page: the three intro pages in a pager and the Get started button, which leads
 * to registration. While shown, the system bars take the onboarding colour; leaving restores the
 * theme's background (SystemBarsEffectFactory).
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun GetStartedContent(
    modifier: Modifier = Modifier,
    nextScreen: (String) -> Unit,
    signUpOnboardingViewModel: SignUpOnboardingViewModel? = null
) {
    val isDarkTheme = when (signUpOnboardingViewModel?.themeState?.collectAsState()?.value) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        else -> isSystemInDarkTheme()
    }
    val systemUiController = rememberSystemUiController()
    val colorScheme = MaterialTheme.colorScheme
    DisposableEffect(systemUiController, isDarkTheme, effect = SystemBarsEffectFactory(systemUiController, colorScheme, isDarkTheme))
    Column(modifier = modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        HorizontalPager(
            count = 3,
            state = rememberPagerState(),
            modifier = Modifier.weight(1f),
            content = OnboardingPagerComposables.pagerContent
        )
        PrimaryButton(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 32.dp)
                .semantics(properties = GetStartedSemantics.instance),
            text = stringResource(R.string.onboarding_get_started),
            onClick = remember(nextScreen) { RegistrationClickHandler(nextScreen) }
        )
    }
}
