package app.onboarding.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * Enter transition that slides the screen in horizontally, starting at an offset of -1800.
 */
object BackwardEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * Mirror of the forward slide: the screen starts 1800 pixels to the left of its final
     * position, whatever the screen width.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return slideInHorizontally(initialOffsetX = BackwardDurationProvider)
    }
}
