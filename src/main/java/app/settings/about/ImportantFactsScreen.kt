/*
 * Draws a full-screen information page: a back button that calls goBack, then a padded, vertically
 * scrolling column with a localized heading, bullet facts, an email assistance entry and a privacy
 * link. Its only state is the remembered scroll position, and its colors and heading style come
 * from MaterialTheme, so they follow the app theme.
 */
package app.settings.about

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cynelin.R
import components.BulletItem
import components.PrivacySecurityLink
import components.showEmailAssistance

@Composable
fun ImportantFactsScreen(
    modifier: Modifier = Modifier,
    goBack: () -> Unit
) {
    // Fills the whole screen with the theme background and stacks children from the top and start
    // edge, so the button sits above the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caller's modifier is used only here, with 8 dp bottom padding added to space the
        // button from the heading.
        IconButton(
            onClick = { goBack() },
            modifier = modifier.padding(bottom = 8.dp),
            content = BackArrowIconHolder.backArrowIcon
        )

        // Takes the space left under the button, which bounds the scrollable column inside it.
        Column(modifier = Modifier.fillMaxSize()) {
            // Padding comes before verticalScroll, so the 16 dp side inset stays fixed while
            // content scrolls; rememberScrollState keeps the offset across recompositions.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = stringResource(id = R.string.important_facts_to_know_about_cynelin),
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.headlineSmall
                )

                Column {
                    // Unlike the heading, these bullet texts are literal strings rather than
                    // resources, so they are not translated.
                    BulletItem("Beacon uses your Apple ID email to send and receive iMessage, you cannot use a phone number at this time.")
                    BulletItem("When creating a new chat for the first time, you need to choose to send it over iMessage or SMS/MMS, which means you need to know in advance if the recipient has an Android or an iPhone.")
                    BulletItem("When choosing to send an iMessage you will be prompted to include a contact vCard, which will allow the recipient to identify you by name, and not just your Apple ID email.")
                    BulletItem("New incoming iMessages may not show up if already read on another Apple device using the same Apple ID.")
                    BulletItem("Our focus at the moment is on iMessage, and we are in the Alpha stage of development, so please set your expectations accordingly.")
                    BulletItem("You do not need to own any Apple device to use Beacon.")
                    BulletItem("We do not have access to your messages, your contacts, or your Apple ID, nor is any such information stored, at any time.")
                    // Email help and the privacy link sit in the same inner column as the bullets,
                    // so they scroll with them.
                    showEmailAssistance("support@beacon.example")
                    PrivacySecurityLink()
                }
            }
        }
    }
}
