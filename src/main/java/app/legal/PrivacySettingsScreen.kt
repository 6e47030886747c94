/*
 * Builds the privacy settings screen in Jetpack Compose. It shows a back button that calls the
 * caller's goBack callback, then a scrollable area with a heading and two rows. Each row pairs a
 * fixed English label with an icon button that passes a web address to the platform URI handler.
 * Icons come from SettingsIcons as composable lambdas placed straight into IconButton content
 * slots. Colors and text styles are read from MaterialTheme and AppTypography, so the screen
 * follows whatever theme wraps it.
 */
package app.legal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cynelin.R
import com.cynelin.ui.settings.SettingsViewModel
import theme.AppTypography

/**
 * The modifier parameter is applied only to the back button, not to the screen root, so size or
 * padding passed by a caller affects just that button.
 */
@Composable
fun PrivacySettingsContent(
    viewModel: SettingsViewModel,
    modifier: Modifier = Modifier,
    goBack: () -> Unit,
    onPrivacyClick: (String) -> Unit = {},
) {
    val context = LocalContext.current
    // The URI handler is read during composition and captured by the click lambdas below, so a
    // link opens only when its button is clicked, not on recomposition.
    val uriHandler = LocalUriHandler.current
    val contentColor = MaterialTheme.colorScheme.onSurface
    
    // The root fills the screen and paints the theme background behind both the back button and
    // the list.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        IconButton(
            onClick = { goBack() },
            modifier = modifier.padding(bottom = 8.dp),
            content = SettingsIcons.backIcon
        )
        
        Column(modifier = Modifier.fillMaxSize()) {
            // Only this inner column scrolls, so the back button above stays fixed while the
            // heading and rows move.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = stringResource(R.string.privacy),
                    color = contentColor,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.headlineSmall
                )

                Column(modifier = Modifier.padding(top = 20.dp)) {
                    // Privacy and Security Standards - opens external URL
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Privacy and Security Standards",
                            color = contentColor,
                            style = AppTypography.labelLarge
                        )

                        // The weighted spacer takes all width the label leaves free, which pushes
                        // the icon button to the trailing edge whatever the label length.
                        Spacer(modifier = Modifier.weight(1f))

                        IconButton(
                            onClick = {
                                uriHandler.openUri("https://www.app-vendor.example/stance-on-privacy-and-security")
                            },
                            modifier = Modifier
                                .semantics {
                                    // The tag lets UI tests find this button, whose icon has no
                                    // content description.
                                    testTag = "privacyAndSecurity"
                                },
                            content = SettingsIcons.settingsShareIcon
                        )
                    }

                    Spacer(modifier = Modifier.height(16.dp))

                    // Alpha tester agreement - opens external URL
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Alpha tester agreement",
                            color = contentColor,
                            style = AppTypography.labelLarge
                        )

                        Spacer(modifier = Modifier.weight(1f))

                        // Same layout as the first row, but it uses the second icon lambda and its
                        // own test tag.
                        IconButton(
                            onClick = {
                                uriHandler.openUri("https://www.app-vendor.example/alpha-testing-user-agreement/")
                            },
                            modifier = Modifier
                                .semantics {
                                    testTag = "alphaTesterAgreement"
                                },
                            content = SettingsIcons.settingsShareIcon1
                        )
                    }
                }
            }
        }
    }
}
