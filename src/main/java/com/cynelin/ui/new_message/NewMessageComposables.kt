/*
 * Holds composable lambdas stored as values on one object, so every caller shares a single
 * instance as a list item, icon or row content. Most attach a semantics block defined alongside,
 * usually to set a test tag. Colors come from MaterialTheme, except in the bookmark row, which
 * reads the app's LocalColorScheme.
 */
package com.cynelin.ui.new_message

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cynelin.R
import components.AppText as StyledText
import theme.LocalColorScheme

object NewMessageComposables {

    /**
     * The LazyItemScope receiver limits this to use as a lazy-list item body. It fills the width
     * so the title spans the row, with 14 dp of padding below.
     */
    val contactsTitleItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.contacts_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 14.dp)
                .semantics(properties = ContactsTypeTitleSemantics),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleSmall
        )
    }

    /**
     * Unlike the contacts title, this label is a hard-coded string rather than a resource, and it
     * does not fill the width, so it stays as wide as its text.
     */
    val unknownContactsItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Unknown contacts",
            modifier = Modifier
                .padding(bottom = 14.dp)
                .semantics(properties = UnknownContactsTitleSemantics),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleSmall
        )
    }

    /**
     * The tint is onSurface and the description comes from the more_menu string resource.
     */
    val moreMenuIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_m3_three_dots),
            contentDescription = stringResource(R.string.more_menu),
            modifier = Modifier.semantics(properties = NewMessageMenuIconSemantics),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * contentDescription is null, so the image carries no spoken description and is identified
     * only by its test tag.
     */
    val backIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_m3_back_arrow),
            contentDescription = null,
            modifier = Modifier.semantics(properties = GoBackFromNewMessageSemantics)
        )
    }

    /**
     * Fills whatever space the caller gives it and centers an 18 dp arrow, tinted onPrimary so it
     * contrasts with a primary-colored background.
     */
    val trailingArrowIcon: @Composable () -> Unit = {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Uses the Material 2 Icon, unlike moreMenuIcon, which uses Material 3. The explicit
            // tint overrides the default content color.
            androidx.compose.material.Icon(
                painter = painterResource(R.drawable.icon_arrow_right),
                contentDescription = "createNewGroupChat",
                modifier = Modifier
                    .size(18.dp)
                    .semantics(properties = OpenCreateNewGroupChatDialogSemantics),
                tint = MaterialTheme.colorScheme.onPrimary
            )
        }
    }

    /**
     * Sized to its content and offset 7 dp from the start and 4 dp from the top, with the icon and
     * label vertically centered.
     */
    val bookmarkMessageRow: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .padding(start = 7.dp, top = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 16 dp icon followed by an 8 dp gap before the label, tinted textSecondary to match
            // the label.
            androidx.compose.material.Icon(
                painter = painterResource(id = R.drawable.bookmark_star),
                contentDescription = stringResource(R.string.bookmark_message),
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(16.dp),
                tint = LocalColorScheme.current.textSecondary
            )
            // The 10 sp line height is below the 12.1 sp font size, so lines are set tighter than
            // the glyph height.
            StyledText(
                text = stringResource(R.string.bookmarked),
                color = LocalColorScheme.current.textSecondary,
                fontSize = 12.1.sp,
                lineHeight = 10.sp,
                fontWeight = FontWeight(500),
            )
        }
    }
}
