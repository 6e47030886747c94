/*
 * Sets the content description to the fixed label plus iconIndex, so index 3 gives
 * "availableTransferModeAppIcon = 3".
 */
package app.chat.ui

import androidx.compose.ui.semantics.contentDescription
class AppIconSemantics(private val iconIndex: Int) : Function1<androidx.compose.ui.semantics.SemanticsPropertyReceiver, Unit> {

    override fun invoke(semantics: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
        semantics.contentDescription = "availableTransferModeAppIcon = " + iconIndex
    }
}
