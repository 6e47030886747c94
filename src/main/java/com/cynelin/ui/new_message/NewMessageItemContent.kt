/*
 * Draws one row of a lazy list for the contact at a given index in contacts: a circular avatar
 * drawn with the supplied painter, a small badge showing whether that contact is in
 * selectedContacts, and the contact string above a fixed caption. Tapping the row passes the
 * contact string to onContactClick. The row keeps no state of its own, so the badge changes only
 * when the caller recomposes it with an updated selectedContacts list.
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
import androidx.compose.material.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cynelin.R

/**
 * List item for a contact that is not in the address book.
 */

class NewMessageItemContent(
    private val contacts: List<String>,
    private val selectedContacts: List<String>,
    private val onContactClick: (String) -> Unit,
    private val icon: Painter
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must lie inside contacts; with three contacts, index 3 throws
        // IndexOutOfBoundsException.
        val contact = contacts[index]
        // Membership is plain string equality, so two equal entries in contacts would both show as
        // selected.
        val isContactSelected =
            selectedContacts.contains(contact)

        // Because clickable comes after padding, the 5dp vertical padding sits outside the
        // tappable area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(vertical = 5.dp)
                .clickable { onContactClick(contact) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            // Avatar with a selection badge in its bottom end corner
            Box(modifier = Modifier.wrapContentSize()) {
                // The background and clip both use CircleShape, and size(40dp) sets that circle's
                // diameter.
                Box(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.surfaceVariant, CircleShape)
                        .align(Alignment.Center)
                        .clip(CircleShape)
                        .size(40.dp)
                ) {
                    // fillMaxWidth(0.5f) makes the icon half the circle's width, 20dp of the 40dp
                    // avatar, centred inside it.
                    Icon(
                        painter = icon,
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxWidth(0.5f)
                            .clipToBounds()
                            .semantics { },
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }

                // The 20dp badge is aligned to the avatar's bottom end corner and then shifted 8dp
                // right and 4dp down so it overhangs the corner. Offset only moves where it is
                // drawn, so the avatar box does not grow.
                Box(
                    modifier = Modifier
                        .size(20.dp)
                        .offset(8.dp, 4.dp)
                        .background(MaterialTheme.colorScheme.primary, CircleShape)
                        .align(Alignment.BottomEnd)
                        .clip(CircleShape)
                ) {
                    // The badge image is the only part of the row that depends on selection.
                    Image(
                        painter = if (isContactSelected) {
                            // Shown when the contact is in selectedContacts.
                            painterResource(R.drawable.icon_selected)
                        } else {
                            // Shown for a contact that has not been selected yet.
                            painterResource(R.drawable.question_mark)
                        },
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .clip(CircleShape)
                            .padding(2.dp)
                            .size(16.dp)
                            .semantics { },
                        contentScale = ContentScale.Fit
                    )
                }
            }

            // The 16dp horizontal padding separates the text from the avatar and its overhanging
            // badge.
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The name has no maxLines limit, so a long value wraps onto several lines.
                Text(
                    text = contact,
                    modifier = Modifier.semantics { },
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge
                )
                // The caption is a fixed string limited to one line, with an ellipsis when it is
                // too long.
                Text(
                    text = "Unknown contact",
                    modifier = Modifier.semantics { },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
