/*
 * Holds every argument that showTextActionButton needs, so the Compose runtime can call it again
 * with the same modifier, label, click handler and selected flag.
 */
package app.chat.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Re-runs the composable when its restart scope is invalidated.
class ChatOptionRowContent (
    val `$$dirty`: Int,
    val `$changed`: Int,
    val modifier: Modifier,
    val label: String,
    val onClick: () -> Unit,
    val selected: Boolean
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The low bit of the stored flags is forced on before they go to a.b_2.H1. The runtime's
        // changed argument is ignored, and the stored `$changed` is passed instead.
        showTextActionButton(a.b_2.H1(`$$dirty` or 1), `$changed`, composer, modifier, label, onClick, selected)
    }
}
