/*
 * Semantics block whose test tag embeds the icon value, so tests can tell one transfer-mode icon
 * from another.
 */
package app.chat.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

class TransferModeAppIconSemantics(private val appIcon: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag =
            "availableTransferModeAppIcon = $appIcon"
    }
}
