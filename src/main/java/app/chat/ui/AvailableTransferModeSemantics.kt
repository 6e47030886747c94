/*
 * Sets a content description that carries the app name given at construction, so each
 * transfer-mode entry gets its own tag.
 */
package app.chat.ui

import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class AvailableTransferModeSemantics(
    private val appName: String,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // The name is placed into the text as it is, so two entries with the same app name get the
        // same description.
        semantics.contentDescription = "availableTransferModeAppName = $appName"
    }
}
