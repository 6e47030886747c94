/*
 * Builds animated-visibility content for the search-messages action: an icon button whose click,
 * through InvokeIfNotEmptyOrElse, runs onNonEmpty when messages has items and onEmpty otherwise.
 */
package app.chatlist

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable

internal class SearchMessagesVisibility(
    private val messages: List<ChatDataItem>,
    private val onNonEmpty: () -> Unit,
    private val onEmpty: () -> Unit
) {
    val ContentSearchNavSearchMessagesVisibility: @Composable AnimatedVisibilityScope.() -> Unit
        get() = {
            IconButton(
                onClick = InvokeIfNotEmptyOrElse(messages, onNonEmpty, onEmpty),
                content = ChatListMenuContent.readIconLambda
            )
        }
}
