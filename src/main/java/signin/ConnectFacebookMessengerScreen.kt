/*
 * Draws a stateless, full-screen connect page as one centred column: a back arrow, an
 * illustration, a title, two description paragraphs and a continue button pinned to the bottom.
 * Navigation is left to the caller, through upPress for the arrow and nextScreen for the button.
 */
package signin

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cynelin.R
import components.showDescription
import components.showTitle
import components.showTitledButton
import theme.LocalColorScheme

@Composable
fun ConnectFacebookMessengerScreen(
    upPress: () -> Unit,
    nextScreen: (route: String) -> Unit
) {
    // The 20dp padding comes after background, so the background fills the whole screen while the
    // content sits inset.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only the back arrow reacts to taps; align(Alignment.Start) overrides the column's
        // centring for this one child.
        Image(
            painterResource(id = R.drawable.ic_back_primary),
            contentDescription = stringResource(R.string.back_button),
            modifier = Modifier
                .align(Alignment.Start)
                .clickable { upPress() }
        )

        Image(
            painterResource(id = R.drawable.ic_connect_facebook_messenger),
            contentDescription = "",
            modifier = Modifier.padding(vertical = 15.dp)
        )
        // The title and both descriptions take their text colour from LocalColorScheme, while
        // MaterialTheme supplies only the column background.
        showTitle(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            text = stringResource(R.string.connect_facebook_messenger_title),
            color = LocalColorScheme.current.textColor,
            textSizeSP = 32.sp,
            textLineHeightSize = 38.sp,
            textLineCenter = 3,
            fontFamilyName = FontWeight(500),
        )
        showDescription(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            text = stringResource(R.string.facebook_messenger_info_screen_description_1),
            color = LocalColorScheme.current.textColor,
            textSizeSP = 15.sp,
            textLineHeightSize = 20.sp,
            center = 5
        )
        // This 8dp adds to the two 10dp vertical paddings, leaving 28dp between the description
        // paragraphs.
        Spacer(modifier = Modifier.height(8.dp))
        showDescription(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            text = stringResource(R.string.facebook_messenger_info_screen_description_2),
            color = LocalColorScheme.current.textColor,
            textSizeSP = 15.sp,
            textLineHeightSize = 20.sp,
            center = 5
        )
        // weight(1f) gives this spacer all the height left in the column, which pushes the button
        // to the bottom; if the content is taller than the screen, the spacer gets no height.
        Spacer(modifier = Modifier.weight(1f))
        // The button always passes the fixed route "connectFacebookMessenger" to nextScreen, and
        // the caller decides where that route leads.
        showTitledButton(
            buttonHeight = 48,
            buttonRadius = 8,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp),
            text = stringResource(R.string.m3_connect_sms_mms_continue_button),
            action = { nextScreen("connectFacebookMessenger") },
            isLightButton = false,
        )
    }
}
