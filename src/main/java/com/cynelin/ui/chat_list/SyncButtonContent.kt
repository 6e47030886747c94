/*
 * Composable for a 64dp floating action button, drawn only when isVisible is true. Its clicks go
 * through SyncGuardedClickAction, so onClick runs only after sync has finished. The guard is
 * recreated each composition, so it carries the isSyncFinished value from the latest composition.
 * Colors come from the Material 3 primary color and a white color resource. The button itself is
 * the Material FloatingActionButton, with content from ChatListComposables.newMessageFab.
 */
package com.cynelin.ui.chat_list

import androidx.compose.material3.MaterialTheme
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.foundation.layout.size
import dk.ShadowKt
import androidx.compose.material.FloatingActionButton
import app.chatlist.ChatListComposables
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

class SyncButtonContent(
    private val isVisible: Boolean,
    private val isSyncFinished: Boolean,
    private val viewModel: ChatListViewModel,
    private val keyboardController: SoftwareKeyboardController?,
    private val onClick: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        run {
            if (isVisible) {
                val modifier = ShadowKt.coloredShadow(Modifier.size(64.dp), Color(2004317990), 0.15f, 48, 6, 8, 4)
                val containerColor = MaterialTheme.colorScheme.primary
                val contentColor = colorResource(com.cynelin.R.color.colorWhite)
                // Zero default elevation means Material draws no resting elevation shadow for the
                // button.
                val elevation = FloatingActionButtonDefaults.elevation(0.dp)
                FloatingActionButton(
                    SyncGuardedClickAction(isSyncFinished, viewModel, keyboardController, onClick),
                    modifier, backgroundColor = containerColor, contentColor = contentColor, elevation = elevation,
                    content = ChatListComposables.newMessageFab
                )
            }
        }
    }
}
