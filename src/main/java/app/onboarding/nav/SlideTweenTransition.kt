/*
 * Supplies an enter transition for navigation destinations. The transition scope is never
 * consulted, so every destination using it gets the same fade whatever the initial or target
 * entry.
 */
package app.onboarding.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry

/**
 * Enter transition that fades the screen in over 1000 ms.
 */
object SlideTweenTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return fadeIn(animationSpec = tween(1000))
    }
}
