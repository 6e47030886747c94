/*
 * Renders one row of a lazy contact list: the string at `index` in `contacts` is shown as a name
 * above a fixed "Unknown contact" label, next to a default avatar with a question-mark badge. The
 * whole row is one click target that hands that same string to `onContactClick`. Each image and
 * text gets its own semantics block from this package.
 */
package com.cynelin.ui.new_message

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cynelin.R

@Composable
 fun LazyItemScope.ContactListItemContent(index: Int, contacts: List<String>, onContactClick: (String) -> Unit) {
    // `index` must be within the bounds of `contacts`, or list indexing throws. The value is read
    // once, so the click lambda passes on exactly the string that is drawn.
    val contact = contacts[index]

    // `clickable` comes after `padding`, so the 5 dp bands above and below the row do not respond
    // to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = 5.dp)
            .clickable { onContactClick(contact) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Avatar with a question-mark badge at its bottom end
        Box(modifier = Modifier.wrapContentSize()) {
            // `background` comes before `size`, so the tinted circle is drawn at the full 40 dp.
            // The 32 dp image centred inside it leaves a tinted ring of (40 - 32) / 2 = 4 dp.
            Box(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.surfaceTint, CircleShape)
                    .align(Alignment.Center)
                    .clip(CircleShape)
                    .size(40.dp)
            ) {
                Image(
                    painter = painterResource(R.drawable.default_avatar_m3),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .clip(CircleShape)
                        .size(32.dp)
                        .semantics(properties = DefaultAvatarSemantics),
                    contentScale = ContentScale.FillWidth
                )
            }
            // The wrapper takes its 40 dp size from the avatar. Aligned to BottomEnd, the 24 dp
            // badge starts at (16, 16) and is then offset to (26, 24), so it spills 10 dp right
            // and 8 dp below the wrapper. Offset does not change layout, so the Column's 16 dp
            // padding is what keeps the text clear of it.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .offset(x = 10.dp, y = 8.dp)
                    .background(MaterialTheme.colorScheme.background, CircleShape)
                    .align(Alignment.BottomEnd)
                    .clip(CircleShape)
            ) {
                // The badge circle uses the background colour, so the 16 dp icon is framed by a 4
                // dp ring that appears to cut into the avatar.
                Image(
                    painter = painterResource(R.drawable.question_mark),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .clip(CircleShape)
                        .size(16.dp)
                        .semantics(properties = QuestionMarkSemantics),
                    contentScale = ContentScale.FillWidth
                )
            }
        }
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center
        ) {
            // No `maxLines` is set, so a long contact string wraps over several lines instead of
            // being cut off.
            Text(
                text = contact,
                modifier = Modifier.semantics(properties = UnknownContactSemantics),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall
            )
            // The fixed label is held to one line and ends in an ellipsis if the column is too
            // narrow.
            Text(
                text = "Unknown contact",
                modifier = Modifier.semantics(properties = UnknownContactDescriptionSemantics),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
