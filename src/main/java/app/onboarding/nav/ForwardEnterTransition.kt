package app.onboarding.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * Enter transition that slides the screen in horizontally, starting at an offset of 1800.
 */
object ForwardEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * The scope is unused, so every destination gets this slide. The screen starts 1800 pixels to
     * the right of its final position.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return slideInHorizontally(initialOffsetX = ForwardDurationProvider)
    }
}
