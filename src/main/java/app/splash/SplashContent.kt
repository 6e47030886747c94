package app.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.cynelin.R

/**
 * The splash screen: the app logo centred on the theme's background (primary in light mode).
 */
@Composable
fun SplashContent(isInDarkTheme: Boolean) {
    val background = if (isInDarkTheme) MaterialTheme.colorScheme.background else MaterialTheme.colorScheme.primary
    Box(
        modifier = Modifier.fillMaxSize().background(background).testTag("splashScreen"),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.ic_m3_cynelin_logo),
            contentDescription = stringResource(R.string.app_name)
        )
    }
}
