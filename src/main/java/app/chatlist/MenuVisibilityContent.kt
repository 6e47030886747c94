/*
 * Shows the filter icon as a clickable button whose click calls the supplied onDismiss callback.
 */
package app.chatlist

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable

@Composable
fun AnimatedVisibilityScope.MenuVisibilityContent(onDismiss: () -> Unit) {
    IconButton(
        onClick = { onDismiss() },
        content = ChatListMenuContent.filterIconLambda
    )
}
