/*
 * Reusable Compose pieces whose colours come from the Material 3 theme. showTitleWithDescription
 * stacks showResponsiveIcon above a centred title and description, with fixed spacers between
 * them. The button composables take the caller's click handler and an optional enabled flag, while
 * showImageTile falls back to NoOpAction when no handler is given. showInfoBanner lays out a
 * horizontally centred lazy row whose content object is remembered per argument pair.
 */
package app.chat.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.TextColor

/**
 * remember is keyed on both arguments, so the LazyRowItems content is rebuilt only when index or
 * calendarType changes. Recompositions with the same pair reuse the existing object.
 */
@Composable
fun showInfoBanner(index: Int, calendarType: Int) {
    LazyRow(
        modifier = d0.a2_2.s(d0.a2_2.h(Modifier, 1.0f)),
        horizontalArrangement = Arrangement.Center,
        content = remember(index, calendarType) { LazyRowItems(index, calendarType) }
    )
}

/**
 * Only image is required. The caller's modifier goes to the Icon, not to the IconButton, and 10 dp
 * of top padding is appended after whatever the caller supplied.
 */
@Composable
fun showImageTile(
    modifier: Modifier = Modifier,
    onClick: Function0<Unit> = NoOpAction,
    image: Painter
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onClick) {
            Icon(
                painter = image,
                contentDescription = null,
                modifier = modifier.padding(top = 10.dp),
                tint = MaterialTheme.colorScheme.n()
            )
        }
    }
}

/**
 * The enabled flag controls both the Button's enabled state and the colour choices below. The
 * caller's modifier is applied to the outer column, which adds 32 dp of top padding.
 */
@Composable
fun showTitledButton(
    title: String,
    modifier: Modifier = Modifier,
    onClick: Function0<Unit>,
    enabled: Boolean = true
) {
    Column(
        modifier = d0.a2_2.i(modifier).padding(top = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Button(
            onClick = onClick,
            modifier = d0.a2_2.r(d0.a2_2.k(Modifier, 40.dp, Dp.Unspecified), 248.dp, 0.dp, 2),
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(
                containerColor = if (enabled) MaterialTheme.colorScheme.t() else MaterialTheme.colorScheme.x(),
                // A disabled button in dark theme uses a different content color
                contentColor = if (enabled || !isSystemInDarkTheme()) {
                    // Enabled buttons, and disabled buttons in light theme, take j(). Only a
                    // disabled button in dark theme takes n().
                    MaterialTheme.colorScheme.j()
                } else {
                    MaterialTheme.colorScheme.n()
                },
                disabledContainerColor = MaterialTheme.colorScheme.t().copy(alpha = 0.12f)
            )
        ) {
            Text(text = title)
        }
    }
}

@Composable
fun showTextActionButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: Function0<Unit>,
    enabled: Boolean = true
) {
    // Unlike showTitledButton, the colours here do not depend on enabled. Only the container
    // colour is set, to t(), and the caller's modifier is passed through unchanged.
    TextButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.textButtonColors(containerColor = MaterialTheme.colorScheme.t())
    ) {
        Text(text = text)
    }
}

@Composable
fun showTitleWithDescription(imageRes: Int, title: String, description: String) {
    // From top to bottom: a 20 dp spacer, the icon, another 20 dp spacer, then the text column
    // with a 16 dp gap between the title and the description. The outer column adds 20 dp of
    // bottom padding.
    Column(
        modifier = d0.a2_2.g(Modifier).padding(bottom = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = d0.a2_2.k(Modifier, 20.dp, Dp.Unspecified))
        showResponsiveIcon(imageRes)
        Spacer(modifier = d0.a2_2.k(Modifier, 20.dp, Dp.Unspecified))
        Column(
            modifier = d0.a2_2.k(Modifier, 200.dp, 450.dp).padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title is centred through a copy of the headlineMedium style, while the
            // description sets textAlign directly. Both end up centred.
            Text(
                text = title,
                color = TextColor,
                fontWeight = g2.a0_2.B,
                style = MaterialTheme.typography.headlineMedium.copy(textAlign = TextAlign.Center)
            )
            Spacer(modifier = d0.a2_2.k(Modifier, 16.dp, Dp.Unspecified))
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
    // b() and d() are read from the BoxWithConstraints scope, and the smaller of the two sizes the
    // image. ContentScale.Crop fills the resulting area and crops any overflow.
    BoxWithConstraints {
        // The image modifier depends on how the box's two dimensions compare
        val imageModifier = if (b() < d()) {
            // For example, b() = 120 and d() = 300 takes this branch and passes 120 into
            // d0.a2_2.j. When the values are equal, the else branch is used and d() goes to
            // d0.a2_2.p.
            d0.a2_2.i(d0.a2_2.j(Modifier, b()))
        } else {
            d0.a2_2.f(d0.a2_2.p(Modifier, d()))
        }
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = imageModifier,
            contentScale = ContentScale.Crop
        )
    }
}
