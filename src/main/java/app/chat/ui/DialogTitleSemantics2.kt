/*
 * Tags semantics with the dialog title given at construction, so a dialog can be found by its
 * title text.
 */
package app.chat.ui

import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class DialogTitleSemantics2(
    private val title: String,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // An empty title still yields the prefix alone.
        semantics.contentDescription = "dialogTitle = $title"
    }
}
