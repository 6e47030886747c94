/*
 * Sets a fixed test tag on a semantics receiver; the single companion instance can be passed
 * wherever a semantics block is expected.
 */
package onboarding

import androidx.compose.ui.semantics.testTag

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Applies semantics for the Get Started button.
 */
class GetStartedSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "onboardingButtonGetStarted"
    }
    companion object {
        val instance = GetStartedSemantics()
    }
}
