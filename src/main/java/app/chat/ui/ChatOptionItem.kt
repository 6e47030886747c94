/*
 * Immutable data for one chat option entry: its label, icon resource, accessibility text, kind,
 * and icon padding, which defaults to zero.
 */
package app.chat.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class ChatOptionItem(
    val text: String,
    val drawableRes: Int,
    val contentDescription: String,
    val type: ChatOptionType,
    val iconPadding: Dp = 0.dp
)
