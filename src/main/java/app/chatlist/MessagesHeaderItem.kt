/*
 * Defines the "Messages" section header for a lazy list, with the same padding, colour and type
 * style as the Chats header.
 */
package app.chatlist

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

internal object MessagesHeaderItem {
    val instance: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Messages",
            modifier = Modifier
                .padding(start = 16.dp, bottom = 14.dp)
                .semantics(false, SearchMessagesTitleSemantics.instance),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge
        )
    }
}
