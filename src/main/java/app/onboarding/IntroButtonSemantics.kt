/*
 * Semantics block that gives the continue button a fixed test tag, so UI tests can find it.
 */
package app.onboarding

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object IntroButtonSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(scope: SemanticsPropertyReceiver) {
        scope.testTag = "introductionButtonContinue"
    }
}
