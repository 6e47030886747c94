/*
 * Semantics block whose test tag embeds the app name, so tests can tell one transfer-mode entry
 * from another.
 */
package app.chat.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

class TransferModeAppNameSemantics2(private val appName: String) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "availableTransferModeAppName = $appName"
    }
}
