/*
 * Sets the content description to appName behind a fixed label; for example, appName Files yields
 * "transferModeAppName = Files".
 */
package app.chat.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal class TransferModeAppNameSemantics(val appName: String) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = "transferModeAppName = $appName"
    }
}
