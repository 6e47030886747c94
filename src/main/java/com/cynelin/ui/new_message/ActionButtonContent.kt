/*
 * Draws the send floating action button for the new-message screen, but only while the isSending
 * state is true and at least two recipients are chosen across both lists. Tapping it sets the
 * caller's flag state to true through a SetFlagTrueAction, and the caller reacts to that flag.
 */
package com.cynelin.ui.new_message

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cynelin.R
import com.cynelin.peristance.room.entity.User
import extensions.coloredShadow

/**
 * The two lists count together, so one User plus one address string already makes two recipients.
 */
class ActionButtonContent(
    private val isSending: MutableState<Boolean>,
    private val users: List<User>,
    private val phoneOrEmails: List<String>,
    private val flagState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        if (isSending.value) {
            // Only offered when more than one recipient is selected
            if ((users.isEmpty() || users.size <= 1) &&
                (phoneOrEmails.isEmpty() || phoneOrEmails.size <= 1) &&
                (users.isEmpty() || phoneOrEmails.isEmpty())
            ) {
                return
            }

            // Keyed on flagState, so recompositions reuse one action instance until a different
            // state object is passed in.
            val onClick = remember(flagState) { SetFlagTrueAction(flag = flagState) }
            FloatingActionButton(
                onClick = onClick,
                modifier = Modifier.size(64.dp).coloredShadow(Color(0x77777726), 0.15f, 48, 6, 8),
                backgroundColor = MaterialTheme.colorScheme.primary,
                contentColor = colorResource(id = R.color.colorWhite),
                elevation = FloatingActionButtonDefaults.elevation(defaultElevation = 0.dp),
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_send),
                    contentDescription = stringResource(R.string.send_message),
                    modifier = Modifier.fillMaxSize().padding(start = 8.dp),
                )
            }
        }
    }
}
