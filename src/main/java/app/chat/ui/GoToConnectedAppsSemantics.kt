/*
 * Stateless singleton that sets the fixed content description goToConnectedApps on any semantics
 * receiver.
 */
package app.chat.ui

import androidx.compose.ui.semantics.contentDescription
object GoToConnectedAppsSemantics : Function1<androidx.compose.ui.semantics.SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
        semantics.contentDescription = "goToConnectedApps"
    }
}
