/*
 * Draws a profile-and-actions popup card anchored to the top-right of the available space. The
 * composable holds no state of its own: every tap is handed to a caller-supplied lambda, and the
 * title, avatar URL, image loader and fallback icon all come in as parameters. The card has two
 * parts. A profile header at the top shows an avatar and the title, and a divider follows it.
 * Below that is a stack of five identical icon-plus-label rows: hidden chats, saved messages,
 * connected apps, FAQ and settings.
 */
package app.chat.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import com.cynelin.R
import components.AppDivider as SettingsDivider

/**
 * The opt-in is required because testTagsAsResourceId, used on every row below, belongs to the
 * experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SettingsMenuContent(
    onEditProfile: () -> Unit,
    onHiddenChatsClick: () -> Unit,
    onSavedMessagesClick: () -> Unit,
    onConnectedAppsClick: () -> Unit,
    onFaqClick: (String) -> Unit,
    onSettingsClick: () -> Unit,
    title: String,
    avatarUrl: String,
    imageLoader: ImageLoader,
    fallbackIcon: Painter
) {
    // The full-size Box exists so the card can use align(Alignment.TopEnd); without it the Column
    // would sit at the parent's default top-start position.
    Box(modifier = Modifier.fillMaxSize()) {
        // Modifier order sets the geometry. Width is fixed at 230dp. Padding comes before clip and
        // background, so the 60dp top and 16dp end gaps stay outside the rounded surface. Clip
        // comes before background, so the surface colour gets 16dp rounded corners.
        Column(
            modifier = Modifier
                .width(230.dp)
                .padding(top = 60.dp, end = 16.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(MaterialTheme.colorScheme.surface)
                .align(Alignment.TopEnd)
        ) {
            // Clickable is placed before padding, so the touch target and ripple include the
            // 18dp/16dp padding. The semantics flag lets test tags inside this subtree appear as
            // resource IDs to UI testing tools.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onEditProfile() }
                    .padding(horizontal = 18.dp, vertical = 16.dp)
                    .semantics { testTagsAsResourceId = true },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box {
                    // Avatar image, or the fallback icon in a tinted circle when no URL is set
                    if (avatarUrl.isNotEmpty()) {
                        // One default drawable serves as placeholder, error and fallback. The
                        // loading state therefore looks the same as a failed load, and both look
                        // like a missing avatar. Crop scales the picture to fill the 40dp circle
                        // without letterboxing.
                        AsyncImage(
                            model = avatarUrl,
                            contentDescription = null,
                            imageLoader = imageLoader,
                            modifier = Modifier
                                .size(40.dp)
                                .clip(CircleShape),
                            placeholder = painterResource(R.drawable.avatar_user_default_m3),
                            error = painterResource(R.drawable.avatar_user_default_m3),
                            fallback = painterResource(R.drawable.avatar_user_default_m3),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        // This circle is 40dp, the same size as the loaded avatar, so the header
                        // row keeps its height whichever branch is taken.
                        Box(
                            modifier = Modifier
                                .background(MaterialTheme.colorScheme.surfaceVariant, CircleShape)
                                .align(Alignment.Center)
                                .clip(CircleShape)
                                .size(40.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // fillMaxWidth(0.5f) makes the icon half the circle's width, 20dp of
                            // the 40dp. The tint recolours the supplied painter to
                            // onSurfaceVariant so it contrasts with the surfaceVariant background.
                            Icon(
                                painter = fallbackIcon,
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxWidth(0.5f)
                                    .clipToBounds()
                                    .align(Alignment.Center)
                                    .semantics { testTagsAsResourceId = true },
                                tint = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                }
                // The 16dp gap leaves the title 230 − 2×18 − 40 − 16 = 138dp of width.
                Spacer(modifier = Modifier.width(16.dp))
                // maxLines = 1 keeps a long title from wrapping inside those 138dp. Extra text is
                // cut off rather than making the header taller.
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium
                )
            }
            // The divider separates the profile header from the action rows beneath it.
            SettingsDivider()
            // This first action row has 26dp top padding, against 18dp on the middle rows, so
            // there is extra room below the divider. Clickable again comes before padding, so the
            // whole padded row responds to taps.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onHiddenChatsClick() }
                    .padding(horizontal = 18.dp)
                    .padding(top = 26.dp, bottom = 18.dp)
                    .semantics { testTagsAsResourceId = true },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Image is used rather than Icon, so the drawable is drawn in its own colours with
                // no theme tint.
                Image(
                    painter = painterResource(R.drawable.ic_m3_hidden_messages),
                    contentDescription = null
                )
                // All action rows use an 18dp gap between icon and label, wider than the header's
                // 16dp.
                Spacer(modifier = Modifier.width(18.dp))
                Text(
                    text = stringResource(R.string.hidden_chats_dialog),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.labelLarge
                )
            }
            // Middle rows use 18dp top and bottom padding, giving them the same height as each
            // other.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSavedMessagesClick() }
                    .padding(horizontal = 18.dp)
                    .padding(top = 18.dp, bottom = 18.dp)
                    .semantics { testTagsAsResourceId = true },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_m3_saved_messages),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(18.dp))
                Text(
                    text = stringResource(R.string.saved_messages),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.labelLarge
                )
            }
            // Same layout as the row above; only the callback, drawable and string resource
            // differ.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onConnectedAppsClick() }
                    .padding(horizontal = 18.dp)
                    .padding(top = 18.dp, bottom = 18.dp)
                    .semantics { testTagsAsResourceId = true },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_m3_connected_apps),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(18.dp))
                Text(
                    text = stringResource(R.string.connected_apps),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.labelLarge
                )
            }
            // onFaqClick is the only callback that takes an argument, and this row always passes
            // an empty string.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onFaqClick("") }
                    .padding(horizontal = 18.dp)
                    .padding(top = 18.dp, bottom = 18.dp)
                    .semantics { testTagsAsResourceId = true },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_m3_faq),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(18.dp))
                // The label is a fixed literal here, whereas the other rows read their labels from
                // string resources.
                Text(
                    text = "FAQ",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.labelLarge
                )
            }
            // The last row has 26dp bottom padding, mirroring the first row's 26dp top, so the
            // card's bottom edge gets the same extra space as the gap under the divider.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSettingsClick() }
                    .padding(horizontal = 18.dp)
                    .padding(top = 18.dp, bottom = 26.dp)
                    .semantics { testTagsAsResourceId = true },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_m3_settings),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(18.dp))
                Text(
                    text = stringResource(R.string.settings),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }
}
