/*
 * Shows the Get Started content with a next-screen callback that does nothing.
 */
package onboarding

import androidx.compose.runtime.Composable

object OnboardingPreviewComposables {
    val previewContent: @Composable () -> Unit = {
        GetStartedContent(nextScreen = NoOpNameHandler.instance)
    }
}
