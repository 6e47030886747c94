/*
 * Gives the go-to-settings control a fixed content description so it can be found by that tag.
 */
package app.chat.ui

import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object GoToSettingsSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = "goToSettings"
    }
}
