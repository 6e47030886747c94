package components

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.TextColor

// These are app/chat/ui/TransferUiKt.kt's titled button and titled page, built from here: that file
// stays out of the build, as its showInfoBanner needs a LazyRowItems that no file holds.

/**
 * Besides blocking clicks, enabled also switches the container color and, in dark theme, the
 * content color.
 */
@Composable
fun showTitledButton(
    title: String,
    modifier: Modifier = Modifier,
    onClick: Function0<Unit>,
    enabled: Boolean = true
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(top = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // While disabled, Material3 draws disabledContainerColor, which is the enabled container
        // color at 12% alpha.
        Button(
            onClick = onClick,
            modifier = Modifier.heightIn(min = 40.dp).widthIn(min = 248.dp),
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(
                containerColor = if (enabled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondaryContainer,
                // A disabled button in dark theme uses a different content color
                contentColor = if (enabled || !isSystemInDarkTheme()) {
                    MaterialTheme.colorScheme.onPrimary
                } else {
                    MaterialTheme.colorScheme.onSurface
                },
                disabledContainerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)
            )
        ) {
            Text(text = title)
        }
    }
}

@Composable
fun showTitleWithDescription(imageRes: Int, title: String, description: String) {
    Column(
        modifier = Modifier.fillMaxSize().padding(bottom = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Equal 20dp gaps above and below the icon.
        Spacer(modifier = Modifier.heightIn(min = 20.dp))
        Box(modifier = Modifier.weight(1f, fill = false)) {
            showResponsiveIcon(imageRes)
        }
        Spacer(modifier = Modifier.heightIn(min = 20.dp))
        Column(
            modifier = Modifier.heightIn(200.dp, 450.dp).padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                color = TextColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineMedium.copy(textAlign = TextAlign.Center)
            )
            Spacer(modifier = Modifier.heightIn(min = 16.dp))
            Text(
                text = description,
                color = TextColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

@Composable
fun showResponsiveIcon(iconRes: Int) {
    // BoxWithConstraints exposes the incoming constraints, so the icon modifier is chosen at
    // layout time from the space the parent allows.
    BoxWithConstraints {
        // A narrow box sizes the icon by its width, a wide one by its height.
        val imageModifier = if (maxWidth < maxHeight) {
            Modifier.fillMaxWidth().height(maxWidth)
        } else {
            Modifier.size(maxHeight)
        }
        // Crop scales the image to fill its bounds and clips whatever overflows, keeping the
        // aspect ratio.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = imageModifier,
            contentScale = ContentScale.Crop
        )
    }
}
