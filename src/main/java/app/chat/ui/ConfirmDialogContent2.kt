/*
 * Draws a centred confirmation dialog body on the surface colour: an icon, a title, an optional
 * body paragraph and a right-aligned OK label. The caller supplies the icon resource and both
 * texts. The only interaction is a tap on OK, which calls onConfirm. Nothing here closes the
 * dialog, so any dismissal has to happen inside onConfirm or in the host.
 */
package app.chat.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cynelin.R

@Composable
fun ConfirmDialogContent2(
    iconRes: Int,
    title: String,
    body: String,
    onConfirm: () -> Unit,
) {
    Column(
        modifier = Modifier.background(MaterialTheme.colorScheme.surface),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The icon sits 24.dp below the top of the column, which is the only spacing above it.
        Image(
            painter = painterResource(iconRes),
            contentDescription = stringResource(R.string.ic_connect_imessage),
            modifier = Modifier.padding(top = 24.dp)
        )

        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 16.dp)
        )
        // Only a non-empty body gets its own Text. An empty string drops both the paragraph and
        // its 34.dp bottom gap, leaving the OK row directly under the title's 16.dp padding.
        if (body != "") {
            Text(
                text = body,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .padding(bottom = 34.dp)
            )
        }
        // Full width gives CenterEnd room to push the OK label to the right edge.
        Box(modifier = Modifier.fillMaxWidth(1f)) {
            // The padding comes before clickable, so the 34.dp margin lies outside the tappable
            // area and only the text bounds respond to taps.
            Text(
                stringResource(R.string.ok),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge,
                textAlign = TextAlign.End,
                modifier = Modifier
                    .padding(34.dp)
                    .align(Alignment.CenterEnd)
                    .clickable { onConfirm() }
            )
        }
    }
}
