/*
 * Shows the entry panel in a rounded card centered over a half-transparent black backdrop that
 * fills the available space. Every argument is forwarded unchanged to AuthOptionsContent under its
 * own parameter name.
 */
package com.cynelin.ui.settings.auth_options

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.keyboard.VisibilityState

@Composable
fun AuthOptionsSheet(
    state: State<VisibilityState>,
    heading: String,
    body: String,
    selectedOptions: MutableState<Array<String>>,
    onDismiss: () -> Unit,
    onSubmit: () -> Unit,
    onOptionChosen: (Array<String>) -> Unit,
    footer: String,
) {
    // Reading state.value here makes the sheet recompose when visibility changes. When it is
    // Opened, the 100dp bottom padding shrinks the area the card is centered in, so the card moves
    // up by 50dp. Otherwise it sits at the true center.
    Box(
        modifier = Modifier
            .background(Color.Black.copy(alpha = 0.5f), RectangleShape)
            .padding(horizontal = 40.dp)
            .padding(bottom = if (state.value == VisibilityState.Opened) 100.dp else 0.dp)
            .fillMaxSize(),
    ) {
        // The card sizes itself to its content inside the padded box, which leaves at least a 40dp
        // margin on each side.
        Card(
            modifier = Modifier.wrapContentSize().align(Alignment.Center),
            shape = RoundedCornerShape(8.dp),
        ) {
            AuthOptionsContent(
                title = heading,
                description = body,
                selection = selectedOptions,
                onCancel = onDismiss,
                onConfirm = onSubmit,
                onOptionSelected = onOptionChosen,
                confirmLabel = footer,
            )
        }
    }
}
