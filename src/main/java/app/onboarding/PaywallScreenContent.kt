/*
 * Builds the paywall screen: a scrolling body filling 95% of the height sits above a bottom
 * button, and the button's click reports the registration route to the caller.
 */
package app.onboarding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.ConstraintLayout

@Composable
fun PaywallScreenContent(
    modifier: Modifier = Modifier,
    onRegistration: (String) -> Unit
) {
    ConstraintLayout {
        val (contentRef, buttonRef) = createRefs()
        // Remembered, so the scroll position survives recomposition.
        val scrollState = rememberScrollState()

        // Scrollable body above the continue button
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.95f)
                .constrainAs(contentRef, remember(buttonRef) { constrainAbove(buttonRef) })
                .verticalScroll(scrollState)
        ) {
            // The nested ConstraintLayout supplies the ConstraintLayoutScope receiver that
            // PaywallBodyContent requires.
            ConstraintLayout {
                PaywallBodyContent()
            }
        }

        // The caller's modifier goes only to the button. onClick is remembered against
        // onRegistration, so a new handler is built only when that callback changes.
        SettingsItem(
            modifier = modifier
                .constrainAs(buttonRef, PaymentInfoConstraints)
                .semantics(properties = IntroButtonSemantics),
            onClick = remember(onRegistration) { RegistrationClickHandler(onRegistration) }
        )
    }
}
