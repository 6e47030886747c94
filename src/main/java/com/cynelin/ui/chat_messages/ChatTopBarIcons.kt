package com.cynelin.ui.chat_messages

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.cynelin.R

/**
 * Object encapsulating reusable top bar icon composables.
 */
object ChatTopBarIcons {

    /**
     * Composable for the back button icon.
     */
    val backButtonIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_m3_back_arrow),
            contentDescription = stringResource(R.string.back_button),
        )
    }

    /**
     * Composable for the search icon in the top bar.
     */
    val searchIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_m3_chat_search),
            contentDescription = stringResource(R.string.search),
            contentScale = ContentScale.FillWidth,
        )
    }

    /**
     * Composable for the more menu icon in the top bar.
     */
    val moreMenuIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_m3_chat_menu),
            contentDescription = stringResource(R.string.more_menu),
            contentScale = ContentScale.FillWidth,
        )
    }
}
