/*
 * Supplies ready-made composable lambdas for the chat list: an empty-state header pairing a
 * theme-dependent logo with a messages headline, and icon images used as button content. Holding
 * them as vals in an object lets callers pass the same lambda, as MenuVisibilityContent does with
 * filterIconLambda.
 */
package app.chatlist

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.cynelin.R

object ChatListMenuContent {
    /**
     * Extends AnimatedVisibilityScope, so it can only be called inside AnimatedVisibility content;
     * the body itself uses nothing from that scope.
     */
    val emptyStateContentLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Chooses the drawable from the system dark-mode setting rather than from
            // MaterialTheme, and recomposes with the new drawable when that setting changes.
            val drawable = if (isSystemInDarkTheme()) R.drawable.ic_m3_alpha_dark else R.drawable.ic_m3_alpha_light
            // A null contentDescription marks the logo as decorative, so screen readers announce
            // only the headline beside it.
            Image(
                painter = painterResource(drawable),
                contentDescription = null,
                modifier = Modifier.size(60.dp)
            )
            Text(
                text = stringResource(R.string.messages),
                modifier = Modifier.padding(horizontal = 8.dp),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.headlineSmall
            )
        }
    }

    val backArrowLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_m3_back_arrow),
            contentDescription = stringResource(R.string.more_menu)
        )
    }

    /**
     * FillWidth scales the image to the width its parent allows while keeping its aspect ratio.
     */
    val deleteIconLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_m3_delete_trash),
            contentDescription = stringResource(R.string.more_menu),
            contentScale = ContentScale.FillWidth
        )
    }

    val readIconLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_m3_read_message),
            contentDescription = stringResource(R.string.more_menu),
            contentScale = ContentScale.FillWidth
        )
    }

    val filterIconLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_m3_filter_chat),
            contentDescription = stringResource(R.string.more_menu),
            contentScale = ContentScale.FillWidth
        )
    }

    val moreMenuLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_m3_three_dots),
            contentDescription = stringResource(R.string.more_menu),
            modifier = Modifier.semantics(mergeDescendants = false) {
                // UI tests locate the overflow icon by this tag; mergeDescendants = false leaves
                // it as its own semantics node.
                testTag = "chatListMoreMenu"
            },
            contentScale = ContentScale.FillWidth
        )
    }
}
